/*
 * Topic row type for the footer layout: it reuses the shared topic binding from TopicItemBase and
 * then routes taps on the footer container to the row's clickListener.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

public final class FooterTopicItem extends TopicItemBase {

    @Override
    public final HolderTag createHolder(View rootView) {
        return new FooterViewHolder(rootView);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.feed_footer_topic_item;
    }

    @Override
    public final void bindData(HolderTag holder, TopicInfo item) {
        super.bindData(holder, item);
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        LinearLayout footerContainer = footerHolder.footerContainer;
        footerContainer.setOnClickListener(clickListener);
    }

    static final class FooterViewHolder extends TopicViewHolder {

        LinearLayout footerContainer;

        /**
         * The footer container is looked up here, after the base constructor, because the base
         * constructor calls findViews before this body runs; findViews itself adds nothing.
         */
        public FooterViewHolder(View convertView) {
            super(convertView);
            this.footerContainer = (LinearLayout) convertView.findViewById(R.id.feed_topic_footer_container);
        }

        @Override
        final FooterViewHolder findViews(View convertView) {
            return this;
        }
    }
}
