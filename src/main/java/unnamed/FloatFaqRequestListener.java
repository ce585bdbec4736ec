package unnamed;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.model.FloatFaq;
import cn.brivovia.gamemanager.settings.genericsetting.FloatSettingsFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class FloatFaqRequestListener implements RequestManager.RequestListener {
    final FloatSettingsFragment this$0;

    public FloatFaqRequestListener(FloatSettingsFragment floatSettingsFragment) {
        this.this$0 = floatSettingsFragment;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        RelativeLayout relativeLayout;
        ViewHelper.toggleEmptyView(FloatSettingsFragment.getEmptyView(this.this$0), false);
        bundle.setClassLoader(FloatFaq.class.getClassLoader());
        FloatSettingsFragment.setFaqs(this.this$0, bundle.getParcelableArrayList("key_bundle_result"));
        if (FloatSettingsFragment.getFaqs(this.this$0) == null || FloatSettingsFragment.getFaqs(this.this$0).size() <= 0) {
            FloatSettingsFragment.getLayout(this.this$0).findViewById(R.id.id_faqs).setVisibility(8);
            FloatSettingsFragment.getLayout(this.this$0).findViewById(R.id.id_faq_items).setVisibility(8);
        } else {
            int size = FloatSettingsFragment.getFaqs(this.this$0).size();
            // At most five FAQ entries are shown
            if (size > 5) {
                size = 5;
            }
            for (int i = 0; i < size; i++) {
                relativeLayout = (RelativeLayout) FloatSettingsFragment.getInflater(this.this$0).inflate(2130903635, null, false);
                ((TextView) relativeLayout.findViewById(R.id.id_question)).setText((i + 1) + "." + ((FloatFaq) FloatSettingsFragment.getFaqs(this.this$0).get(i)).question);
                relativeLayout.setOnClickListener(new FaqItemClickListener(this, (FloatFaq) FloatSettingsFragment.getFaqs(this.this$0).get(i)));
                ((LinearLayout) FloatSettingsFragment.getLayout(this.this$0).findViewById(R.id.id_faq_items)).addView(relativeLayout);
            }
        }
        FloatSettingsFragment.setConfigs(this.this$0, FloatWindowConfigCache.getInstance().configs);
        FloatSettingsFragment.setAdapter(this.this$0, this.this$0.new FloatConfigAdapter(FloatSettingsFragment.getConfigs(this.this$0)));
        FloatSettingsFragment.getListView(this.this$0).addHeaderView(FloatSettingsFragment.getLayout(this.this$0));
        FloatSettingsFragment.getListView(this.this$0).setAdapter(FloatSettingsFragment.getAdapter(this.this$0));
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestListener
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        ViewHelper.toggleEmptyView(FloatSettingsFragment.getEmptyView(this.this$0), false);
        FloatSettingsFragment.getLayout(this.this$0).findViewById(R.id.id_faqs).setVisibility(8);
        FloatSettingsFragment.getLayout(this.this$0).findViewById(R.id.id_faq_items).setVisibility(8);
        FloatSettingsFragment.setConfigs(this.this$0, FloatWindowConfigCache.getInstance().configs);
        FloatSettingsFragment.setAdapter(this.this$0, this.this$0.new FloatConfigAdapter(FloatSettingsFragment.getConfigs(this.this$0)));
        FloatSettingsFragment.getListView(this.this$0).addHeaderView(FloatSettingsFragment.getLayout(this.this$0));
        FloatSettingsFragment.getListView(this.this$0).setAdapter(FloatSettingsFragment.getAdapter(this.this$0));
    }
}
