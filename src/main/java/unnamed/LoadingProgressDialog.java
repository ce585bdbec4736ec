package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A dialog with a spinning wheel and a message, shown while something is being sent.
 */
public class LoadingProgressDialog extends ProgressDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
