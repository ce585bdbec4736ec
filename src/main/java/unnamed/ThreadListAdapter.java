package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.model.pojo.MyThread;

/**
 * A user's threads ("my threads" tab): each row shows the title, the board with the reply and
 * view counts, and when it was posted. Touches on the list go to the swipe handler.
 */
public final class ThreadListAdapter extends BaseAdapter implements View.OnTouchListener {
    public final Context context;
    public ArrayList<MyThread> threads = new ArrayList<MyThread>();
    public FragmentCallback itemListener;
    public SwipeTouchListener touchHandler;
    /** The server's time (seconds) when the list was answered; post times are shown relative to it. */
    public long timeOffset;
    /** Whose threads these are, and whether that is the signed-in user. */
    final int ownerUcId;
    final boolean ownThreads;
    private final LayoutInflater inflater;

    public ThreadListAdapter(Context context, int ucId, boolean ownThreads) {
        this.context = context;
        this.ownerUcId = ucId;
        this.ownThreads = ownThreads;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return threads.size();
    }

    @Override
    public Object getItem(int position) {
        return threads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_my_thread_item, parent, false);
        }
        MyThread thread = threads.get(position);
        ((TextView) convertView.findViewById(R.id.my_thread_title)).setText(Html.fromHtml(thread.subject == null ? "" : thread.subject));
        ((TextView) convertView.findViewById(R.id.my_thread_info)).setText(context.getString(R.string.forum_my_thread_info,
                thread.forumName == null ? "" : thread.forumName, thread.replies, thread.views));
        ((TextView) convertView.findViewById(R.id.my_thread_time)).setText(DateTimeFormatter.formatShortDate(thread.dateline * 1000L, timeOffset * 1000L));
        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler != null && touchHandler.onTouchEvent(event);
    }
}
