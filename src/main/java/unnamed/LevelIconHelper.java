/*
 * Maps a member level number to one of six guild drawables and sets it on an image view.
 */
package unnamed;

import android.widget.ImageView;

public final class LevelIconHelper {
    public static void setLevelIcon(ImageView imageView, int i) {
        // Levels 2 to 6 each pick their own drawable; 1, 0, negatives and anything above 6 keep
        // this base drawable, so level 7 shows the same icon as level 1.
        int resId = R.drawable.guild_res_id;
        switch (i) {
            case 2:
                resId = R.drawable.guild_res_id_2;
                break;
            case 3:
                resId = R.drawable.guild_res_id_3;
                break;
            case 4:
                resId = R.drawable.guild_res_id_4;
                break;
            case 5:
                resId = R.drawable.guild_res_id_5;
                break;
            case 6:
                resId = R.drawable.guild_res_id_6;
                break;
            default:
                break;
        }
        imageView.setImageResource(resId);
    }
}
