/*
 * Load listener for one image tag that occupies [start, end) of a Spannable. Each callback decodes
 * a bitmap: a loading placeholder when the load starts, the failure image on error, the loaded
 * bitmap on success, or the memory-cached bitmap (else the failure image) on cancel. It sizes the
 * bitmap with ForumImageSizeUtils.calculateSize and sets it as an ImageSpan over the range. If
 * tags is non-null it adds a VideoLinkSpan, and if an EditText was given it posts an
 * EditTextSpanUpdater to the UI thread so the view shows the change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import java.util.List;

final class SpannableImageLoader implements ImageOptions.LoadListener {

   final Context context;
   final Spannable spannable;
   final int start;
   final int end;
   final List tags;
   /**
    * The derived URL from AvatarUrlHelper, used only for the VideoLinkSpan; it is not the URL that
    * the callbacks receive.
    */
   final String imageUrl;
   final EditText editText;
   /**
    * Cursor position restored in editText after each refresh.
    */
   final int position;


   SpannableImageLoader(Context context, Spannable spannable, int start, int end, List tags, String imageUrl, EditText editText, int position) {
      this.context = context;
      this.spannable = spannable;
      this.start = start;
      this.end = end;
      this.tags = tags;
      this.imageUrl = imageUrl;
      this.editText = editText;
      this.position = position;
   }

   @Override
   public final void onLoadingStarted(String imageUrl, View view) {
      Bitmap image = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.forum_img_loading);
      ImageSize size = ForumImageSizeUtils.calculateSize(image, this.context);
      // Either the decoded bitmap or the computed size may be null; in that case no span is set
      // and editText is not refreshed.
      if(image != null && size != null) {
         BitmapDrawable imageDrawable = new BitmapDrawable(image);
         imageDrawable.setBounds(0, 0, size.width, size.height);
         // SPAN_EXCLUSIVE_EXCLUSIVE stops text typed at either edge from joining the image span.
         this.spannable.setSpan(new ImageSpan(imageDrawable), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         if(this.tags != null) {
            this.spannable.setSpan(new VideoLinkSpan(this.imageUrl, this.tags), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

         if(this.editText != null) {
            // Loader callbacks may run off the UI thread, so the EditText update is posted rather
            // than done here.
            TaskRunner.runOnUiThread(new EditTextSpanUpdater(this.editText, this.spannable, this.position));
         }

      }
   }

   @Override
   public final void onLoadingFailed(String imageUrl, View view) {
      Bitmap image = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.forum_img_load_failed);
      ImageSize size = ForumImageSizeUtils.calculateSize(image, this.context);
      if(image != null && size != null) {
         BitmapDrawable imageDrawable = new BitmapDrawable(image);
         imageDrawable.setBounds(0, 0, size.width, size.height);
         this.spannable.setSpan(new ImageSpan(imageDrawable), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         if(this.tags != null) {
            this.spannable.setSpan(new VideoLinkSpan(this.imageUrl, this.tags), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

         if(this.editText != null) {
            TaskRunner.runOnUiThread(new EditTextSpanUpdater(this.editText, this.spannable, this.position));
         }

      }
   }

   @Override
   public final void onLoadingComplete(String imageUrl, View view, Bitmap image) {
      ImageSize size = ForumImageSizeUtils.calculateSize(image, this.context);
      // Only the loaded bitmap is shown; unlike the other callbacks, there is no resource
      // fallback.
      if(image != null && size != null) {
         BitmapDrawable imageDrawable = new BitmapDrawable(image);
         imageDrawable.setBounds(0, 0, size.width, size.height);
         this.spannable.setSpan(new ImageSpan(imageDrawable), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         if(this.tags != null) {
            this.spannable.setSpan(new VideoLinkSpan(this.imageUrl, this.tags), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

         if(this.editText != null) {
            TaskRunner.runOnUiThread(new EditTextSpanUpdater(this.editText, this.spannable, this.position));
         }

      }
   }

   @Override
   public final void onLoadingCancelled(String imageUrl, View view) {
      // This uses the callback's imageUrl, the loaded URL, to check whether the bitmap reached the
      // memory cache before the cancel.
      Bitmap image = ImageLoaderFacade.getInstance().imageLoader.getMemoryCachedBitmap(imageUrl);
      if(image == null) {
         image = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.forum_img_load_failed);
      }

      ImageSize size = ForumImageSizeUtils.calculateSize(image, this.context);
      if(image != null && size != null) {
         BitmapDrawable imageDrawable = new BitmapDrawable(image);
         imageDrawable.setBounds(0, 0, size.width, size.height);
         this.spannable.setSpan(new ImageSpan(imageDrawable), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         if(this.tags != null) {
            this.spannable.setSpan(new VideoLinkSpan(this.imageUrl, this.tags), this.start, this.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

         if(this.editText != null) {
            TaskRunner.runOnUiThread(new EditTextSpanUpdater(this.editText, this.spannable, this.position));
         }

      }
   }
}
