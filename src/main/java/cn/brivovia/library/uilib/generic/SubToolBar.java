/*
 * A title bar that inflates R.layout.subtoolbar into itself, caches its buttons and title, and
 * routes each of their clicks by view id to one ToolBarListener method. The show and visibility
 * setters return the bar, so calls can be chained; hidden views use GONE, so the rest of the bar
 * can take their space. Clicks do nothing while listener is null. A click on the more button also
 * records a stats event with statTag before the listener is called.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import unnamed.StatisticsTracker;

/**
 * 模块子层级title栏，class子控件固定
 * @see <code>R.layout.subtoolbar</code>
 */
public class SubToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * the ToolBarListener
     */
    public ToolBarListener listener;
	
	/**
	 * Label sent with the more button's stats event; callers can replace it before clicks happen.
	 */
	public String statTag = "qt_all";
	
    /**
     * the contain View
     */
	public View container;
	
	/*===== 0.返回键 =====*/
	private ImageButton backButton;
	
	/*===== 1.文本按键 =====*/
	private Button closeButton;
	
	/*===== 2.中间区域View和操作 =====*/
	
	/**
	 * 中间按键和操作区域
	 */
    public TextView titleView;
    
    /**
     * 搜索按钮
     */
    public ImageButton searchButton;
    
    /**
     * 分享按钮
     */
    private View shareButton;

    /**
     * 下载管理 动作按钮
     */
    private ActionDownloadManagerButton downloadButton;
    
    /**
     * 更多相关动作的按钮
     */
    public ActionMoreView moreButton;
    
    /*====  3.最右按键 =======*/    
    /**
     * 文本操作，确定，完成。。。
     */
    private Button optionTextButton;
    
    /**
     * 操作按钮等，视情况定
     */
    private ImageButton optionIconButton;
	
    /**
     * 初始化时填充布局
     */
    private View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.subtoolbar, this);
    
    public SubToolBar(Context context) {
        this(context, null);
    }
    
    public SubToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SubToolBar(Context context, AttributeSet attrs, int defStyle) {
        // Field initializers run after super returns and before the rest of this body, so the
        // layout is already inflated into this bar when the lookups below run.
        super(context, attrs, defStyle);
        // 容器
        container = findViewById(R.id.subtoolbar_bar);

        // 初始按钮
        backButton = (ImageButton) findViewById(R.id.bar_btn_back);
        closeButton = (Button) findViewById(R.id.bar_btn_close);
        titleView = (TextView) findViewById(R.id.bar_txt_title);
        searchButton = (ImageButton) findViewById(R.id.bar_btn_action_search);
        shareButton = findViewById(R.id.bar_btn_action_share);
        downloadButton = (ActionDownloadManagerButton) findViewById(R.id.bar_btn_action_download);
        moreButton = (ActionMoreView) findViewById(R.id.bar_btn_action_more);
        optionTextButton = (Button) findViewById(R.id.btn_option_text);
        optionIconButton = (ImageButton) findViewById(R.id.bar_btn_action_option);
        
        // 设置按钮的点击事件
        backButton.setOnClickListener(this);
        // Every cached view, the title included, uses this bar as its click handler, and onClick
        // tells them apart by id. A layout missing any of these ids makes these calls throw.
        closeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        optionTextButton.setOnClickListener(this);
        optionIconButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

	// 设置视图可见性
	public final SubToolBar setViewVisible(View view, boolean visible) {
		// Returns this so calls chain, for example showBackButton().setMoreVisible(false).
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * 显示后退键
	 */
	public final SubToolBar showBackButton() {
		return setViewVisible(backButton, true);
	}

	/**
	 * 显示关闭按钮
	 */
	public final SubToolBar showCloseButton() {
		return setViewVisible(closeButton, true);
	}

    /**
     * Show the share button.
     */
    public final SubToolBar showShareButton() {
        return setViewVisible(shareButton, true);
    }

	/**
	 * Set the download button visibility.
	 * 
	 * @param visible
	 *            The visibility.
	 */
    public final SubToolBar setDownloadVisible(boolean visible) {
        return setViewVisible(downloadButton, visible);
    }

	/**
	 * Set the more button visibility.
	 * 
	 * @param visible
	 *            The visibility.
	 */
	public final SubToolBar setMoreVisible(boolean visible) {
		return setViewVisible(moreButton, visible);
	}

	/**
	 * Set the option text button visibility.
	 */
	public final SubToolBar setOptionTextVisible(boolean visible) {
		return setViewVisible(optionTextButton, visible);
	}

	/**
	 * Set the option text button enabled.
	 */
	public final SubToolBar setOptionTextEnabled(boolean enabled) {
		// Only the enabled state changes; visibility is left as it is.
		optionTextButton.setEnabled(enabled);
		return this;
	}

	/**
	 * Set the option icon button visibility.
	 */
	public final SubToolBar setOptionIconVisible(boolean visible) {
		return setViewVisible(optionIconButton, visible);
	}

	/**
	 * Set the option text button text.
	 */
	public final void setOptionText(CharSequence optionText) {
		// Returns nothing, so unlike the visibility setters it can't continue a chain.
		optionTextButton.setText(optionText);
	}

	/**
	 * Set the option icon button image.
	 */
	public final void setOptionIcon(int resource) {
		optionIconButton.setImageResource(resource);
	}

	/**
	 * Get the option icon button or text button or more button which is visible.
	 */
	public final View getVisibleOptionView() {
		// Checks the icon button first, then the text button; if neither is VISIBLE the more
		// button is returned, whether it is visible itself or not. Example: icon GONE and text
		// VISIBLE gives the text button.
		return optionIconButton.getVisibility() == View.VISIBLE ? optionIconButton :
			optionTextButton.getVisibility() == View.VISIBLE ? optionTextButton : moreButton;
	}

	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Ids without a case, such as the container's, are ignored.
			switch (v.getId()) {
			case R.id.bar_btn_back:
				listener.onBackClick();
				break;
			case R.id.bar_btn_close:
				listener.onCloseClick();
				break;
			case R.id.btn_option_text:
				listener.onOptionTextRightClick();
				break;
			case R.id.bar_btn_action_search:
				listener.onSearchIconClick();
				break;
			case R.id.bar_btn_action_download:
				listener.onDownloadMangerClick();
				break;
			case R.id.bar_btn_action_more:
				// The event is recorded before the listener runs, so it is sent even if the
				// listener throws.
				StatisticsTracker.getInstance().trackEvent("btn_more", this.statTag);
				listener.onMoreClick();
				break;
			case R.id.bar_btn_action_option:
				listener.onOptionIconRightClick();
				break;
			case R.id.bar_btn_action_share:
				listener.onShareIconClick();
				break;
			case R.id.bar_txt_title:
				listener.onTitleClick();
				break;
			}
		}
	}

	/**
	 * All nine callbacks must be implemented, and each answers exactly one button id in onClick.
	 */
	public static interface ToolBarListener {
		/*===== 返回键 ====== */
		void onBackClick();
		/*===== 文本按键 ====== */
		void onCloseClick();
		void onOptionTextRightClick();
		/*===== 中间 ====== */
		void onTitleClick();
		void onSearchIconClick();
		void onShareIconClick();
		void onDownloadMangerClick();
		void onMoreClick();
		/*===== 最右文本 ====== */
		void onOptionIconRightClick();
	}
}
