/*
 * Handles the trumpet target-list load for the loader's fragment. On success, and only while the
 * fragment is attached, it shows the content state and stores the parcelled targets. It then binds
 * them to the adapter and marks the preselected targets. On failure it toasts the resolved
 * message, or shows the error state when none resolves.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.management.speaker.GuildTrumpetSelectListFragment;
import cn.brivovia.guild.biz.management.speaker.TrumpetTargetListLoader;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

public final class TrumpetSelectListCallback implements LoadCallback {
	final TrumpetTargetListLoader holder;
	public TrumpetSelectListCallback(TrumpetTargetListLoader holder) {
		this.holder = holder;
	}	
	@Override
	public final void onCompleted(Object obj) {
		Bundle bundle = (Bundle) obj;
		// A detached fragment is left alone, so its views and state are not touched after it
		// leaves.
		if(holder.fragment.isAdded()){
			holder.fragment.showState(NGStateView.ViewState.CONTENT, null, 0);
			// The class loader must be set before getParcelableArrayList, or the
			// TrumpetSelectListInfo items cannot be unmarshalled.
			bundle.setClassLoader(TrumpetSelectListInfo.class.getClassLoader());
			GuildTrumpetSelectListFragment.setAllTargets(holder.fragment, bundle.getParcelableArrayList("dataList"));
			GuildTrumpetSelectListFragment.bindAdapter(holder.fragment, GuildTrumpetSelectListFragment.getAllTargets(holder.fragment));
			// Preselection is applied after the adapter is bound, so it acts on the freshly stored
			// target list.
			GuildTrumpetSelectListFragment.markPreselected(holder.fragment);
		}		
	}
	
	@Override
	public final void onFailed(int response, String message) {
		String msg = ErrorMessageResolver.resolve(response, message);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil3.showToast(msg);
		} else {
			holder.fragment.showState(NGStateView.ViewState.ERROR, null, 0);
		}
	}

}
