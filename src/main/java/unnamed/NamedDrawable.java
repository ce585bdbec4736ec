/*
 * Plain holder pairing a display name with a drawable icon; both fields are public and mutable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class NamedDrawable {
    public Drawable icon = null;
    public String name = null;

    public NamedDrawable(String name, Drawable drawable) {
        this.name = name;
        this.icon = drawable;
    }

}
