/*
 * Lets a BitmapTransform from DisplayOptions act as the loader's preprocessor. Whatever bitmap it
 * returns replaces the decoded one before in-memory caching.
 */
package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class ProcessorAdapter implements BitmapProcessor {
    final ImageLoaderService owner;
    final BitmapTransform processor;

    ProcessorAdapter(ImageLoaderService imageLoaderService, BitmapTransform processor) {
        this.owner = imageLoaderService;
        this.processor = processor;
    }

    public final Bitmap process(Bitmap bitmap) {
        return this.processor.process(bitmap);
    }
}
