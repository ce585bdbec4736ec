/*
 * Holds the views of a chat history list and drives its touch behaviour. ListTouchHandler, used as
 * the list's touch listener, turns transcript auto-scroll off on every drag and shows a
 * scroll-to-top button once canShowTop is set and the list sits at its top. When the finger lifts
 * while that button shows, it posts itself to load items from index 0 and fire the refresh
 * listener. resetTouch clears canShowTop again. The list, button and adapter fields are not set in
 * this class and must be assigned before touches arrive.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public final class ChatHistoryViewsHandler {
    public final Activity activity;
    public View bottomView;
    public View contentView;
    public ChatListAdapter adapter;
    public ItemsRefreshListener refreshListener;
    public ViewGroup parentView;
    public View headerView;
    public View scrollTopButton;
    public TextView titleView;
    public ListView listView;
    public ListTouchHandler touchHandler;
    public ListScrollListener scrollListener;
    final Fragment fragment;
    final String tag = "ChatHistoryViewsHandler";
    final boolean transcriptEnabled = false;

    public final class EmptyTouchListener implements TouchGestureDetector.Listener {
        @Override
        public final void onTap(View view) {
        }

        @Override
        public final void onLongTap(View view) {
        }
    }

    public interface ItemsRefreshListener {
        void onRefresh();
    }

    public final class ListTouchHandler implements View.OnTouchListener, Runnable {
        /**
         * Exposes the enclosing handler so ScrollTopRunnable can reach its listView.
         */
        public final ChatHistoryViewsHandler outer = ChatHistoryViewsHandler.this;
        /**
         * Gates the scroll-to-top button; resetTouch clears it and nothing in this class sets it
         * true.
         */
        public boolean canShowTop = false;
        /**
         * Set when run() is posted, so a later finger-up does not post a second run.
         */
        public boolean scheduled = false;
        boolean touching = false;

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // The mask drops the pointer index bits.
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (action == MotionEvent.ACTION_UP) {
                touching = false;
                // run() is posted through the button's handler and executes 100 ms later on the UI
                // thread, and only while the button is visible.
                if (ChatHistoryViewsHandler.this.scrollTopButton.getVisibility() == View.VISIBLE && !this.scheduled) {
                    this.scheduled = true;
                    ChatHistoryViewsHandler.this.scrollTopButton.postDelayed(this, 100);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                // The button appears only while canShowTop is set and the list is empty or at its
                // very top.
                if (this.canShowTop) {
                    ChatHistoryViewsHandler chatListViewHandler = ChatHistoryViewsHandler.this;
                    // list is empty or scrolled to its very top
                    if (chatListViewHandler.listView.getChildCount() <= 0 || (chatListViewHandler.listView.getFirstVisiblePosition() == 0 && chatListViewHandler.listView.getChildAt(0).getTop() == 0)) {
                        ChatHistoryViewsHandler.this.scrollTopButton.setVisibility(View.VISIBLE);
                    }
                }
                // Every drag switches transcript mode off, so new items do not pull the list to
                // the bottom while the user scrolls.
                ChatHistoryViewsHandler.this.setTranscriptEnabled(false);
            }
            // Returning false leaves the event to the list, so its normal scrolling still works.
            return false;
        }

        @Override
        public final void run() {
            // Nothing loads when the adapter is missing or empty; otherwise items load from index
            // 0 and the refresh listener, if any, is told afterwards.
            if (ChatHistoryViewsHandler.this.adapter != null && ChatHistoryViewsHandler.this.adapter.getCount() > 0) {
                ChatHistoryViewsHandler.this.adapter.load(0);
                if (ChatHistoryViewsHandler.this.refreshListener != null) {
                    ChatHistoryViewsHandler.this.refreshListener.onRefresh();
                }
            }
        }
    }

    public final class ListScrollListener implements AbsListView.OnScrollListener {
        @Override
        public final void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
        }
    }

    public ChatHistoryViewsHandler(Fragment fragment) {
        this.fragment = fragment;
        // The activity is read once here, so it reflects the fragment's attachment at construction
        // time.
        this.activity = fragment.getActivity();
    }

    public final void setTranscriptEnabled(boolean z) {
        // true maps to always-scroll, which keeps the list at its newest items; false turns that
        // off.
        this.listView.setTranscriptMode(z ? AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    public final void resetTouch() {
        // Null-safe, so it can run before a touch handler exists.
        if (this.touchHandler != null) {
            this.touchHandler.canShowTop = false;
        }
    }
}
