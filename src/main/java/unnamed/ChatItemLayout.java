package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The item layout of a chat item class for one theme ("cn.brivovia.im.THEME_DEFAULT" for the chat
 * screen, "cn.brivovia.im.THEME_FLOAT_WINDOW" for the float window's chat).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ChatItemLayout {
    int layout();

    String theme();
}
