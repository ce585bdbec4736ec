/*
 * Names disk-cache files after a decimal hash code: the hash of the suffix ImageUrlBuilder
 * extracts, or of the whole URI when that suffix is empty. Empty or null URIs all share one name.
 */
package unnamed;

import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

final class UrlFileNameGenerator implements FileNameGenerator {
    final ImageLoaderService owner;

    UrlFileNameGenerator(ImageLoaderService imageLoaderService) {
        this.owner = imageLoaderService;
    }

    public final String generate(String imageUri) {
        if (TextUtils.isEmpty(imageUri)) {
            return String.valueOf("".hashCode());
        }
        String suffix = new ImageUrlBuilder(imageUri).getSuffix();
        // URIs with equal suffixes map to the same file name, so they share one cache file.
        if (!TextUtils.isEmpty(suffix)) {
            return String.valueOf(suffix.hashCode());
        }
        return String.valueOf(imageUri.hashCode());
    }
}
