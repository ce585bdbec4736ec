/*
 * Clickable span for a link in post text whose query may carry a video address. The constructor
 * extracts the "video" parameter and appends the link to a candidate list. On click, a link with a
 * video opens that address directly. Otherwise the non-video candidates go to an image gallery
 * that starts at this link's position.
 */
package unnamed;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class VideoLinkSpan extends ClickableSpan {
    /**
     * The list passed in is stored as is, so the constructor appends to the caller's list and
     * onClick removes video entries from that same list.
     */
    private List<String> candidates;
    private String sourceText;
    private String videoUrl;

    public VideoLinkSpan(String source, List<String> candidateUrls) {
        sourceText = source;
        videoUrl = parseVideoUrl(source);

        if (candidateUrls != null) {
            candidates = candidateUrls;
        } else {
            candidates = new ArrayList<>();
        }
        candidates.add(source);
    }

    @Override
    public final void onClick(View view) {
        Object pressed = view.getTag(R.id.view_link_clicked_state);
        if (pressed != null && pressed.equals(true)) {
            view.setTag(R.id.view_link_clicked_state, false);
            return;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            List<String> removable = null;

            // Keep only the entries that are not video links
            if (candidates != null && candidates.size() != 0) {
                removable = candidates;
                Iterator<String> iterator = removable.iterator();
                while (iterator.hasNext()) {
                    if (!TextUtils.isEmpty(parseVideoUrl(iterator.next()))) {
                        iterator.remove();
                    }
                }
            }

            // Example: candidates [a, v, b], where v has a video and this link is b, become [a,
            // b], so the gallery opens at index 1. If this link is not found, it opens at index 0.
            String[] options = new String[removable.size()];
            removable.toArray(options);
            String[] dialogOptions = ForumTextUtils.resolveUrls(options);
            int position = 0;
            for (int i = 0; i < removable.size(); i++) {
                if (sourceText.equals(removable.get(i))) {
                    position = i;
                    break;
                }
            }
            ToastUtil3.showImageGallery(dialogOptions, position);
        } else {
            AppInfoHelper.openUrl(videoUrl);
        }
    }

    private static String parseVideoUrl(String source) {
        if (TextUtils.isEmpty(source))
            return "";
        // Parses the query into JSON and reads "video"; optString gives an empty string when the
        // key is absent.
        return AppUtils.parseQueryToJson(source, false).optString("video");
    }
}
