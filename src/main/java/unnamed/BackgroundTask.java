package unnamed;

import android.os.AsyncTask;

/**
 * Work run off the UI thread with its before and after steps on the UI thread (onPreExecute,
 * doInBackground, onPostExecute), started with execute(params).
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
