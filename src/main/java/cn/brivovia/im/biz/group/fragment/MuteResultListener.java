/*
 * On a successful mute result, marks the card's target member as muted (gagedState 1) so the next
 * menu offers unban, then shows msg as a toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.MuteDurationItemClickListener;
import unnamed.ToastUtil3;

public class MuteResultListener extends IResultListener {

    final MuteDurationItemClickListener outer;
    final String msg;

    public MuteResultListener(MuteDurationItemClickListener outer, String msg) {
        this.outer = outer;
        this.msg = msg;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (resultData.getBoolean("result")) {
            GuildBusinessCardFragment.getTargetMember(this.outer.fragment).gagedState = 1;
            ToastUtil3.showToast(msg);
        }
    }
}
