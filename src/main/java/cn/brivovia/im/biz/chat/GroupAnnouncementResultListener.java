/*
 * Shows a group announcement in the chat's hint bar when a result bundle arrives. The text under
 * the key content gets the announcement label in front, the label is bolded, and the result is
 * placed in the hint view's text next to a close icon. A null bundle is ignored. Nothing changes
 * while the hint view already shows a hint. Closing goes through a CloseOnClickListener that wraps
 * an AnnouncementRemoveClickListener built from this listener, so the remove action can reach the
 * presenter through the public field.
 */
package cn.brivovia.im.biz.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AnnouncementRemoveClickListener;
import unnamed.ChatPresenter;
import unnamed.ChatHintView;
import unnamed.CloseOnClickListener;
import unnamed.KeyboardUtil;

public class GroupAnnouncementResultListener extends IResultListener {
    public final ChatPresenter chatFragment;

	public GroupAnnouncementResultListener(ChatPresenter chatfragment) {
        this.chatFragment = chatfragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {
            ChatHintView chathintview = this.chatFragment.hintView;
            String s = new StringBuilder("[群公告]").append(bundle.getString("content")).toString();
            AnnouncementRemoveClickListener onclicklistener = new AnnouncementRemoveClickListener(this);
            if (!chathintview.hasHint) {
                // The hint view's inner views are created on demand, so this must run before the
                // image and text fields below are used.
                chathintview.ensureInflated();
                SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
                // Bolds the first five characters, which is exactly the "[群公告]" prefix.
                spannablestringbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                chathintview.imageView.setVisibility(View.VISIBLE);
                chathintview.imageView.setOnClickListener(new CloseOnClickListener(chathintview, onclicklistener));
                // Drawables and the text click handler are cleared so that nothing left from an
                // earlier use of the hint view shows up or reacts here.
                chathintview.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                chathintview.textView.setText(spannablestringbuilder);
                chathintview.textView.setVisibility(View.VISIBLE);
                chathintview.textView.setOnClickListener(null);
                // There are 8 dp of padding above and below, converted to pixels for the device.
                // Together with up to three lines at 14 sp, this lets long announcements wrap
                // inside the bar.
                int padding = KeyboardUtil.dpToPx(chathintview.textView.getContext(), 8F);
                chathintview.textView.setPadding(0, padding, 0, padding);
                chathintview.textView.setSingleLine(false);
                chathintview.textView.setMaxLines(3);
                chathintview.textView.setTextSize(14F);
                chathintview.view.setVisibility(View.VISIBLE);
                chathintview.dismissed = true;
            }
        }
    }
}
