/*
 * Receives the result of the FAQ request for the float window settings screen and builds the
 * screen from it. On success it stores the parcelable FAQ list on the fragment and adds a
 * numbered, clickable row for each of the first five questions. When the list is null or empty, it
 * hides the FAQ section. Success and error then finish the same way: the configs from
 * FloatWindowConfigCache are wrapped in a FloatConfigAdapter, the fragment's layout is added as
 * the list header, and the adapter is set.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class FloatFaqRequestListener implements RequestManager.RequestListener {
    final FloatSettingsFragment fragment;

    public FloatFaqRequestListener(FloatSettingsFragment floatSettingsFragment) {
        this.fragment = floatSettingsFragment;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        RelativeLayout relativeLayout;
        // The empty view is hidden first, before the result is looked at.
        ViewHelper.toggleEmptyView(FloatSettingsFragment.getEmptyView(this.fragment), false);
        // The class loader must be set before the list is read, so the bundle can rebuild the
        // FloatFaq parcelables.
        bundle.setClassLoader(FloatFaq.class.getClassLoader());
        FloatSettingsFragment.setFaqs(this.fragment, bundle.getParcelableArrayList("key_bundle_result"));
        // A null list and an empty list are treated alike: both the FAQ title and the item
        // container are hidden.
        if (FloatSettingsFragment.getFaqs(this.fragment) == null || FloatSettingsFragment.getFaqs(this.fragment).size() <= 0) {
            FloatSettingsFragment.getLayout(this.fragment).findViewById(R.id.id_faqs).setVisibility(View.GONE);
            FloatSettingsFragment.getLayout(this.fragment).findViewById(R.id.id_faq_items).setVisibility(View.GONE);
        } else {
            int size = FloatSettingsFragment.getFaqs(this.fragment).size();
            // At most five FAQ entries are shown
            if (size > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                relativeLayout = (RelativeLayout) FloatSettingsFragment.getInflater(this.fragment).inflate(R.layout.float_faq_item, null, false);
                ((TextView) relativeLayout.findViewById(R.id.id_question)).setText((i + 1) + "." + FloatSettingsFragment.getFaqs(this.fragment).get(i).question);
                // Each row gets its own listener that holds its FAQ, so a tap opens that entry's
                // answer URL.
                relativeLayout.setOnClickListener(new FaqItemClickListener(this, FloatSettingsFragment.getFaqs(this.fragment).get(i)));
                ((LinearLayout) FloatSettingsFragment.getLayout(this.fragment).findViewById(R.id.id_faq_items)).addView(relativeLayout);
            }
        }
        // The configs are read from the shared cache singleton, not from the request bundle.
        FloatSettingsFragment.setConfigs(this.fragment, FloatWindowConfigCache.getInstance().configs);
        FloatSettingsFragment.setAdapter(this.fragment, this.fragment.new FloatConfigAdapter(FloatSettingsFragment.getConfigs(this.fragment)));
        // The header is added before setAdapter; on older Android versions, ListView rejects a
        // header added after the adapter has been set.
        FloatSettingsFragment.getListView(this.fragment).addHeaderView(FloatSettingsFragment.getLayout(this.fragment));
        FloatSettingsFragment.getListView(this.fragment).setAdapter(FloatSettingsFragment.getAdapter(this.fragment));
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        // On error the FAQ section is hidden, but the config list below is still built exactly as
        // on success.
        ViewHelper.toggleEmptyView(FloatSettingsFragment.getEmptyView(this.fragment), false);
        FloatSettingsFragment.getLayout(this.fragment).findViewById(R.id.id_faqs).setVisibility(View.GONE);
        FloatSettingsFragment.getLayout(this.fragment).findViewById(R.id.id_faq_items).setVisibility(View.GONE);
        FloatSettingsFragment.setConfigs(this.fragment, FloatWindowConfigCache.getInstance().configs);
        FloatSettingsFragment.setAdapter(this.fragment, this.fragment.new FloatConfigAdapter(FloatSettingsFragment.getConfigs(this.fragment)));
        FloatSettingsFragment.getListView(this.fragment).addHeaderView(FloatSettingsFragment.getLayout(this.fragment));
        FloatSettingsFragment.getListView(this.fragment).setAdapter(FloatSettingsFragment.getAdapter(this.fragment));
    }
}
