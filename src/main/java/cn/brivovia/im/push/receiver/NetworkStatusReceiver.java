/*
 * On each broadcast it receives, stores the current network type in CoreApi, then sends an IPC
 * notification whose net_type value is the ordinal of the current network state.
 */
package cn.brivovia.im.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.im.push.coreapi.CoreApi;

import unnamed.NetworkUtil;

/**
 * 监听网络链接状态
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		CoreApi.setNetworkType(NetworkUtil.getNetworkType(context));
		IPCNotificationTransfer.sendNotification("base_biz_network_state_changed", "net_type", NetworkUtil.getNetworkState(context).ordinal());
	}
}
