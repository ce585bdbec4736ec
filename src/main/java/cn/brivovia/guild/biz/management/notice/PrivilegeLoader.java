/*
 * Receives the host's privilege reply for GuildNoticeFragment. A true "result" flag stores the
 * parcelled privilege on the fragment and reruns checkPermission. Any other reply shows the
 * privilege-error state.
 */
package cn.brivovia.guild.biz.management.notice;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

class PrivilegeLoader extends IResultListener {
    final GuildNoticeFragment fragment;

    PrivilegeLoader(GuildNoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            // Sets the class loader so the Privilege parcel can be read.
            bundle.setClassLoader(Privilege.class.getClassLoader());
            this.fragment.privilege = (Privilege) bundle.getParcelable("myPrivilege");
            this.fragment.checkPermission();
            return;
        }
        GuildNoticeFragment.showPageState(this.fragment, NGStateView.State.ERROR, this.fragment.application.getString(R.string.guild_get_privilege_error));
    }
}
