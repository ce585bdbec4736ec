/*
 * Toolbar view that inflates its layout into itself, exposes some child views publicly and
 * forwards clicks to a ToolBarListener. The constructor registers itself as click listener on the
 * logo, search field, search button, top button, download button and more view. onClick then maps
 * each view id to one listener callback, logging a statistic first for the more view. applyTheme
 * re-applies colours and drawables from resource reference strings and can be called any number of
 * times.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ColorResolver;
import unnamed.ResourceStyler;
import unnamed.StatisticsTracker;

/**
 * 主工具栏
 */
public class MainToolBar extends FrameLayout implements View.OnClickListener {

    private View rootView;

    public ImageView logoView;

    private View backgroundView;

    public View searchBackground;

    private TextView searchInput;

    private ImageButton searchButton;

    private ImageButton topButton;

    public ActionDownloadManagerButton downloadManagerButton;

    public ActionMoreView moreView;

    /**
     * May stay null, in which case every click is ignored.
     */
    public ToolBarListener listener;

    /**
     * Source tag sent with the more-button statistic; callers can replace it.
     */
    public String statSource = "qt_all";

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and wiring run once
     * per instance.
     */
    public MainToolBar(Context context) {
        this(context, null);
    }

    public MainToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as root attaches the layout's views as children, which is why
        // findViewById works straight after.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ng_toolbar_activity_main, this);

        logoView = (ImageView) findViewById(R.id.toolbar_logo);
        backgroundView = findViewById(R.id.toolbar_bg);
        backgroundView.setBackgroundColor(getContext().getResources().getColor(R.color.ng_toolbar_bg));

        searchBackground = findViewById(R.id.toolbar_search_bg);
        searchInput = (TextView) findViewById(R.id.toolbar_search_input);
        searchButton = (ImageButton) findViewById(R.id.toolbar_search);

        topButton = (ImageButton) findViewById(R.id.toolbar_top);
        downloadManagerButton = (ActionDownloadManagerButton) findViewById(R.id.toolbar_download);
        moreView = (ActionMoreView) findViewById(R.id.more);

        searchInput.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        moreView.setOnClickListener(this);
        downloadManagerButton.setOnClickListener(this);
        logoView.setOnClickListener(this);
    }

    /**
     * Hidden means GONE, so the view frees its space; it returns this so calls can be chained.
     */
    public final MainToolBar setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * One callback per clickable child; onClick invokes at most one per click.
     */
    public interface ToolBarListener {
        public void onLogoClick();

        public void onSearchInputClick();

        public void onSearchClick();

        public void onTopClick();

        public void onDownloadClick();

        public void onMoreClick();
    }

    public final void setSearchText(CharSequence text) {
        searchInput.setText(text);
    }

    public final String getSearchText() {
        return searchInput.getText().toString();
    }

    public final void applyTheme() {
        ResourceStyler.applyBackgroundColor(backgroundView, "@color/ng_toolbar_bg_color");
        ResourceStyler.applyStyle(logoView, "@drawable/ng_toolbar_logo_image");

        ResourceStyler.applyStyle(searchButton, "@drawable/ng_search_search_icon");
        ResourceStyler.applyStyle(moreView, "@drawable/ng_toolbar_more_icon");

        ResourceStyler.applyStyle(searchBackground, "@drawable/ng_search_input_bg");
        ResourceStyler.applyStyle(searchInput, "@color/ng_toolbar_search_text_color");

        // The hint colour is resolved separately from the text colour applied above.
        searchInput.setHintTextColor(ColorResolver.getColor("@color/ng_toolbar_search_hint_text_color"));

        // Styles the download button's icon child rather than the button itself.
        ResourceStyler.applyStyle(downloadManagerButton.iconView, "@drawable/ng_toolbar_download_icon");
    }

    @Override
    public void onClick(View v) {

        if (listener == null) {
            return;
        }

        int viewId = v.getId();
        switch (viewId) {
            case R.id.toolbar_logo:
                listener.onLogoClick();
                break;
            case R.id.toolbar_search_input:
                listener.onSearchInputClick();
                break;
            case R.id.toolbar_search:
                listener.onSearchClick();
                break;
            case R.id.toolbar_top:
                listener.onTopClick();
                break;
            case R.id.toolbar_download:
                listener.onDownloadClick();
                break;
            case R.id.more:
                // Only the more view logs a statistic, tagged with statSource, before its callback
                // runs.
                StatisticsTracker.getInstance().recordAction("btn_more", statSource);
                listener.onMoreClick();
                break;
        }

    }

}
