/*
 * Opens the image gallery at the picture whose url matches the clicked view's String tag, and
 * records a btn_picture statistics event. pictureList is preferred and is copied into pictureUrls
 * on each click. pictureUrls is used as a fallback only when pictureList is null.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

public final class PictureClickListener implements View.OnClickListener {
    ArrayList<String> pictureList;
    String[] pictureUrls;
    public String statPrefix = "";
    private int forumId;

    public PictureClickListener(ArrayList<String> pictureList, int forumId) {
        this.pictureList = pictureList;
        this.forumId = forumId;
    }

    // opens the gallery at the clicked picture, or at the first one if it is not found
    @Override
    public final void onClick(View view) {
        try {
            int i;
            String tag = (String) view.getTag();
            // With an empty tag nothing happens, since the fallback branch also needs a tag.
            if (this.pictureList == null || TextUtils.isEmpty(tag)) {
                if (this.pictureUrls != null && !TextUtils.isEmpty(tag)) {
                    int size = this.pictureUrls.length;
                    if (size > 0) {
                        // This is a linear search using equals. An unmatched tag leaves i equal to
                        // size, which is reset to 0. For example, a tag equal to the third url
                        // gives position 2.
                        for (i = 0; i < size && !tag.equals(this.pictureUrls[i]); i++) {
                        }
                        if (i >= size) {
                            i = 0;
                        }
                        ToastUtil3.showImageGallery(this.pictureUrls, i);
                    }
                    StatisticsTracker.getInstance().trackEvent("btn_picture", this.statPrefix + "tzxqy_all", "" + this.forumId, "");
                }
            } else {
                int size2 = this.pictureList.size();
                if (size2 > 0) {
                    i = 0;
                    while (i < size2) {
                        if (tag.equals(this.pictureList.get(i))) {
                            break;
                        }
                        i++;
                    }
                    if (i >= size2) {
                        i = 0;
                    }
                    // The array is rebuilt from the list on every click, so later changes to the
                    // list show up and also replace the fallback array.
                    this.pictureUrls = new String[size2];
                    this.pictureList.toArray(this.pictureUrls);
                    ToastUtil3.showImageGallery(this.pictureUrls, i);
                }
                StatisticsTracker.getInstance().trackEvent("btn_picture", this.statPrefix + "tzxqy_all", "" + this.forumId, "");
            }
        } catch (Exception e) {
        }
    }
}
