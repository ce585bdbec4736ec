package cn.brivovia.sns.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import java.util.List;

import unnamed.UploadRequest;

/**
 * The grid of a topic's images; getImages() gives the images chosen so far.
 */
public class TopicImageGrid extends GridView {
    public TopicImageGrid(Context context) {
        super(context);
    }

    public TopicImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<UploadRequest> getImages() {
        return ((TopicImageAdapter) getAdapter()).getItems();
    }
}
