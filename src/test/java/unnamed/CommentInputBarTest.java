/*
 * Builds a bare activity whose content holds an InputMethodRelativeLayout with the layout_root id.
 * It attaches a CommentInputBar to the window and that content, and sets the bar's listener to
 * capture sent text. The test then clicks the panel's views in order: send on an empty input, the
 * pop-up button, the first emoticon, and send again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.im.biz.chat.ui.InputMethodRelativeLayout;
import cn.brivovia.library.component.emotion.EmotionSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A topic's comment bar: send does nothing while the input is empty; the emoji button opens the
 * emoticon panel under the bar, a tapped emoticon goes into the input, and send hands the text on.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentInputBarTest {

    @Test
    public void emoticonGoesIntoTheSentComment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        InputMethodRelativeLayout root = new InputMethodRelativeLayout(activity);
        // The root gets its id and is added to the content before CommentInputBar is built on that
        // same content view, so this order must stay.
        root.setId(R.id.layout_root);
        content.addView(root);
        activity.setContentView(content);
        CommentInputBar bar = new CommentInputBar(activity.getWindow(), content);
        // A one-element array lets the anonymous listener store the result while the local stays
        // final.
        final String[] sent = {null};
        bar.listener = new CommentInputBar.CommentInputListener() {
            @Override
            public void onSend(String textMessage) {
                sent[0] = textMessage;
            }

            @Override
            public void onTextChanged2(String s) {
            }
        };

        View send = bar.panel.panelView.findViewById(R.id.btn_send);
        send.performClick();
        // Null here means onSend was not called for the empty input.
        assertNull(sent[0]);

        assertFalse(bar.isPanelShown());
        bar.panel.panelView.findViewById(R.id.ivPopUp).performClick();
        assertTrue(bar.isPanelShown());
        // The cast relies on the emoticon selector being the panel layout's first child once the
        // panel is shown.
        EmotionSelector emoticons = (EmotionSelector) bar.panel.panelLayout.getChildAt(0);
        // Position 0 picks EMOTIONS[0]. The next send must pass on exactly that text, which shows
        // the input held nothing else.
        emoticons.performItemClick(null, 0, 0);
        send.performClick();
        assertEquals(EmotionSelector.EMOTIONS[0], sent[0]);
    }
}
