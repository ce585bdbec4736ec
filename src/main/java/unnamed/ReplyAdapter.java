/*
 * Renders a timeline of a user's forum replies, each row showing a two-digit day, a month label,
 * the cleaned reply text and the cleaned title of the original thread. Each row compares its
 * createTime with the previous entry to decide on the timeline lines and a year header, so replies
 * have to be ordered by date for the grouping to hold. Content and title clicks go to listener
 * classes that read ownerUcId and urlTemplate from this adapter and call back into
 * openReplyTarget, which chooses between the native post detail screen and a web page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.model.pojo.MyReply;
import cn.brivovia.genericframework.basic.Environment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.util.ArrayList;

public final class ReplyAdapter extends BaseAdapter implements View.OnTouchListener {
    private LayoutInflater inflater;
    /**
     * Chooses between the two wordings of the year header.
     */
    private boolean ownReplies = true;
    public FragmentCallback itemListener = null;
    public SwipeTouchListener touchHandler;
    private Environment environment;
    /**
     * Must be set before any row is clicked, because the listeners call toString on it and fill in
     * its {replyId} and {topicId} placeholders.
     */
    public String urlTemplate;
    public long timestamp;
    public ArrayList<MyReply> replies = new ArrayList();
    public Context context;

    /**
     * Package-visible so the click listeners can compare it with the signed-in account's id when
     * tracking.
     */
    int ownerUcId;

    public ReplyAdapter(Context context, int ucId, boolean ownReplies, Environment environment) {
        this.context = context;
        this.ownerUcId = ucId;
        this.ownReplies = ownReplies;
        this.environment = environment;
        this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
    }

    public final int getCount() {
        return this.replies.size();
    }

    public final Object getItem(int position) {
        return this.replies.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * position must be valid; each row reads its own entry and, when position > 0, the one before
     * it.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        MyReply reply = this.replies.get(position);
        ReplyHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.forum_my_reply_item, (ViewGroup)null);
            holder = new ReplyHolder();
            holder.contentView = (TextView)convertView.findViewById(R.id.reply_content);
            holder.titleView = (TextView)convertView.findViewById(R.id.favorite_title);
            holder.topLine = convertView.findViewById(R.id.reply_top_line);
            holder.bottomLine = convertView.findViewById(R.id.reply_bottom_line);
            holder.dayView = (TextView)convertView.findViewById(R.id.reply_day);
            holder.monthView = (TextView)convertView.findViewById(R.id.reply_month);
            holder.headerView = (TextView)convertView.findViewById(R.id.reply_year_header);
        } else {
            holder = (ReplyHolder)convertView.getTag();
        }

        TextView dayView = holder.dayView;
        // createTime is in seconds and is widened to long before being multiplied by 1000, which
        // avoids int overflow. Days below 10 get a leading zero, e.g. 7 becomes "07".
        int day = CommonUtils.getDayOfMonth((long)this.replies.get(position).createTime * 1000L);
        dayView.setText(day < 10 ? "0" + day : String.valueOf(day));
        TextView monthView = holder.monthView;
        String month;
        // Maps the month index from getMonth to a label, with case 0 giving the first month; any
        // value outside the listed cases falls back to the first month's label.
        switch(CommonUtils.getMonth((long)this.replies.get(position).createTime * 1000L)) {
            case 0:
                month = "一月";
                break;
            case 1:
                month = "二月";
                break;
            case 2:
                month = "三月";
                break;
            case 3:
                month = "四月";
                break;
            case 4:
                month = "五月";
                break;
            case 5:
                month = "六月";
                break;
            case 6:
                month = "七月";
                break;
            case 7:
                month = "八月";
                break;
            case 8:
                month = "九月";
                break;
            case 9:
                month = "十月";
                break;
            case 10:
                month = "十一月";
                break;
            case 11:
                month = "十二月";
                break;
            case 12:
                month = "十二月";
                break;
            default:
                month = "一月";
        }

        monthView.setText(month);
        // A reply from the same day as the row above continues that day's group: the top line is
        // removed, and the bottom line is made INVISIBLE, so it still takes up space in the
        // layout.
        if (position != 0 && CommonUtils.isSameDay((long)this.replies.get(position).createTime * 1000L, (long)this.replies.get(position - 1).createTime * 1000L)) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        String headerText;
        // Either wording embeds the year of this reply as returned by getYear.
        if (this.ownReplies) {
            headerText = "以下是您在" + CommonUtils.getYear((long)this.replies.get(position).createTime * 1000L) + "年回的回复";
        } else {
            headerText = "以下是TA在" + CommonUtils.getYear((long)this.replies.get(position).createTime * 1000L) + "年回的回复";
        }

        // The first row always opens a year group; a later row shows the header only when its year
        // differs from the previous row's, and otherwise hides it.
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(headerText);
        } else {
            boolean sameYear = CommonUtils.isSameYear((long)this.replies.get(position).createTime * 1000L, (long)this.replies.get(position - 1).createTime * 1000L);
            if (!sameYear) {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(headerText);
            } else {
                holder.headerView.setVisibility(View.GONE);
                holder.headerView.setText(headerText);
            }
        }

        // The header text is also stored as the header view's tag, so it can be read back through
        // getTag.
        holder.headerView.setTag(headerText);
        holder.contentView.setText(this.buildSpannable(normalizeText(reply.content)));
        holder.contentView.setOnClickListener(new ReplyContentClickListener(this, reply));
        // The title is cleaned and processed like the content, then prefixed with a font-tagged
        // label and parsed by Html.fromHtml; string concatenation turns the SpannableString into
        // its plain text.
        String formattedTitle = "<font color=\"#898989\">原帖：</font>" + this.buildSpannable(normalizeText(reply.title));
        holder.titleView.setText(Html.fromHtml(formattedTitle));
        holder.titleView.setOnClickListener(new ReplyTitleClickListener(this, reply));
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Forwards touches to touchHandler when one is set, and returns false so the touch is not
     * consumed.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        if (this.touchHandler != null) {
            this.touchHandler.onTouchEvent(event);
        }

        return false;
    }

    private SpannableString buildSpannable(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString = SpannableHelper.process(this.context, spannableString);
        return spannableString;
    }

    /**
     * Strips HTML tags first, then bbcode tags, then line breaks.
     */
    private static String normalizeText(String txt) {
        return ForumTextUtils.removeLineBreaks(ForumTextUtils.removeBbcodeTags(ForumTextUtils.stripHtmlTags(txt)));
    }

    /**
     * special 0 opens the native post detail: pid -1, which title clicks send, opens the thread
     * itself through the where-style bundle, while any other pid targets that reply. A nonzero
     * special opens url in a web page fragment through FrameworkFacade's environment rather than
     * the one passed to the constructor.
     */
    public final void openReplyTarget(int special, int tid, int pid, String url) {
        if (special == 0) {
            if (pid == -1) {
                this.environment.startFragment(PostsDetailFragment.class.getName(), ForumTextUtils.BundleFactory.createPostDetailBundleWithWhere(tid, 0, 1));
            } else {
                this.environment.startFragment(PostsDetailFragment.class.getName(), ForumTextUtils.BundleFactory.createPostDetailBundle(tid, pid, 0));
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            FrameworkFacade.getInstance().getEnvironment().startFragment(ForumWebPageFragment.class.getName(), bundle);
        }

    }

    /**
     * Views of one reply row, reused through the row's tag.
     */
    final class ReplyHolder {
        TextView contentView;
        TextView titleView;
        View topLine;
        View bottomLine;
        TextView dayView;
        TextView monthView;
        TextView headerView;

        private ReplyHolder() {
        }
    }
}
