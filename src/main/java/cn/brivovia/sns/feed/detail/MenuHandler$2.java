package cn.brivovia.sns.feed.detail;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import cn.brivovia.sns.feed.detail.MenuHandler;

public class MenuHandler$2 extends IResultListener {
    final /* synthetic */ MenuHandler this$0;

    public MenuHandler$2(MenuHandler this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(Bundle resultBundle) {
        // On success the returned role types are stored and the privilege request is marked with
        // state 1; any failure marks it with state 3.
        if (resultBundle.getBoolean("result")) {
            MenuHandler.getGuildState(this.this$0).privilege.myRoleTypes = resultBundle.getIntArray("myRoleTypes");
            MenuHandler.getRequestTracker(this.this$0).setRequestState("guild_get_my_privilege".hashCode(), 1);
            return;
        }
        MenuHandler.getRequestTracker(this.this$0).setRequestState("guild_get_my_privilege".hashCode(), 3);
    }
}
