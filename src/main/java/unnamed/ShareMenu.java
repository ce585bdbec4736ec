/*
 * Builds a share menu anchored to a view and starts the chosen share channel. The constructor
 * turns the ShareInfo into a ShareParameter and fills the item list from the flex-param channel
 * list. show passes the items, with this as the click listener, to FloatTitlePopupManager.
 * onItemClick creates a ShareHandler for the tapped channel and passes this as its callback. The
 * menu is dismissed when share returns true and again on completion or failure. A share started
 * from the floating service also records a stat.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.share.core.ShareParameter;

import com.rallano.octopus.api.pub.pojo.ShareInfo;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 
 * 分享菜单
 *
 */
public final class ShareMenu implements AdapterView.OnItemClickListener, ShareCallback<ShareParameter> {

    /**
     * Null when the ShareInfo was null, and onItemClick then ignores every tap.
     */
    private final ShareParameter shareParameter;
    private final Context context;
    private final View anchorView;
    /**
     * Holds ShareItem instances in display order, which onItemClick relies on when it casts by
     * position.
     */
    private final ArrayList<MoreMenuItem> shareItems;
    
    /**
     * @param context 上下文
     * @param anchorView 菜单依附的view
     * @param shareInfo 分享内容
     */
    public ShareMenu(Context context, View anchorView, ShareInfo shareInfo) {
        this.context = context;
        this.anchorView = anchorView;
        // buildShareParameter strips tags from the content field only when it is non-null; a null
        // content is passed on as null.
        this.shareParameter = shareInfo == null ? null : buildShareParameter(shareInfo);
        // The list must exist before loadChannels runs, because loadChannels appends to it.
        shareItems = new ArrayList<MoreMenuItem>();
        loadChannels();
    }

    /**
     * 显示菜单
     */
    public final void show() {
        if (shareItems == null) {
            loadChannels();
        }
        FloatTitlePopupManager.getInstance().showMenu(context, anchorView, shareItems, this);
    }
    
    /**
     * Copies eight ShareInfo fields into the parameter map under fixed keys. imgPath and iconPath
     * are stored as imgUrl and iconUrl.
     */
    private static ShareParameter buildShareParameter(ShareInfo shareContent) {
        ShareParameter shareParameter = new ShareParameter();
        String title = shareContent.title;
        String content = shareContent.content;
        String shareUrl = shareContent.shareUrl;
        String adWord = shareContent.adWord;
        String adUrl = shareContent.adUrl;
        String imgUrl = shareContent.imgPath;
        String iconUrl = shareContent.iconPath;
        String from = shareContent.from;
        shareParameter.put("title", title);
        // The lazy pattern removes each tag-like span, so "<b>Hi</b> there" becomes "Hi there".
        // The (.|\n) part lets a tag span line breaks.
        shareParameter.put("content", content == null ? null : content.replaceAll("<(.|\n)*?>", ""));
        shareParameter.put("shareUrl", shareUrl);
        shareParameter.put("adWord", adWord);
        shareParameter.put("adUrl", adUrl);
        shareParameter.put("imgUrl", imgUrl);
        shareParameter.put("iconUrl", iconUrl);
        shareParameter.put("from", from);
        return shareParameter;
    }
    
    private void loadChannels() {
        // When the flex params hold no "list" array, nothing is added and the menu has no items.
        JSONArray jsonArray = (JSONArray) ShareParameter.getValueFromFlexParams("list");
        if (jsonArray != null) {
            int jsonSize = jsonArray.length();
            ArrayList<Integer> iconIntList = new ArrayList<Integer>();
            ArrayList<String> channelNameList = new ArrayList<String>();
            ArrayList<String> labelNameList = new ArrayList<String>();
            // Whenever the list exists, the two built-in channels come first, ahead of any
            // configured ones.
            iconIntList.add(R.drawable.share_icon_im);
            channelNameList.add("internal_im");
            labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_im));
            
            iconIntList.add(R.drawable.share_icon_feed);
            channelNameList.add("feed");
            labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_feed));

            // Configured names are matched case-insensitively against four known channels. Unknown
            // names are dropped, and a repeated name adds a repeated item. A list with two
            // recognized names gives six items: two built-in, two configured, then the two fixed
            // trailing ones.
            for (int i = 0; i < jsonSize; i++) {
                String channelName = jsonArray.optString(i);
                if ("wechat_timeline".equalsIgnoreCase(channelName)) {
                    iconIntList.add(R.drawable.share_icon_wechat_timeline);
                    channelNameList.add("wechat_timeline");
                    labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_wechat_timeline));
                }else if ("wechat".equalsIgnoreCase(channelName)) {
                    iconIntList.add(R.drawable.share_icon_wechat);
                    channelNameList.add("wechat");
                    labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_wechat));
                }  else if ("qzone".equalsIgnoreCase(channelName)) {
                    iconIntList.add(R.drawable.share_icon_qzone);
                    channelNameList.add("qzone");
                    labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_qzone));
                } else if ("qq".equalsIgnoreCase(channelName)) {
                    iconIntList.add(R.drawable.share_icon_qq);
                    channelNameList.add("qq");
                    labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_qq));
                }
            }
            // These two entries end the list in every case.
            iconIntList.add(R.drawable.share_icon_sms);
            channelNameList.add("sms");
            labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_sms));
            
            iconIntList.add(R.drawable.share_icon_more);
            channelNameList.add("more");
            labelNameList.add(BrivoViaClientApplication.getInstance().getString(R.string.share_label_more));
            
            
            // The three lists grow in lockstep, so index i gives the icon, channel name and label
            // of one item.
            int[] gsShareIcon = new int[iconIntList.size()];
            String gsShareChannelName [] = new String [iconIntList.size()];
            String gsShareChannelLabel[] = new String [iconIntList.size()];
            for (int i = 0; i < iconIntList.size(); i++) {
                gsShareIcon[i] = iconIntList.get(i).intValue();
            }
            // toArray fills the presized array and returns it, since its length equals the list
            // size.
            gsShareChannelName = channelNameList.toArray(gsShareChannelName);
            gsShareChannelLabel = labelNameList.toArray(gsShareChannelLabel);
            
            
            for (int i = 0; i < gsShareChannelLabel.length; i++) {
                ShareItem menuItem3 = new ShareItem();
                menuItem3.title = gsShareChannelLabel[i];
                menuItem3.iconRes = gsShareIcon[i];
                menuItem3.channelName = gsShareChannelName[i];
                shareItems.add(menuItem3);
            }
        }
    }
    
    
    @Override
    public final void onComplete(ShareParameter v) {
        FloatTitlePopupManager.getInstance().dismissMenu();
    }

    @Override
    public final void onFailed(ShareParameter v) {
        FloatTitlePopupManager.getInstance().dismissMenu();
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores the tap when there is no share parameter or the position is past the end of the
        // item list.
        if (shareParameter == null || shareItems == null || position >= shareItems.size()) {
            return;
        }
        ShareItem shareItem = (ShareItem) shareItems.get(position);
        ShareHandler shareChannel = ShareChannelFactory.create(context, 
                shareParameter, shareItem.channelName, ShareConstants.ChannelMode.MODE_DEFAULT);
        
        // Both of these handler kinds require a logged-in account. The login state is refreshed
        // before the check, and a logged-out user gets a toast and no share.
        if (shareChannel instanceof ImUrlShare || shareChannel instanceof SnsUrlShare) {
            AccountManager.getInstance().refreshLoginState();
            if (!AccountUtil.isLoggedIn()) {
                ToastUtil3.showToast(R.string.share_need_login);
                return;
            }
        }
        if (shareChannel instanceof ImUrlShare) {
            // Only the ImUrlShare handler gets its floatWindow flag set.
            shareChannel.floatWindow = true;
        }
        boolean result = shareChannel.share(this);
        
        // When share returns false the menu stays open and no stat is recorded.
        if (result) {
            FloatTitlePopupManager.getInstance().dismissMenu();

            // The stat carries the game id and the current script id, and is recorded only when
            // the context is the floating service.
            if (context instanceof FloatWindowService) {
                FloatWindowService floatWindowService = (FloatWindowService)context;
                int currentScriptId = floatWindowService.scriptEntry.scriptId;
                StatisticsTracker.getInstance().addStat("btn_sharechannel", "xgj_fz-all", FloatWindowService.gameId, Integer.toString(currentScriptId));
            }
        }
    }
    
    
    
    
    /**
     * Adds the channel name that onItemClick passes to ShareChannelFactory.
     */
    final class ShareItem extends MoreMenuItem {
        String channelName;
    }
}
