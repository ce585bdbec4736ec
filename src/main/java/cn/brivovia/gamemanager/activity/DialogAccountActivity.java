package cn.brivovia.gamemanager.activity;

import cn.brivovia.account.BaseAccountActivity;

/**
 * Hosts the account pages shown as a dialog (BaseAccountDialogFragment: log in, register, SMS
 * codes), with the session recovery of BaseAccountActivity; its theme is a dialog's.
 */
public class DialogAccountActivity extends BaseAccountActivity {
}
