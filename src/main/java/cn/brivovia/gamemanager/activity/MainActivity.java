/*
 * Shows no screen of its own: it puts its starting intent into a Bundle under "intent", sends it
 * synchronously to the framework environment as APP_START_INIT, and finishes right after that call
 * returns.
 */
package cn.brivovia.gamemanager.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import unnamed.Logger;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("#startup#");
        final Bundle data = new Bundle();
        data.putParcelable("intent", getIntent());

        FrameworkFacade.getInstance().getEnvironment().sendMessageSync("APP_START_INIT",
                data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("#startup#");
    }
}
