/*
 * Image load callback for the other-forum header. A loaded bitmap is combined with the
 * forum_other_default_bg drawable through createMaskedBitmap and shown as the header. A failed
 * load, or running out of memory while combining, loads a fixed drawable resource into the header
 * instead.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

public final class OtherForumImageLoadListener implements
		ImageOptions.LoadListener {
	final OtherForumFragment fragment;

	public OtherForumImageLoadListener(OtherForumFragment otherforumfragment) {
		fragment = otherforumfragment;
	}

	/**
	 * Start and cancel need no action.
	 */
	public final void onLoadingStarted(String s, View view) {
	}

	public final void onLoadingFailed(String s, View view) {
		OtherForumFragment.getHeaderImage(fragment).loadImage(
				ImageSource.DRAWABLE.toUri("2130838394"),
				OtherForumFragment.getDefaultOptions(fragment), null);
	}

	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// A null or recycled bitmap is skipped and leaves the header unchanged.
		if (bitmap != null && !bitmap.isRecycled())
			try {
				Resources resources = BrivoViaClientApplication.getInstance()
						.getResources();
				int i = R.drawable.forum_other_default_bg;
				// The background is decoded again on every completed load.
				Bitmap bitmap1 = BitmapFactory
						.decodeResource(resources, i);
				bitmap = BitmapFileWriter.createMaskedBitmap(bitmap, bitmap1);
				BitmapDrawable bitmapdrawable = new BitmapDrawable(bitmap);
				OtherForumFragment.getHeaderImage(fragment)
						.setImageDrawable(bitmapdrawable);
			} catch (OutOfMemoryError outofmemoryerror) {
				OtherForumFragment.getHeaderImage(fragment).loadImage(
						ImageSource.DRAWABLE.toUri("2130838394"),
						OtherForumFragment.getDefaultOptions(fragment), null);
			}
	}

	public final void onLoadingCancelled(String s, View view) {
	}
}
