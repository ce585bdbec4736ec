package unnamed;

import android.view.View;

/**
 * A list whose rows can be chosen (SelectableListAdapter), and the listeners told of each choice.
 */
public interface OptionPicker {

    /** Told when a row's choice changes: the row view, its position and whether it is chosen. */
    interface ChoiceListener {
        default void onChoiceChanged(View view, int position, boolean checked) {
            onItemClick(view, position, checked);
        }

        /** The same choice, under the name the option page gives it. */
        void onItemClick(View view, int position, boolean checked);
    }

    /** A ChoiceListener also told when a row is refused because the most rows are chosen already. */
    interface SingleChoiceListener extends ChoiceListener {
        void onSelectionLimitReached(int position);
    }
}
