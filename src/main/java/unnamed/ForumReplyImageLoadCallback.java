/*
 * Captcha load callback for the reply form. On success, the bitmap goes into the captcha image
 * view and the view is made visible. On failure, the view shows the loading drawable and its
 * visibility is left unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

public final class ForumReplyImageLoadCallback implements CaptchaLoader.CaptchaCallback {
    final ForumReplyFragment fragment;

    public ForumReplyImageLoadCallback(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure() {
        ForumReplyFragment.getCaptchaImage(this.fragment).setImageResource(R.drawable.forum_captcha_loading);
    }

    @Override
    public final void onSuccess(String url, Bitmap bitmap) {
        ForumReplyFragment.getCaptchaImage(this.fragment).setImageBitmap(bitmap);
        ForumReplyFragment.getCaptchaImage(this.fragment).setVisibility(View.VISIBLE);
    }
}
