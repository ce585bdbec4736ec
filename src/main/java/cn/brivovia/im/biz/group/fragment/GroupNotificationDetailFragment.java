/*
 * Shows one group notification, passed in the arguments under "group_notification", and lets the
 * user act on it. onCreateView builds the page once. It fills the logo, title and text, and turns
 * the group name, inviter, handler or source user inside those texts into ListenerSpan links. Each
 * link carries a ClickTarget that SpanClickHandler uses to pick a page. The same pass sends
 * broadcasts that change or cancel notification marks. onClick handles two views: the approve
 * button, which sends an "im_group_approve" message and swaps the button for a status text when
 * the result arrives, and the logo, which opens a user home or the group info page depending on
 * subType. The notification field is assigned in onCreateView and read by every one of these
 * paths.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.FriendNavigator;
import unnamed.GroupNotification;
import unnamed.ImageDisplayHelper;
import unnamed.ListenerSpan;
import unnamed.NetworkUtil;
import unnamed.RadiusParams;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.ViewTarget;

/**
 * 群通告详情界面。
 */
public class GroupNotificationDetailFragment extends IMFragmentWrapper implements View.OnClickListener {

    /**
     * typeRequest and typeNotice are compared with GroupNotification.type; only these two types
     * get the approve button or a status text, and typeNotice also gets a plain text body and a
     * source-user tip.
     */
    private final int typeRequest = 1;
    @SuppressWarnings("unused")
    private final int typeInvite = 2;
    private final int typeNotice = 3;

    /** 用于呈现通告详情 */
    GroupNotification notification;
    /** 通过申请的按钮 */
    Button approveButton;
    /** 当处理过这个申请之后 , 显示"已通过"或"已忽略" */
    TextView statusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only while rootView is null, so a recreated view keeps the first layout
        // together with the spans and listeners set on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aligame_group_notification_detail, container, false);
            setupTopBar(R.id.top_bar, getString(R.string.im_group_notification_title_notification_detail));
            // When the key is missing this is null and everything below is skipped, leaving only
            // the inflated layout and its top bar.
            notification = (GroupNotification) getBundleArguments().getSerializable("group_notification");
            if (notification != null) {
                ImageView logoView = (ImageView) findViewById(R.id.portrait);
                // Without a logo URL a bundled default is drawn: subType 1 uses the friend image
                // and any other subType the group image, both wrapped in
                // RadiusParams.RoundedDrawable; the cast requires those resources to be bitmaps.
                if (TextUtils.isEmpty(notification.logoUrl)) {
                    if (notification.subType == 1) {
                        BitmapDrawable drawable = (BitmapDrawable)logoView.getContext().getResources().getDrawable(R.drawable.friend_default_logo_small);
                        RadiusParams.RoundedDrawable roundedDrawable = new RadiusParams.RoundedDrawable(drawable.getBitmap(), 10, 0);
                        new ViewTarget(logoView).setImageDrawable2(roundedDrawable);
                    } else {
                        BitmapDrawable drawable = (BitmapDrawable)logoView.getContext().getResources().getDrawable(R.drawable.group_default_logo_small);
                        RadiusParams.RoundedDrawable roundedDrawable = new RadiusParams.RoundedDrawable(drawable.getBitmap(), 10, 0);
                        new ViewTarget(logoView).setImageDrawable2(roundedDrawable);
                    }
                } else {
                    // A remote logo is loaded with forum_default_logo as its fallback resource.
                    ImageDisplayHelper.displayImageResource(logoView, notification.logoUrl, R.drawable.forum_default_logo);
                }
                // 点击跳转到个人主页或群资料简介页
                View logo = findViewById(R.id.logo);
                // The fragment itself handles this click; see the R.id.logo case in onClick.
                logo.setOnClickListener(this);
                TextView title = (TextView)findViewById(R.id.title);
                title.setText(notification.title);

                SpanClickHandler clickHandler = new SpanClickHandler();
                TextView text = (TextView)findViewById(R.id.text);
                // start is only compared with -1; the link below is placed by counting back from
                // the end of the text, not at start.
                int start = notification.text.lastIndexOf(notification.groupName);    // 群名在文本的位置
                // 群通告的内容需要做特殊处理
                if (notification.type != typeNotice) {
                    // 对群申请通告的内容做链接
                    if (start != -1) {
                        // 群名称转跳到群资料简介界面
                        ClickTarget clickTarget = new ClickTarget(2, notification.groupId);
                        SpannableString s = new SpannableString(notification.text);
                        int end = s.length();
                        int spanLength = notification.groupName.length();
                        // Example: text "Alice applied to join Fans" (26 chars) with groupName
                        // "Fans" gives end 26 and spanLength 4, so the span covers 22..26.
                        s.setSpan(new ListenerSpan<ClickTarget>(clickTarget, clickHandler), end - spanLength, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Without a movement method the TextView does not pass taps on to the
                        // spans in its text, so the link would not react.
                        text.setMovementMethod(LinkMovementMethod.getInstance());
                        text.setText(s);
                        // 发送修改通知标记的广播
                        sendModifyBroadcast(notification.handlerId, notification.groupId, 2);
                    }
                    // 对群邀请通告的内容做链接
                    else if (notification.text.indexOf(notification.userName) != -1) {
                        // 邀请人名称通转跳到好友个人资料界面
                        ClickTarget clickTarget = new ClickTarget(1, notification.userId);
                        SpannableString s = new SpannableString(notification.text);
                        int spanLength = notification.userName.length();
                        // The inviter link covers the first userName.length() characters of the
                        // text; e.g. userName "Bob" gives span 0..3.
                        s.setSpan(new ListenerSpan<ClickTarget>(clickTarget, clickHandler), 0, spanLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        text.setMovementMethod(LinkMovementMethod.getInstance());
                        text.setText(s);
                    } else {
                        // Neither name was found, so the text is shown plain, with no link and no
                        // broadcast.
                        text.setText(notification.text);
                    }
                } else {
                	// For a notice no link is built here; the text is set further down. A cancel
                	// broadcast carrying notify id 6 is sent through the application context.
                	Context context = application;
                	// Any exception from sending is discarded, so a failed cancel does not
                	// interrupt building the view.
                	try {
        				Intent intent = new Intent("app.aligame.cn.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_TARGET");
        				intent.putExtra("extra_notify_id", 6);
        				context.sendBroadcast(intent);
        			} catch (Exception e) {
        			}
                }
                if (!TextUtils.isEmpty(notification.extraText)) {
                    TextView extraText = (TextView)findViewById(R.id.remark);
                    extraText.setVisibility(View.VISIBLE);
                    // The remark is shown wrapped in curly quotation marks.
                    extraText.setText("“" + notification.extraText + "”");
                }
                // The handler tip is shown for non-notice types that have a handler name, and only
                // when the handler is not the current user; for notices the same tip view is
                // filled later with the source user instead.
                if (notification.type != typeNotice && !TextUtils.isEmpty(notification.handlerName)) {
                    long handlerId = notification.handlerId;
                    // checkLogin runs before the ucid is read, the same order as in
                    // GroupNotificationFragment.onCreate.
                    AccountManager.getInstance().checkLogin();
                    // 如果处理人不是用户本人，则处理人可跳转到其个人资料
                    if (handlerId != AccountUtil.getUcid()) {
                        String text2 = getResources().getString(R.string.im_group_notification_handle_tip_format, notification.handlerName);
                        int spanLength = notification.handlerName.length();
                        int start2 = text2.length();
                        // start2 holds the end of the string and end2 the start of the link. E.g.
                        // a 14-character formatted tip with a 3-character handler name gives span
                        // 11..14.
                        int end2 = start2 - spanLength;
                        SpannableString spanString = new SpannableString(text2);
                        spanString.setSpan(new ListenerSpan<ClickTarget>(new ClickTarget(1, notification.handlerId), clickHandler),
                                          end2, start2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        TextView handler = (TextView)findViewById(R.id.tip);
                        handler.setMovementMethod(LinkMovementMethod.getInstance());
                        handler.setVisibility(View.VISIBLE);
                        handler.setText(spanString);
                        // 发送修改处理人相关通知标记的广播
                        if (notification.type != typeNotice) {
                        	// Marks the handler-related flag for this group with bizType 1; this
                        	// is reached only when the handler is someone other than the current
                        	// user.
                        	sendModifyBroadcast(notification.handlerId, notification.groupId, 1);
                        }
                    }
                }
                // tips goes into the reason view, which is shown only when tips is non-empty.
                if (!TextUtils.isEmpty(notification.tips)) {
                    TextView reason = (TextView)findViewById(R.id.reason);
                    reason.setText(notification.tips);
                    reason.setVisibility(View.VISIBLE);
                }
                approveButton = (Button)findViewById(R.id.approveButton);
                statusText = (TextView)findViewById(R.id.statusText);
                // Only requests and notices get a button or status. unread 1 shows the approve
                // button and wires it to onClick, 2 shows the approved text, and any other value
                // shows the ignored text.
                if (notification.type == typeRequest || notification.type == typeNotice) {
                    if (notification.unread == 1) { // 未处理需要显示“通过”按钮
                        approveButton.setVisibility(View.VISIBLE);
                        approveButton.setOnClickListener(this);
                    } else {                        // 已处理需要知道是已忽略还是已通过
                        statusText.setVisibility(View.VISIBLE);
                        if (notification.unread == 2) {
                            statusText.setText(getResources().getString(R.string.im_group_notification_status_approved));
                        } else {
                            statusText.setText(getResources().getString(R.string.im_group_common_ignored));
                        }
                    }
                }

                // 设置通告信息
                if(notification.type == typeNotice){
                    // 群通告
                    TextView content = (TextView) findViewById(R.id.text);
                    // Notices show their text plain in the same R.id.text view, with no span.
                    content.setVisibility(View.VISIBLE);
                    content.setText(notification.text);
                    //设置下方提示
                    String tip = getString(R.string.im_group_notification_from_group_tip_format,notification.userName);
                    int tipOffset = notification.userName.length();
                    int tipLen = tip.length();
                    // The source-user link covers the last userName.length() characters of the
                    // formatted tip; e.g. a tip of length 20 with a userName of length 4 gives
                    // span 16..20.
                    int tipStart = tipLen - tipOffset;
                    int tipEnd =  tipLen;
                    // A separate handler instance that behaves like clickHandler: kind 1 opens the
                    // user's home.
                    SpanClickHandler clickHandler2 = new SpanClickHandler();
                    SpannableString tipText = new SpannableString(tip);
                    tipText.setSpan(new ListenerSpan<ClickTarget>(new ClickTarget(1, notification.userId), clickHandler2)
                            , tipStart, tipEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // This is the same R.id.tip view as the handler tip; the handler branch is
                    // skipped for notices, so only this text lands here.
                    TextView tipView = (TextView)rootView.findViewById(R.id.tip);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setMovementMethod(LinkMovementMethod.getInstance());
                    tipView.setText(tipText);
                }

            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approveButton :
                if (notification != null) {
                    // isNotLoggedIn returns true when the network is unavailable, after showing a
                    // toast; in that case no request is sent.
                    if (!isNotLoggedIn()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("groupNotification", notification);
                        // The whole notification goes under "groupNotification" to the
                        // "im_group_approve" handler, which answers through the listener.
                        sendMessageForResult("im_group_approve", bundle, new IResultListener() {

                            @Override
                            public void onResult(Bundle resultData) {
                                // The result may arrive after the fragment is detached; isAdded
                                // guards getResources, which throws on a detached fragment, and
                                // the views.
                                if (isAdded()) {
                                    boolean result = resultData.getBoolean("result");
                                    // A false result changes nothing. With true, resultCode
                                    // decides: 2000000 shows approved; 5000010, 5000022 or no
                                    // network leaves the button as it is; every other code shows
                                    // the item as ignored. The network check here also shows its
                                    // toast.
                                    if (result) {
                                        long code = resultData.getLong("resultCode");
                                        if (code == 2000000L) {
                                            approveButton.setVisibility(View.GONE);
                                            statusText.setText(getResources().getString(R.string.im_group_notification_status_approved));
                                            statusText.setVisibility(View.VISIBLE);
                                        } else if (isNotLoggedIn() || code == 5000010L || code == 5000022L) {
                                            // 网络不可用或为这两种结果码时不更新状态
                                        } else {
                                            approveButton.setVisibility(View.GONE);
                                            statusText.setText(getResources().getString(R.string.im_group_common_ignored));
                                            statusText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                        });
                    }
                }
                break;
            case R.id.logo :
                // With subType 1 the logo stands for a user. The follow status is requested only
                // so it can be reported to statistics through followStatusCode, and the user home
                // is opened at once.
                if(notification.subType == 1){//单聊需要跳转到通告的发送人
                	StatisticsTracker.getInstance().trackClick("detail_homepage`yzqxxxqy_rk``");
                	Bundle bundle = new Bundle();
                    bundle.putLong("targetUcid", notification.userId);
                    IResultListener mListener = new IResultListener() {
                        @Override
                        public void onResult(Bundle resultData) {
                            FollowUserResult fl = resultData.getParcelable("key_bundle_relationship_result");
                            StatisticsTracker.getInstance().trackEvent("detail_homepage", 
												    				   "tdzy_all_im_qtzxq", 
												    				   "" + notification.userId, 
												    				   followStatusCode(fl.getFollowStatus()));
                        };
                    };
                    // The status request and the navigation on the next line are independent; the
                    // home page opens whether or not this listener is called.
                    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", bundle, mListener);
                    FriendNavigator.openUserHome(notification.userId, 4, null, null);
                }else{//群聊需要跳转到通告所在的群

                	StatisticsTracker.getInstance().trackClick("pg_imgrpidx`yzqxxxqy_rk``");
                    // Any other subType opens the group info page, with guildId fixed at 0.
                    Bundle bundle = new Bundle();
                    bundle.putLong("groupId", notification.groupId);
                    bundle.putInt("type", notification.groupType);
                    bundle.putLong("guildId", 0);
                    startFragment(GroupInfoSimpleFragment.class, bundle);
                }
            break;
        }
    }

    /**
     * 发送一个修改群标记的广播
     * @param senderId 发送者ucid
     * @param targetId 标记对象的对象id
     * @param type 对象类型
     */
    private void sendModifyBroadcast(long senderId , long targetId , int type){
    	// The extras carry the sender ucid, the target id and bizType. getActivity() is used, so
    	// this must run while the fragment is attached, as it does from onCreateView.
    	Intent intent = new Intent();
    	Bundle bundle = new Bundle();        	
    	bundle.putLong("senderId", senderId);
    	bundle.putLong("targetId", targetId);
    	bundle.putInt("bizType", type);
    	intent.putExtras(bundle);
    	intent.setAction("app.aligame.cn.im.biz.notification.receiver.IMNotificationBroadcastReceiver.MODIFY_NOTIFICATION");
    	getActivity().sendBroadcast(intent);
    }

    /**
     * 网络不可用时提示并返回true
     */
    static boolean isNotLoggedIn() {
        // Only NetworkUtil is read here; the network-error toast is shown each time this returns
        // true, including the check inside the approve result listener.
        boolean unavailable;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil3.showToast(R.string.toast_network_error);
            unavailable = true;
        } else {
            unavailable = false;
        }
        return unavailable;
    }

    /**
     * 跳转到个人资料或群资料的观看页（对应通告详情中（群或好友）名称的跳转）
     */
    final class SpanClickHandler implements ListenerSpan.OnSpanClickListener {

        @Override
        public final void onSpanClick(Object data) {
            // data is the ClickTarget given to ListenerSpan; kind 1 opens a user home by targetId,
            // kind 2 the group info page, and any other kind does nothing.
            ClickTarget target = (ClickTarget)data;
            switch(target.kind){
                case 1 : //简易个人资料页

                    StatisticsTracker.getInstance().trackClick("detail_homepage`yzqxxxqy_mzlj``");
                    // 这里直接跳转到对方的个人资料页面上
                    FriendNavigator.openUserHome(target.targetId, 4, null, null);
                    break;
                case 2 :   //群简介页面
                    StatisticsTracker.getInstance().trackClick("pg_imgrpidx`yzqxxxqy_mzlj``");
                    Bundle bundle = new Bundle();
                    // This branch reads groupId and groupType from the fragment's notification
                    // rather than target.targetId; as built in onCreateView, the two ids are
                    // equal.
                    bundle.putLong("groupId",notification.groupId);
                    bundle.putInt("type", notification.groupType);
                    bundle.putLong("guildId", 0);
                    startFragment(GroupInfoSimpleFragment.class, bundle);
                    break;
            }
        }

    }

    /**
     * 用户点击的通告文本的目标。
     */
    final static class ClickTarget {

        /**
         * kind selects the page in SpanClickHandler (1 a user, 2 a group); targetId is the ucid or
         * group id to match.
         */
        public int kind;
        public long targetId;

        public ClickTarget(int kind, long targetId) {
            this.kind = kind;
            this.targetId = targetId;
        }

    }


    /**
     * Maps a follow status to a statistics code: 0 to one code, 1 and 2 to a shared code, 3 to
     * another, and any other value to null.
     */
    public static String followStatusCode(int id){
        String status = null;
        switch (id) {
            case 0 :
                status = "msr";
                break;
            case 1 :
            case 2 :
                status = "gz";
                break;
            case 3 :
                status = "hxgz";
                break;
            default :
                break;
        }
        return status;
    }

}
