/*
 * getView inflates a row when none is reused. It shows the letter header only on the first row
 * whose sortLetters starts with the same character. The two SectionIndexer methods translate
 * between positions and first characters by scanning the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.List;

/**
 * The friend list, sorted by sortLetters: each row shows a friend's avatar and name, and with
 * showCatalog the first row of each letter shows the letter above it. The sections are the
 * letters' character codes, as the side bar asks for them.
 */
public final class FriendAdapter<T extends FriendInfo> extends BaseListAdapter<T> implements SectionIndexer {
    public boolean showCatalog = true;

    public FriendAdapter(List<T> list, Context context) {
        super(list, context);
    }

    public final void setData(List<T> list) {
        setItems(list);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.im_friend_list_item, parent, false);
        }
        FriendInfo info = (FriendInfo) getItem(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.catalog);
        // For rows "A..", "A..", "B..", position 1 maps to section 'A', whose first position is 0.
        // So only rows 0 and 2 show a header.
        boolean first = this.showCatalog && position == getPositionForSection(getSectionForPosition(position));
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        letterView.setText(info.sortLetters);
        ((TextView) convertView.findViewById(R.id.name)).setText(info.name);
        ImageDisplayHelper.displayImageDefault((ImageView) convertView.findViewById(R.id.avatar), info.logoUrl);
        return convertView;
    }

    @Override
    public final Object[] getSections() {
        // No section labels are given. Sections are used only as character codes.
        return new Object[0];
    }

    @Override
    public final int getPositionForSection(int section) {
        // This is a linear scan, so each getView with showCatalog costs one pass over the list. It
        // returns -1 when no friend starts with that character.
        for (int i = 0; i < getCount(); i++) {
            String letters = ((FriendInfo) getItem(i)).sortLetters;
            if (letters != null && letters.length() > 0 && letters.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        String letters = ((FriendInfo) getItem(position)).sortLetters;
        // Null or empty sortLetters count as '#'. getPositionForSection skips such rows, so they
        // show no header unless another row starts with '#'.
        return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
    }
}
