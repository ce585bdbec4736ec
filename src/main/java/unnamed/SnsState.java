/*
 * Singleton state that turns three kinds of common data push into framework notifications. On
 * start it registers with the common data dispatcher for sns-friend-add, sns-fans-add and
 * sns-fans-cancel. onCommonDataReceived then reads a user id from the payload. When that id is
 * positive, it sends the matching notification with the id under targetUcid.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.push.model.message.CommonDataInfo;

import org.json.JSONObject;

public final class SnsState extends BaseState implements ListSubPage {
    private static SnsState instance = null;

    public static SnsState getInstance() {
        if (instance == null) {
            instance = new SnsState();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {
    }

    @Override
    protected final void onStart(Context context) {
        ((CommonDataService.Factory) null).getDispatcher().register(new String[]{"sns-friend-add", "sns-fans-add", "sns-fans-cancel"}, this);
    }

    @Override
    protected final void onStop(Context context) {
    }

    @Override
    protected final String getName() {
        return "SNSState";
    }

    /**
     * Friend additions read friendUcid, and both fan events read fansUcid. A null payload, any
     * other type, or a missing or non-positive id sends nothing. For type sns-fans-add with data
     * {"fansUcid": 123}, it sends sns_relationship_fans_added with targetUcid 123.
     */
    @Override
    public final boolean onCommonDataReceived(CommonDataInfo commonDataInfo) {
        String type = commonDataInfo.getType();
        JSONObject data = commonDataInfo.getData();
        Bundle bundle;
        if (data != null) {
            if ("sns-friend-add".equals(type)) {
                long friendUcid = data.optLong("friendUcid", 0);
                // The id is logged before the check, so the trace also records zero ids.
                Logger.trace("receive common, redirect notification: SNS_RELATIONSHIP_FRIEND_ADDED(targetId=%d)", Long.valueOf(friendUcid));
                // optLong returns 0 for a missing or unreadable key, so this check also filters
                // those cases.
                if (friendUcid > 0) {
                    bundle = new Bundle();
                    bundle.putLong("targetUcid", friendUcid);
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_friend_added", bundle));
                }
            } else if ("sns-fans-add".equals(type)) {
                long fansUcid = data.optLong("fansUcid", 0);
                Logger.trace("receive common, redirect notification: SNS_RELATIONSHIP_FANS_ADDED(targetId=%d)", Long.valueOf(fansUcid));
                if (fansUcid > 0) {
                    bundle = new Bundle();
                    bundle.putLong("targetUcid", fansUcid);
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_fans_added", bundle));
                }
            } else if ("sns-fans-cancel".equals(type)) {
                long removedFansUcid = data.optLong("fansUcid", 0);
                Logger.trace("receive common, redirect notification: SNS_RELATIONSHIP_FANS_REMOVED(targetId=%d)", Long.valueOf(removedFansUcid));
                if (removedFansUcid > 0) {
                    bundle = new Bundle();
                    bundle.putLong("targetUcid", removedFansUcid);
                    FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_fans_removed", bundle));
                }
            }
        }
        // The method returns false in every case, whatever the type or payload.
        return false;
    }
}
