/*
 * Callback for Theme events: most methods take the affected Theme, onItemUpdated also takes an
 * int, onError takes only an int code, and onStart takes nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.Theme;

public interface ThemeCallback {
    void onEdit(Theme theme);

    void onTop(Theme theme);

    void onDelete(Theme theme);

    void onItemUpdated(Theme theme, int i);

    void onSuccess(Theme theme);

    void onError(int code);

    void onStart();

}
