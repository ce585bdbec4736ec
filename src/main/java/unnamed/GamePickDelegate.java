package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * What the game picker (PickGameFragment) is picking for: its texts, the requests that list,
 * search and submit games, and what happens with the pick. Subclasses set the fields in init.
 */
public abstract class GamePickDelegate {

    public int pageTitle;
    public int confirmBtnText;
    public int noSelectedToast;
    public int submitSuccessToast;
    public int overflowToast;
    /** 1: one game; otherwise up to maxSelectNum games. */
    public int selectedMode = 1;
    public String notificationType;
    public int submitRequestType;
    public int recommendRequestType;
    public int searchRequestType;
    public HashMap<String, String> categoryMap;
    public HashMap<String, String> categoryTipsMap;
    public int maxSelectNum = 1;
    public long initSelectedId = -1;
    public long guildId;
    public long groupId;

    public abstract void init(ListView listView);

    public abstract Request getRecommendListRequest();

    public abstract Request getSubmitSelectedRequest(String selectedIds);

    public abstract Request getSearchListRequest(String searchText, PageInfo pageInfo, boolean more);

    /**
     * Nothing picked: the noSelectedToast. Otherwise, once showConfirmDialog is confirmed, the
     * picked game ids go out as a JSON array ("[12,34]") with the submit request.
     */
    public void onConfirmBtnClicked(Context context, final RequestManager.RequestListener callback, View guildEditView,
                                    final SelectableListAdapter adapter, Button confirmButton) {
        final String selectedIds = getSelectedIds(adapter);
        if (selectedIds == null) {
            ToastUtil3.showToast(noSelectedToast);
            return;
        }
        showConfirmDialog(context, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(boolean checked) {
            }

            @Override
            public void onConfirm(boolean checked) {
                RequestSender.getInstance().sendRequest(getSubmitSelectedRequest(selectedIds), callback);
            }
        }, adapter);
    }

    /** Asks before submitting; here there is nothing to ask, so the submit goes out at once. */
    public void showConfirmDialog(Context context, ConfirmDialog.ConfirmDialogListener listener, SelectableListAdapter adapter) {
        listener.onConfirm(false);
    }

    /**
     * Tells the page that asked for the pick (notificationType): the result with the picked game
     * under "guild_game_info".
     */
    public void onSubmitRequestFinished(Request request, Bundle resultData, SelectableListAdapter adapter) {
        Bundle bundle = resultData != null ? resultData : new Bundle();
        if (adapter.isSingleChoice()) {
            bundle.putParcelable("guild_game_info", adapter.getSelectedItem());
        }
        if (request != null && submitSuccessToast != 0) {
            ToastUtil3.showToast(submitSuccessToast);
        }
        if (notificationType != null) {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(notificationType, bundle));
        }
    }

    public HashMap<String, String> getCategoryTipsMap() {
        return categoryTipsMap;
    }

    /** The picked games' ids as a JSON array, or null when none is picked. */
    static String getSelectedIds(SelectableListAdapter adapter) {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isChecked(i)) {
                ids.put(((GuildGameInfo) adapter.getItem(i)).gameId);
            }
        }
        return ids.length() == 0 ? null : ids.toString();
    }
}
