/*
 * Checks one NGStateView through the loading, error, empty and content states, with a TextView as
 * its content child and a retry listener that counts clicks. Each step sets a state and then reads
 * the visibility of the content and of the view's own loading, error and empty views.
 */
package cn.brivovia.library.uilib.adapter.ngstateview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.brivovia.gamemanager.R;

/** A screen's state view switches between loading, error (with retry), empty and its content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NGStateViewTest {

    @Test
    public void switchesStatesAndRetryCallsBack() {
        // A plain Activity hosts the view, so no app screen is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NGStateView stateView = new NGStateView(activity);
        TextView content = new TextView(activity);
        stateView.addView(content);
        activity.setContentView(stateView);
        final int[] retries = {0};
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retries[0]++;
            }
        });

        stateView.setState(NGStateView.ContentState.LOADING);
        // Loading hides the content as INVISIBLE, which keeps its layout space, while the loading
        // view shows.
        assertEquals(View.INVISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, stateView.loadingView.getVisibility());

        // Passing true yields the network-error message; the state also moves to ERROR and the
        // loading view becomes GONE.
        stateView.showLoadError(true);
        assertEquals(NGStateView.ContentState.ERROR, stateView.stateHolder.state);
        assertEquals(View.GONE, stateView.loadingView.getVisibility());
        assertEquals(activity.getString(R.string.ng_state_view_network_error), stateView.errorMessageView.getText().toString());
        // The retry button inside the error view calls the listener once per click.
        stateView.getErrorView().findViewById(R.id.btn_ng_state_view).performClick();
        assertEquals(1, retries[0]);

        stateView.setEmptyText("还没有内容");
        // setState is called in this test with values from three nested types: State, ContentState
        // and ViewState.
        stateView.setState(NGStateView.State.EMPTY);
        assertEquals(View.VISIBLE, stateView.emptyView.getVisibility());
        assertEquals(View.GONE, stateView.errorView.getVisibility());
        assertEquals("还没有内容", stateView.emptyMessageView.getText().toString());

        // Back to content: the child shows again and the empty view is GONE.
        stateView.setState(NGStateView.ViewState.CONTENT);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, stateView.emptyView.getVisibility());
        assertTrue(stateView.getState() == NGStateView.ContentState.CONTENT);
    }
}
