/*
 * Small square floating window that shows an icon over a ripple animation. When shown with a
 * transition object, it loads the icon, starts the ripple in its normal color, and moves to the
 * object's from coordinates. Commands 40 and 41 change the ripple color. Every other command, like
 * every show, also reaches the base class.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.floating.window.im.view.RippleBackground;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import standout.StandOutLayoutParams;

public class RippleWindowView extends BaseFloatWindow {
	private int activeRippleColor;
	private NGImageView iconImage;
	private int normalRippleColor;
	private RippleBackground rippleBackground;

	public RippleWindowView(WindowContext context, Integer id) {
		super(context, id);

		// Both colors are read once here, so the command handler switches colors without touching
		// resources.
		Resources resources = context.service.getApplicationContext().getResources();
		this.normalRippleColor = resources.getColor(R.color.float_ripple_normal);
		this.activeRippleColor = resources.getColor(R.color.float_ripple_active);
	}

	@Override
	public StandOutLayoutParams onRequestLayoutParams() {
		// The same dimension is used for width and height, so the window is square and centred.
		int size = this.holderService.getResources().getDimensionPixelOffset(R.dimen.float_ripple_window_size);
		return new StandOutLayoutParams(this.holderService, onRequestWindowFlags(), size, size,
				StandOutLayoutParams.CENTER, StandOutLayoutParams.CENTER);
	}

	public void onCreateAndAttachView(FrameLayout frameLayout) {
		this.container = ((ViewGroup) LayoutInflater.from(this.holderService).inflate(R.layout.float_ripple_window, frameLayout,
				true));
		// The ripple is made visible when the window is created, but it only animates once onShown
		// starts it.
		this.rippleBackground = ((RippleBackground) this.container.findViewById(R.id.layout_float_window_ripple_bg));
		this.rippleBackground.setVisibility(View.VISIBLE);
		this.iconImage = ((NGImageView) this.container.findViewById(R.id.iv_icon));
	}

	@Override
	public boolean onShown(AttachedWindow paramAttachedWindow, Bundle paramBundle) {
		// With no bundle or no transition_obj, nothing is set up here: no icon, no ripple and no
		// move.
		if (paramBundle != null) {
			Parcelable parcelable = null;
			// Sets the class loader so that the TransitionObject parcelable can be read from the
			// bundle.
			paramBundle.setClassLoader(TransitionObject.class.getClassLoader());

			parcelable = paramBundle.getParcelable("transition_obj");
			if (parcelable != null) {
				TransitionObject transObj = (TransitionObject) parcelable;

				// With an empty icon URL no image is loaded, and the ripple still starts.
				if (!TextUtils.isEmpty(transObj.iconUrl)) {
					this.iconImage.loadImage(transObj.iconUrl, FloatWindowStackManager.getInstance()
							.getRoundedBitmapOptions(), null);
				}

				rippleBackground.setRippleColor(normalRippleColor);
				rippleBackground.startRippleAnimation();

				// Moves the window to the transition object's from position, replacing the centred
				// layout.
				StandOutLayoutParams param = paramAttachedWindow.getLayoutParams();
				param.x = transObj.fromX.intValue();
				param.y = transObj.fromY.intValue();
				getWindowManager().updateLayout(windowId, param);
			}
		}
		return super.onShown(paramAttachedWindow, paramBundle);
	}

	@Override
	public boolean onReceiveCommand(int paramInt, Bundle paramBundle) {
		switch (paramInt) {
		case 40: // NORMAL
			rippleBackground.setRippleColor(normalRippleColor);
			break;
		case 41: // ACTIVE
			rippleBackground.setRippleColor(activeRippleColor);
			break;
		}
		// Unmatched command ids leave the color unchanged and still go to the base handler.
		return super.onReceiveCommand(paramInt, paramBundle);
	}
}
