/*
 * Shows a post's management actions as a five-column grid and reports the tapped action to a
 * listener. AuthorityAdapter holds the items, each built from one flag whose index is both its id
 * and its type, so the flag order must follow the TYPE_ constants. getLabel picks the text for an
 * action or its undo. A click looks up the item at the tapped position and hands it to the
 * adapter's listener; while that listener is null, clicks do nothing.
 */
package cn.brivovia.gamemanager.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;

/**
 * The thread-management panel of a post's header: one cell per action (close, delete, ban, top,
 * digest). A checked item offers the action, an unchecked one offers to undo it.
 */
public class ForumAuthorityManagerView extends GridView implements AdapterView.OnItemClickListener {

    /**
     * These values index the flags given to buildItems and select both the label in getLabel and
     * the icon level in getView.
     */
    public static final int TYPE_CLOSE = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_BAN = 2;
    public static final int TYPE_TOP = 3;
    public static final int TYPE_DIGEST = 4;

    public AuthorityAdapter adapter;

    public ForumAuthorityManagerView(Context context) {
        this(context, null);
    }

    public ForumAuthorityManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Five columns put the five actions on a single row.
        setNumColumns(5);
        adapter = new AuthorityAdapter();
        // Starts with every flag true, so each cell shows its action's checked label rather than
        // the undo.
        adapter.items = adapter.buildItems(Arrays.asList(true, true, true, true, true));
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.listener != null) {
            // The position indexes adapter.items directly, the same list that getView draws from,
            // so the item passed is the one shown in the tapped cell.
            adapter.listener.onManageItemSelected(adapter.items.get(position));
        }
    }

    /** Receives the action chosen in the panel. */
    public interface AuthorityListener {
        void onManageItemSelected(ManageItem item);
    }

    public interface OnManageItemSelectedListener extends AuthorityListener {
    }

    /** An action of the panel: its type, its label and whether it offers the action (checked) or its undo. */
    public static class ManageItem {
        public int type;
        public String label;
        public boolean checked;
    }

    public static class AuthorityItem extends ManageItem {
        /**
         * Set by buildItems to the item's index, which also becomes its type.
         */
        public int id;
    }

    public static class AuthorityAdapter extends BaseAdapter {
        public List<AuthorityItem> items = new ArrayList<AuthorityItem>();
        /**
         * Receives the items chosen by clicks on the grid. The adapter itself never calls it.
         */
        public AuthorityListener listener;

        /** One item per flag, in the panel's order; a flag tells whether the action is offered. */
        public List<AuthorityItem> buildItems(List<Boolean> flags) {
            List<AuthorityItem> list = new ArrayList<AuthorityItem>();
            // Builds one item per flag. A list of more than five flags gives items past
            // TYPE_DIGEST, whose label is empty.
            for (int i = 0; i < flags.size(); i++) {
                AuthorityItem item = new AuthorityItem();
                item.id = i;
                item.type = i;
                item.checked = flags.get(i);
                item.label = getLabel(i, item.checked);
                list.add(item);
            }
            return list;
        }

        /**
         * Delete has one label whatever the flag. The other actions switch between the action and
         * its undo; for example, TYPE_BAN with checked false gives the unban text. An unknown id
         * returns an empty string without reading any resource.
         */
        public static String getLabel(int id, boolean checked) {
            int res;
            switch (id) {
                case TYPE_CLOSE:
                    res = checked ? R.string.forum_action_close : R.string.forum_action_open;
                    break;
                case TYPE_DELETE:
                    res = R.string.forum_delete;
                    break;
                case TYPE_BAN:
                    res = checked ? R.string.forum_action_ban : R.string.forum_action_unban;
                    break;
                case TYPE_TOP:
                    res = checked ? R.string.forum_action_top : R.string.forum_action_untop;
                    break;
                case TYPE_DIGEST:
                    res = checked ? R.string.forum_action_digest : R.string.forum_action_undigest;
                    break;
                default:
                    return "";
            }
            return BrivoViaClientApplication.getInstance().getString(res);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AuthorityItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when it is a TextView. Otherwise it inflates
            // forum_authority_item, which the cast requires to be a TextView.
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_authority_item, parent, false);
            view.setText(items.get(position).label);
            // The icon's level is the action's type (forum_authority_icon).
            view.getCompoundDrawables()[1].setLevel(items.get(position).type);
            return view;
        }
    }
}
