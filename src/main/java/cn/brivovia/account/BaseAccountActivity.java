/*
 * Ties the account session to the activity lifecycle. On destroy it reports the login state with a
 * recovery flag, then clears the session. A new intent while logged in marks the session as
 * needing recovery. Saved state records that need when saveRecoverPending is set.
 */
package cn.brivovia.account;

import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;

import unnamed.AccountManager;
import unnamed.LoginManager;
import unnamed.AccountSession;
import unnamed.AccountUtil;
import unnamed.AccountLogger;
import unnamed.AccountGlobals;
import unnamed.Logger;

public class BaseAccountActivity extends BaseActivityWrapper {
    /**
     * Bundle key under which onSaveInstanceState stores true when recovery is needed.
     */
    public static String saveNeedRecoverKey = "key_save_need_recover";

    /**
     * Cleared on every resume; onSaveInstanceState writes the key only while this is true.
     */
    private boolean saveRecoverPending = false;

    @Override
    public void onDestroy() {
        // The whole teardown is wrapped so that an exception is logged and does not escape
        // onDestroy.
        try {
            super.onDestroy();

            // Notifies only while logged in with a callback still pending. needRecover is true
            // only when recovery is needed and AccountGlobals.recoverDisabled is false.
            if (AccountSession.isLoggedIn() && AccountSession.isCallbackPending()) {
                AccountLogger.debugMessage("login state callback...");
                AccountManager.getInstance().getAccountUtil();
                boolean needRecover;
                if (AccountUtil.isRecoverNeeded()) {
                    LoginManager.getInstance();
                    needRecover = !AccountGlobals.recoverDisabled;
                } else {
                    needRecover = false;
                }

                AccountSession.notifyLoginState(needRecover);
            }

            // Runs whether or not the notification branch above was taken.
            AccountSession.clearSession();
        } catch (Exception e) {
            Logger.error();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a logged-in session is flagged; otherwise the new intent leaves the session
        // unchanged.
        if (AccountSession.isLoggedIn()) {
            AccountSession.setNeedRecover(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        saveRecoverPending = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Logger.info("onSaveInstanceState");

        if (saveRecoverPending) {
            AccountManager.getInstance().getAccountUtil();
            if (AccountUtil.isRecoverNeeded()) {
                outState.putBoolean(saveNeedRecoverKey, true);
            }
        }
    }
}
