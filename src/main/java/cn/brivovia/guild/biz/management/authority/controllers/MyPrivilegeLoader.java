/*
 * Turns an incoming result bundle into a privilege lookup. A positive guildId sends a privilege
 * request whose callback is built around this loader. Otherwise the bundle is marked with result
 * false and passed straight to the wrapped listener.
 */
package cn.brivovia.guild.biz.management.authority.controllers;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.GuildAuthorityController;
import unnamed.MyPrivilegeRequestCallback;
import unnamed.RequestFactory;
import unnamed.RequestSender;

public class MyPrivilegeLoader extends IResultListener {
    final GuildAuthorityController controller;
    public final IResultListener listener;

    public MyPrivilegeLoader(GuildAuthorityController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            long guildId = bundle.getLong("guildId");
            // getLong returns 0 for a missing key, so an absent guildId takes the failure branch,
            // just as zero or a negative id does.
            if (guildId > 0) {
                RequestSender.getInstance().sendRequest(RequestFactory.createPrivilegeRequest(guildId),
                        new MyPrivilegeRequestCallback(this));
            } else {
                bundle.putBoolean("result", false);
                listener.onResult(bundle);
            }
        }
    }
}
