/*
 * A list row view for one notification. When inflation finishes it looks up its child views by id
 * and registers itself as the click listener for the photo and for the row itself. onClick routes
 * each click by view id to the external listener, together with the row's stored position. A
 * static block builds display options that are shared by every instance.
 */
package cn.brivovia.sns.feed.notify.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.ImageOptions;

public class SnsNotifyItemView extends RelativeLayout implements View.OnClickListener {

	public interface ItemActionListener {

		void onPhotoClick(int position);

		void onShareClick(int position);
	}

	public NGImageView avatarView;

	public TextView nameView;

	public TextView timeView;

	public TextView contentView;

	public NGImageView photoView;

	public TextView countView;

	/**
	 * 请务必在inflate到界面之后设置
	 */
	public int position;

	/**
	 * 请务必在inflate到界面之后设置
	 */
	public ItemActionListener listener;

	public SnsNotifyItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SnsNotifyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		avatarView = (NGImageView) findViewById(R.id.avatar);
		nameView = (TextView) findViewById(R.id.name);
		timeView = (TextView) findViewById(R.id.time);
		contentView = (TextView) findViewById(R.id.text);
		countView = (TextView) findViewById(R.id.share_count);
		photoView = (NGImageView) findViewById(R.id.share_photo);
		photoView.setOnClickListener(this);
		// Clicks on the row itself arrive with the row's own id, so they reach onShareClick only
		// when the row carries R.id.share_layout; any other id falls through the switch and does
		// nothing.
		setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_photo:
			listener.onPhotoClick(position);
			break;
		case R.id.share_layout:
			listener.onShareClick(position);
			break;
		}
	}

	public static ImageOptions.DisplayOptions displayOptions;

	static {
		// Runs once when the class loads. RGB_565 stores 2 bytes per pixel instead of 4 for
		// ARGB_8888, and it has no alpha. The later fields are set on the object that
		// withBitmapConfig returns, and that object is the one stored.
		ImageOptions.DisplayOptions options = new ImageOptions.DisplayOptions();
		options.cacheOnDisk = true;
		options.considerExifParams = true;
		ImageOptions.DisplayOptions configured = options.withBitmapConfig(Bitmap.Config.RGB_565);
		configured.imageScaleType = ImageOptions.ScaleTypeCodes.exactSize;
		configured.loadingResId = R.drawable.im_group_logo_loading;
		// The same drawable serves as the loading, empty and failure placeholder.
		configured.emptyResId = R.drawable.im_group_logo_loading;
		configured.failResId = R.drawable.im_group_logo_loading;
		displayOptions = configured;
	}
}
