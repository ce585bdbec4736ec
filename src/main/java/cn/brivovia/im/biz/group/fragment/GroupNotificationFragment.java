/*
 * Shows a list of group notifications and keeps it in step with framework notifications. onCreate
 * gets the data service and the user's ucid and broadcasts a cancel-all request. onCreateView
 * wires the state view, list and adapter, then starts a background load through
 * NotificationLoadRunnable, which is handed the fragment. The public static helpers expose the
 * list, adapter, data service and state view to code holding the fragment. onNotify replaces or
 * inserts single items when one is received or handled, and passes deletion by user to
 * NotificationDeleteRunnable. The adapter draws each item with its approve button, and tapping a
 * row opens GroupNotificationDetailFragment with that item.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.GroupNotification;
import unnamed.GroupNotificationClickListener;
import unnamed.GroupNotificationDao;
import unnamed.ImageDisplayHelper;
import unnamed.ImageLoaderFacade;
import unnamed.InstanceFactory;
import unnamed.NetworkUtil;
import unnamed.NotificationDeleteRunnable;
import unnamed.NotificationLoadRunnable;
import unnamed.RadiusParams;
import unnamed.StatisticsTracker;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;
import unnamed.ViewTarget;

/**
 * 群通告列表界面。
 */
@RegisterNotifications({"im_group_notification_handled", 
						"im_group_notification_received", 
						"im_delete_group_notification"})
public class GroupNotificationFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, INotify {

    // Compared with GroupNotification.type; in getView, requests and notices get the approve
    // button or a status text, and notices also get the source-user tip.
    private final int typeRequest = 1;
    @SuppressWarnings("unused")
    private final int typeInvite = 2;
    private final int typeNotice = 3;

    /** 数据集 */
    private List<GroupNotification> notifications = new ArrayList<GroupNotification>();
    /** 数据提供服务 */
    private GroupNotificationDao dataService;
    /** 通告显示列表 */
    private ListView listView;
    /** 通告显示适配器 */
    private GroupNotificationAdapter adapter;
    /** 界面是否已被销毁 */
    private boolean paused = false;
    /** 当前用户ucid */
    private int currentUcid;

    // Static helpers that give outside code holding a fragment access to its private state.
    // setNotifications swaps the list reference itself; the adapter reads the field on every call,
    // so it shows the new list after the next notifyDataSetChanged.
    public static List setNotifications(GroupNotificationFragment fragment, List notifications) {
        fragment.notifications = notifications;
        return notifications;
    }

    // Lets outside code start another background load.
    public static void reloadNotifications(GroupNotificationFragment fragment) {
        fragment.loadNotifications();
    }

    // Passes 0 as the third argument to setViewState, as onNotify does.
    public static void showState(GroupNotificationFragment fragment, NGStateView.STATE state, String message) {
        fragment.setViewState(state, message, 0);
    }

    public static int getCurrentUcid(GroupNotificationFragment fragment) {
        return fragment.currentUcid;
    }

    public static GroupNotificationDao getDataService(GroupNotificationFragment fragment) {
        return fragment.dataService;
    }

    public static List getNotifications(GroupNotificationFragment fragment) {
        return fragment.notifications;
    }

    public static BrivoViaClientApplication getApplication(GroupNotificationFragment fragment) {
        return fragment.application;
    }

    // Static wrapper, so a count can be published without a fragment instance.
    public static void notifyCountChanged(int size) {
        publishCount(size);
    }

    public static GroupNotificationAdapter getAdapter(GroupNotificationFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataService is set here, before onCreateView starts the first load.
        dataService = InstanceFactory.getInstance(GroupNotificationDao.class);
        AccountManager.getInstance().checkLogin();
        // Read once; getView compares it with each handlerId to hide the handler tip on items the
        // user handled.
        currentUcid = AccountUtil.getUcid();

		/*
		 * 取消通知栏中显示的通告
		 */
    	Intent intent = new Intent("app.aligame.cn.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION");
		// The broadcast is sent every time the fragment is created, through its activity.
		getActivity().sendBroadcast(intent); 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once; loadNotifications runs only with the first view, and later changes come in
        // through onNotify.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aligame_group_notification_list, container, false);
            NGStateView stateView = (NGStateView)findViewById(R.id.state_view);
            // Retry taps on the state view go to GroupNotificationClickListener, which is given
            // this fragment.
            stateView.setOnRetryClickListener(new GroupNotificationClickListener(this));
            setStateView(stateView);

            listView = (ListView) findViewById(R.id.notificationList);
            listView.setOnItemClickListener(this);
            adapter = new GroupNotificationAdapter();
            listView.setAdapter(adapter);
            // The image loader's scroll listener is installed with no delegate listener.
            listView.setOnScrollListener(ImageLoaderFacade.getInstance().createScrollListener((AbsListView.OnScrollListener) null));

            // 加载通告
            loadNotifications();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // paused is false from onStart and onResume and true after onStop and onDestroyView;
        // onItemClick ignores taps while it is true.
        paused = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        paused = true;
    }

    /**
     * 通过任务线程加载通告消息。
     */
    private void loadNotifications() {
        // The runnable gets this fragment and runs on a background thread; this method returns at
        // once.
        TaskRunner.runInBackground(new NotificationLoadRunnable(this));
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter's getItem, so this is the entry in
        // notifications at that index.
        GroupNotification clickItem = (GroupNotification)parent.getItemAtPosition(position);
        if (clickItem != null && !paused) {

			// Requests and all other types are tracked under two different click codes.
			if(clickItem.type == typeRequest){
				StatisticsTracker.getInstance().trackClick("detail_grpreq`qtz_all`y`");
			}else{
				StatisticsTracker.getInstance().trackClick("detail_grpreq`qtz_all`n`");
			}
        	Bundle bundle = new Bundle();
            // The key matches the one GroupNotificationDetailFragment reads in onCreateView.
            bundle.putSerializable("group_notification", clickItem);
            startFragment(GroupNotificationDetailFragment.class, bundle);
        }
    }

    /**
     * 通过接收器接受通知消息。
     */
    public void onNotify(Notification msg) {
        // Messages that are null or carry no bundle are ignored.
        if (msg != null) {
            Bundle bundle = msg.mBundleData;
            if (bundle != null) {
                if ("im_group_notification_received".equals(msg.mId)) {
                	// A received item switches the state view to content; the count is published
                	// from notifications.size() as it stands before updateNotification runs.
                	setViewState(NGStateView.STATE.CONTENT, null, 0);
                	publishCount(notifications.size());
                	updateNotification(bundle);
                } else if ("im_group_notification_handled".equals(msg.mId)) {
                    updateNotification(bundle);
                } else if ("im_delete_group_notification".equals(msg.mId)) {
                    // Only positive ucids start a deletion; a missing key reads as 0 and is
                    // skipped.
                    final int fromUser = bundle.getInt("ucid", 0);
                    if (fromUser > 0) {
                        TaskRunner.runInBackground(new NotificationDeleteRunnable(this, fromUser));
                    }
                }
            }
        }
    }
    
    // Items are matched by notificationId: a match is replaced at the same index, otherwise the
    // new item goes to the top. E.g. with ids [5, 7], an update for 7 gives [5, 7'] and one for 9
    // gives [9, 5, 7]. A value that is not a GroupNotification does nothing.
    private void updateNotification(Bundle bundle) {
    	Serializable obj = bundle.getSerializable("notification");
		if (obj instanceof GroupNotification) {
		    GroupNotification notification = (GroupNotification)obj;
		    // The loop has no exit test of its own; it ends at the first match or when i reaches
		    // the size, so an empty list simply gets the item inserted at 0.
		    for (int i = 0; ; i++) {
		        if (i >= notifications.size()) {
		        	notifications.add(0, notification);
		        	break;
		        }
		        if (notifications.get(i).notificationId == notification.notificationId) {
		            notifications.remove(i);
		            notifications.add(i, notification);
		            break;
		        }
		    }
		    // Refreshes the list after either a replacement or an insertion.
		    adapter.notifyDataSetChanged();
		}
    }


    /**
     * 发布通告数量变化的消息。
     * @param size 通告数量
     */
    private static void publishCount(int size) {
        // The count goes out as a framework notification under
        // param_bundle_notification_list_size.
        Bundle bundle = new Bundle();
        bundle.putInt("param_bundle_notification_list_size", size);
        Notification msg = new Notification("im_group_notification_count_changed", bundle);
        FrameworkFacade.getInstance().getEnvironment().sendNotification(msg);
    }

    /**
     * 显示通告列表的适配器。
     */
    public final class GroupNotificationAdapter extends BaseAdapter implements View.OnClickListener {

        GroupNotificationAdapter() {
        }

        /*
         * (non-Javadoc)
         * @see android.widget.ListAdapter#getItem(int)
         */
        public final Object getItem(int index) {
            // Reads the fragment's current list, so a list replaced through setNotifications is
            // used without recreating the adapter.
            return notifications.get(index);
        }

        public final int getCount() {
        	return notifications.size();
        }

        public final long getItemId(int position) {
            // Item ids are positions, not notificationIds.
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row gets a ViewHolder stored in its tag and one click listener on its button;
            // recycled rows reuse both, so each visibility below is set again for every item.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout params on the row's XML root are not
                // applied.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.aligame_group_notification_cell, null);
                holder.avatar = (ImageView)convertView.findViewById(R.id.portrait);
                holder.nameText = (TextView)convertView.findViewById(R.id.name); 
                holder.contentText = (TextView)convertView.findViewById(R.id.text);
                holder.remarkText = (TextView)convertView.findViewById(R.id.remark);
                holder.tipText = (TextView)convertView.findViewById(R.id.im_notification_tip);
                holder.actionButton = (Button)convertView.findViewById(R.id.approveButton);
                holder.actionButton.setOnClickListener(this);
                holder.statusText = (TextView)convertView.findViewById(R.id.statusText);
                holder.reasonText = (TextView)convertView.findViewById(R.id.reason);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            GroupNotification item = notifications.get(position);
            if (item != null) {
                // 通告头像
            	if (TextUtils.isEmpty(item.logoUrl)) {
                    // Same default-logo rule as the detail page: subType 1 gets the friend image,
                    // any other subType the group image.
                    if (item.subType == 1) {
                        BitmapDrawable drawable = (BitmapDrawable)holder.avatar.getContext().getResources().getDrawable(R.drawable.friend_default_logo_small);
                        RadiusParams.RoundedDrawable roundedDrawable = new RadiusParams.RoundedDrawable(drawable.getBitmap(), 10, 0);
                        new ViewTarget(holder.avatar).setImageDrawable2(roundedDrawable);
                    } else {
                        BitmapDrawable drawable = (BitmapDrawable)holder.avatar.getContext().getResources().getDrawable(R.drawable.group_default_logo_small);
                        RadiusParams.RoundedDrawable roundedDrawable = new RadiusParams.RoundedDrawable(drawable.getBitmap(), 10, 0);
                        new ViewTarget(holder.avatar).setImageDrawable2(roundedDrawable);
                    }
                } else {
                	ImageDisplayHelper.displayImageResource(holder.avatar, item.logoUrl, R.drawable.forum_default_logo);
                }
                // 通告标题
                holder.nameText.setText(item.title);
                
                // 内容
                holder.contentText.setText(item.text);
                // Empty text hides the content line entirely rather than leaving a blank row.
                if (TextUtils.isEmpty(item.text)) {
                	holder.contentText.setVisibility(View.GONE);
                } else {
                	holder.contentText.setVisibility(View.VISIBLE);
                	holder.contentText.setText(item.text);
                }
                // 附言
                if (TextUtils.isEmpty(item.extraText)) {
                    holder.remarkText.setVisibility(View.GONE);
                } else {
                    holder.remarkText.setVisibility(View.VISIBLE);
                    // The remark is inserted into a format string here, while the detail page
                    // wraps it in quotation marks.
                    holder.remarkText.setText(getResources().getString(R.string.im_group_notification_remark_format, item.extraText));
                }
                
                // 显示群处理者
                if (!TextUtils.isEmpty(item.handlerName) && item.handlerId != currentUcid) {
                    // Shown only when a handler name exists and the handler is not currentUcid;
                    // otherwise it is hidden, which also clears a tip left on a recycled row.
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.tipText.setText(getResources().getString(R.string.im_group_notification_handle_tip_format, item.handlerName));
                } else {
                    holder.tipText.setVisibility(View.GONE);
                }
                
                if (TextUtils.isEmpty(item.tips)) {
                    holder.reasonText.setVisibility(View.GONE);
                } else {
                    holder.reasonText.setVisibility(View.VISIBLE);
                    holder.reasonText.setText(item.tips);
                }
                
                // For requests, unread 1 shows the button and stores the item in its tag for
                // onClick, 2 shows approved, and any other value shows ignored. Other types hide
                // both views, and the notice block below then sets them again.
                if (item.type == typeRequest) {
                    if (item.unread == 1) { // 未处理需要显示“通过”按钮
                        holder.actionButton.setTag(item);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.GONE);
                    } else {                // 已处理需要知道是已忽略还是已通过
                        holder.actionButton.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        if (item.unread == 2) {
                            holder.statusText.setText(getResources().getString(R.string.im_group_notification_status_approved));
                        } else {
                            holder.statusText.setText(getResources().getString(R.string.im_group_common_ignored));
                        }
                    }
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }
                //群通告
                if(item.type == typeNotice){
                    // For notices this repeats the request rule, overriding the hiding done in the
                    // else branch above.
                    if(item.unread == 1){
                        holder.actionButton.setTag(item);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.statusText.setVisibility(View.GONE);
                    }else{
                        holder.actionButton.setVisibility(View.GONE);
                        holder.statusText.setVisibility(View.VISIBLE);
                        if(item.unread == 2){
                        	holder.statusText.setText(getResources().getString(R.string.im_group_notification_status_approved));
                        }else{
                        	holder.statusText.setText(getResources().getString(R.string.im_group_common_ignored));
                        }
                    }
                    // Notices always show the source-user tip, replacing whatever the handler-tip
                    // step chose.
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.tipText.setText(getString(R.string.im_group_notification_from_group_tip_format,item.userName));
                }
            }
            return convertView;
        }

		/**
		 * 群通告的按钮点击事件
		 */
		public final void onClick(View v) {
            // An offline tap only shows the toast; no request is sent.
            if (!NetworkUtil.isNetworkAvailable()) {
            	ToastUtil3.showToast(R.string.toast_network_error);
            } else {
                // The tag is the item that getView stored when it made this button visible.
                GroupNotification notification = (GroupNotification)v.getTag();
                if (notification != null) {
                	Bundle bundle = new Bundle();
                	bundle.putSerializable("groupNotification", notification);
                	FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_approve", bundle, new IResultListener(){

						@Override
						public void onResult(Bundle resultData) {
                            // The result's message is toasted with an error icon only when result
                            // is true and the code is not 2000000; a false result shows nothing.
                            // In both cases the adapter is refreshed afterwards, redrawing the
                            // rows from the current list.
                            boolean result = resultData.getBoolean("result");
                            if (result) {
                                long code = resultData.getLong("resultCode");
                                if (code != 2000000L) {
                                    ToastUtil3.showWithIcon(resultData.getString("msg"), R.drawable.login_error_icon);
                                }
                            }
                            // 处理成功或失败,都刷新界面
                            adapter.notifyDataSetChanged();
						}
                		
					});
                }
            }
        }

        /**
         * Holds a row's views so recycled rows skip findViewById; its fields are set once, when
         * the row is inflated.
         */
        final class ViewHolder {
        	/** 头像 */
            ImageView avatar;
            /** 通告标题 */
            TextView nameText;
            /** 通告提要. 这里的文本有可能为空 */
            TextView contentText;
            /** 附言 */
            TextView remarkText;
            /** 处理人或来源提示 */
            TextView tipText;
            /** 通过申请的按钮 */
            Button actionButton;
            /** 已通过 , 已忽略等状态文本显示区域 */
            TextView statusText;
            /** 理由 */
            TextView reasonText;
        }

    }
}
