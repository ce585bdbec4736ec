/*
 * Handles taps in the topic post image grid. If the input helper is showing, hiding the keyboard
 * is posted to the edit text. A tap on the trailing cell opens the image picker; a tap on an image
 * collects each item's URI string, closes the keyboard and popup, and opens a preview with delete
 * at the tapped position.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.sns.publish.PreviewImageWithDeleteFragment;
import cn.brivovia.sns.publish.TopicPostFragment;

import java.util.List;

public final class TopicImageClickListener implements AdapterView.OnItemClickListener {
    final TopicPostFragment fragment;

    public TopicImageClickListener(TopicPostFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (TopicPostFragment.getInputHelper(this.fragment).showing) {
            BrivoViaClientApplication context = TopicPostFragment.getApp(this.fragment);
            EditText editText = TopicPostFragment.getEditText(this.fragment);
            Checks.checkNotNull(editText, "EditText == null");
            Checks.checkNotNull(context, "Context == null");
            // Posting runs the hide after work already queued on the view.
            editText.post(new HideKeyboardTask(context, editText));
        }
        // The last cell is the "add image" slot; any other cell opens the preview.
        if (TopicPostFragment.getImageAdapter(this.fragment).getItems().size() <= 0 || position == TopicPostFragment.getImageAdapter(this.fragment).getItems().size()) {
            TopicPostFragment.getInputHelper(this.fragment).hide();
            TopicPostFragment.openImagePicker(this.fragment);
            return;
        }
        TopicPostFragment topicPostFragment = this.fragment;
        List<UploadRequest> topicImageUris = TopicPostFragment.getImageAdapter(this.fragment).getItems();
        Checks.checkNotNull(topicImageUris, "uris == null");
        int i = 0;
        int size = topicImageUris.size();
        // The array is sized once, and the loop fills it in list order so index i matches grid
        // position i.
        String[] uriStrings = new String[size];
        while (i < topicImageUris.size()) {
            uriStrings[i] = topicImageUris.get(i).uri.toString();
            i++;
        }
        topicPostFragment.hideKeyboard();
        if (topicPostFragment.popup != null) {
            topicPostFragment.popup.dismiss();
        }
        Bundle bundle = new Bundle();
        // The preview gets a JSON of all URIs plus the tapped index, and the count separately;
        // tapping the second of three images passes index 1 and count 3.
        bundle.putString("args_jsonobject", ActivityRouter.buildImageJson(uriStrings, position).toString());
        bundle.putInt("total_count", size);
        topicPostFragment.startFragment(PreviewImageWithDeleteFragment.class, bundle);
    }
}
