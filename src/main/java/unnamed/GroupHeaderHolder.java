package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a day's header row of the game calendar, kept on the row as its tag.
 */
final class GroupHeaderHolder {
    TextView groupTitle;
    ImageView groupIcon;
}
