package unnamed;

import android.widget.ImageView;

public final class LevelIconHelper {
    /**
     * Levels 2 to 6 each have their own icon; every other value, including 0, 1, negatives and
     * values above 6, keeps the default icon.
     */
    public static void setLevelIcon(ImageView imageView, int i) {
        int resId = 2130837958;
        switch (i) {
            case 2:
                resId = 2130837959;
                break;
            case 3:
                resId = 2130837960;
                break;
            case 4:
                resId = 2130837961;
                break;
            case 5:
                resId = 2130837962;
                break;
            case 6:
                resId = 2130837963;
                break;
            default:
                break;
        }
        imageView.setImageResource(resId);
    }
}
