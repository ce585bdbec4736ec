/*
 * Completes the position assignment started by PositionDialogFragment: from the environment's
 * result bundle it reads guildId (0 if absent) and sends PositionSaveRequest with the captured
 * level and the fragment's ucid as a string. A null bundle sends nothing.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.PositionDialogRequestCallback;
import unnamed.PositionSaveRequest;

public class PositionSaveResultListener extends IResultListener {
    public final PositionDialogFragment fragment;
    final Integer positionLevel;

    PositionSaveResultListener(PositionDialogFragment fragment, Integer positionLevel) {
        this.fragment = fragment;
        this.positionLevel = positionLevel;
    }

    @Override
    public void onResult(final Bundle resultBundle) {
        if (resultBundle != null) {
            Long guildId = resultBundle.getLong("guildId");
            new PositionSaveRequest(guildId, positionLevel, String.valueOf(fragment.ucid)).execute(new PositionDialogRequestCallback(this));
        }
    }
}
