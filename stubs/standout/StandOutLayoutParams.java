package standout;

import android.view.WindowManager;

public class StandOutLayoutParams extends WindowManager.LayoutParams {
}
