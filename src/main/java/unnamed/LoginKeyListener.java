package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class LoginKeyListener implements View.OnKeyListener {
    final ImLoginWindow loginWindow;
    
    LoginKeyListener(ImLoginWindow loginWindow) {
        this.loginWindow = loginWindow;
    }
    
    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        // The first Enter press starts the login; false is still returned, so the view receives
        // the key too.
        if ((paramKeyEvent.getAction() == 0) && (paramKeyEvent.getRepeatCount() == 0)
                && (paramKeyEvent.getKeyCode() == 66)) {
            this.loginWindow.doLogin();
        }
        return false;
    }
}
