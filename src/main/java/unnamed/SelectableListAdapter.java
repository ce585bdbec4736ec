/*
 * Adapter base for lists whose rows can be picked. Single-choice mode tracks one position.
 * Multi-choice mode keeps select and enabled flags in arrays parallel to the items. setItems
 * rebuilds those arrays, toggleItem flips a row through setChecked and then notifies the choice
 * listener, and setChecked enforces the enabled flag and the selection limit. choiceMode starts at
 * 1, single choice, and nothing in this class changes it.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListAdapter<T> extends BaseAdapter implements OptionPicker {
    /**
     * Per-row flags stored as Byte values read through toBoolean, where 1 means true. After
     * setItems, both arrays have the same length as the new list.
     */
    public Byte[] enabled;
    public int maxSelection;
    public Byte[] selectStates;
    public int selectedCount;
    /**
     * The checked row in single-choice mode, or -1 for none. singleId keeps the id last passed to
     * setSingleSelectedId.
     */
    public int singlePosition;
    public long singleId;
    public OptionPicker.ChoiceListener listener;
    public Context context;
    public int choiceMode;
    public List<T> items;

    public SelectableListAdapter(Context context) {
        this.items = null;
        this.context = null;
        this.listener = null;
        this.choiceMode = 1;
        this.selectedCount = 0;
        this.maxSelection = 1;
        this.singlePosition = -1;
        this.singleId = -1;
        this.context = context;
    }

    /**
     * Sizes both arrays to the list, with every row unselected and enabled, and clears the single
     * selection and the count. A null list gives empty arrays.
     */
    private void resetStates(List<T> data) {
        int size = sizeOf(data);
        this.selectStates = new Byte[size];
        this.enabled = new Byte[size];
        for (int i = 0; i < size; i++) {
            this.selectStates[i] = Byte.valueOf((byte) 0);
            this.enabled[i] = Byte.valueOf((byte) 1);
        }
        this.singlePosition = -1;
        this.selectedCount = 0;
    }

    private static int sizeOf(List collection) {
        return collection == null ? 0 : collection.size();
    }

    public final void setItems(List<T> items) {
        if (isSingleChoice()) {
            resetStates(items);
            setMaxSelection(1);
        } else if (this.items == null || items == null || getCount() == 0 || sizeOf(items) == 0 || this.selectStates.length > sizeOf(items)) {
            resetStates(items);
        } else {
            Byte[] oldSelectStates = this.selectStates;
            Byte[] oldEnabled = this.enabled;
            int oldSelectedCount = this.selectedCount;
            resetStates(items);
            if (oldSelectStates.length <= this.selectStates.length) {
                int copyLen = oldSelectStates.length;
                System.arraycopy(oldSelectStates, 0, this.selectStates, 0, copyLen);
                System.arraycopy(oldEnabled, 0, this.enabled, 0, copyLen);
                this.selectedCount = oldSelectedCount;
            }
        }
        if (items == null) {
            items = new ArrayList();
        }
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setMaxSelection(int maxSelection) {
        if (!isSingleChoice()) {
            this.maxSelection = maxSelection;
        }
    }

    /**
     * Ignored in multi-choice mode; setItems must have run first, because the list is iterated.
     * The first item whose hashCode equals the hash of the id's decimal string is selected, or -1
     * when none matches. Example: id 42 matches an item whose hashCode equals "42".hashCode().
     */
    public final void setSingleSelectedId(long id) {
        if (isSingleChoice()) {
            this.singleId = id;
            int singleHashCode = String.valueOf(id).hashCode();
            int singlePosition = -1;
            for (Object item : this.items) {
                if (singleHashCode == item.hashCode()) {
                    singlePosition = this.items.indexOf(item);
                    break;
                }
            }
            this.singlePosition = singlePosition;
            notifyDataSetChanged();
        }
    }

    /**
     * The state is read again after the change, so the listener also hears about refused changes,
     * on disabled rows or at the limit, with the state unchanged. In single choice, toggling the
     * checked row leaves it checked, because setChecked ignores unchecking in that mode.
     */
    public final void toggleItem(int position, View view) {
        if (isChecked(position)) {
            setChecked(position, false);
        } else {
            setChecked(position, true);
        }
        if (this.listener != null) {
            this.listener.onChoiceChanged(view, position, isChecked(position));
        }
        notifyDataSetChanged();
    }

    public final Parcelable getSelectedItem() {
        // The items must be Parcelable; with no single selection, getItem(-1) gives null.
        return (Parcelable) getItem(this.singlePosition);
    }

    public final boolean isChecked(int position) {
        // In multi-choice mode the position must be a valid index into the select-state array.
        return isSingleChoice() ? this.singlePosition == position : toBoolean(this.selectStates[position].byteValue()).booleanValue();
    }

    public final boolean isSingleChoice() {
        return this.choiceMode == 1;
    }

    private void setChecked(int position, boolean isChecked) {
        // Out-of-range positions and disabled rows return without any change or notification.
        if (position < getCount() && position >= 0 && (this.enabled != null && position < this.enabled.length ? toBoolean(this.enabled[position].byteValue()).booleanValue() : false)) {
            if (isSingleChoice()) {
                if (isChecked) {
                    this.singlePosition = position;
                    this.selectedCount = 1;
                }
            } else {
                // Only checking is limited. At maxSelection a new check is refused and a
                // SingleChoiceListener, if that is the listener's type, is told. The limit never
                // blocks unchecking.
                if (this.selectedCount >= this.maxSelection && isChecked) {
                    if (this.listener != null && (this.listener instanceof OptionPicker.SingleChoiceListener)) {
                        ((OptionPicker.SingleChoiceListener) this.listener).onSelectionLimitReached(position);
                    }
                    return;
                }
                if (isChecked) {
                    this.selectedCount++;
                } else {
                    this.selectedCount--;
                }
                this.selectStates[position] = Byte.valueOf(isChecked ? (byte) 1 : (byte) 0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only 1 maps to true; 0 and every other byte map to false.
     */
    public static Boolean toBoolean(byte b) {
        return b == 1;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public T getItem(int position) {
        return (position >= getCount() || position < 0) ? null : this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }
}
