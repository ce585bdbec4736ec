package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A dialog with a spinning wheel and a message, shown while something is being sent.
 */
public class LoadingDialog2 extends ProgressDialog {

    public LoadingDialog2(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
    }
}
