package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout (themeId) of a chat item class for one theme; type is the view id it stands for in
 * the item (R.id.im_chat_item: the whole item).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ThemeItem {
    int type();

    String themeName();

    int themeId();
}
