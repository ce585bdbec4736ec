/*
 * Gathers the app's generated R.styleable attribute arrays under one holder, so custom views can
 * read their layout attributes through these names.
 */
package unnamed;

import cn.brivovia.gamemanager.R;

/**
 * The attribute lists that the app's custom views read from their layout (res/values/uilib_attrs.xml).
 */
public final class AttrStyleables {

    private AttrStyleables() {
    }

    public static final class StyleableAttrs {
        public static final int[] RoundImageView = R.styleable.RoundImageView;
        /**
         * The same array as RoundImageView, under a second name.
         */
        public static final int[] roundImageViewAttrs = R.styleable.RoundImageView;
        public static final int[] PageIndicator = R.styleable.PageIndicator;
        public static final int[] SlideShowPageIndicator = R.styleable.SlideShowPageIndicator;
        public static final int[] BottomLoadListView = R.styleable.BottomLoadListView;
        public static final int[] ExpandableTextLayout = R.styleable.ExpandableTextLayout;
        public static final int[] VoteWidget = R.styleable.VoteWidget;
        /**
         * Points to the BubbleImageView attributes despite the different field name.
         */
        public static final int[] bubbleImageViewAttrs = R.styleable.BubbleImageView;

        private StyleableAttrs() {
        }
    }
}
