/*
 * Builds two ThreadItems by hand, gives them to SearchPostAdapter and inspects the rows it
 * returns. The second getView passes the first row back as convertView, so the test also covers a
 * recycled row losing the badge and padding of the tagged item.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A thread search result row: a tagged thread gets its badge and a title moved right to make room
 * for it, without its HTML; a plain thread shows no badge; both show replies/views.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPostAdapterTest {

    @Test
    public void taggedThreadShowsBadgePlainThreadDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchPostFragment fragment = new SearchPostFragment();
        // ThreadItem is an inner class, so creating one needs a fragment instance.
        SearchPostFragment.ThreadItem hot = fragment.new ThreadItem();
        hot.subject = "<b>攻略</b>合集";
        hot.replies = 5;
        hot.views = 120;
        // A non-empty tag marks the thread; plain's empty tag leaves it without a badge.
        hot.tag = "火";
        hot.authorName = "玩家";
        SearchPostFragment.ThreadItem plain = fragment.new ThreadItem();
        plain.subject = "新手提问";
        plain.tag = "";
        ArrayList<SearchPostFragment.ThreadItem> items = new ArrayList<SearchPostFragment.ThreadItem>();
        items.add(hot);
        items.add(plain);
        SearchPostAdapter adapter = new SearchPostAdapter(items, activity);
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ng_forum_topic_recommended_iv).getVisibility());
        // The bold tags are stripped and six spaces put in front: "<b>攻略</b>合集" becomes "
        // 攻略合集".
        assertEquals("      攻略合集", ((TextView) row.findViewById(R.id.ng_forum_topic_title_tv)).getText().toString());
        // Replies and views are joined by a slash, 5 and 120 giving 5/120; the browse view carries
        // the author's name.
        assertEquals("5/120", ((TextView) row.findViewById(R.id.ng_forum_topic_reply_tv)).getText().toString());
        assertEquals("玩家", ((TextView) row.findViewById(R.id.ng_forum_topic_browse_tv)).getText().toString());

        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.ng_forum_topic_recommended_iv).getVisibility());
        assertEquals("新手提问", ((TextView) row.findViewById(R.id.ng_forum_topic_title_tv)).getText().toString());
    }
}
