/*
 * Handles a tap on the first navigation tab. It opens CategoryRankFragment with fixed category and
 * rank tags and the holder's JSON passed as a string, then records a button statistic.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONObject;

final class SingleGameRankClickListener implements View.OnClickListener {
	
	final SingleGameNavigateHolder holder;
	final JSONObject params;

	SingleGameRankClickListener(SingleGameNavigateHolder holder, JSONObject params) {
		this.holder = holder;
		this.params = params;
	}

	@Override
	public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("cateTag", "djfl");
        bundle.putString("rankTag", "yb");
        // The JSON is serialized at click time, so the string reflects the object's contents as
        // they are then.
        bundle.putString("h5Params", params.toString());
        FrameworkFacade.getInstance().getEnvironment().startFragment(CategoryRankFragment.class.getName(), bundle);
        StatisticsTracker.getInstance().addStat("btn_category", "djpd_all");
	}
}
