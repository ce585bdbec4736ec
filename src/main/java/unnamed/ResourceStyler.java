/*
 * Turns an "@type/name" reference into a resource id from the app's own package through
 * Resources.getIdentifier, then applies that id to a view in the way the called setter chooses.
 * Each setter does nothing for a null view or an id of 0. resolve returns 0 for a malformed
 * reference, and getIdentifier returns 0 for an unknown name. Several public methods are plain
 * aliases of setBackground or setTextColor. applyStyle picks a setter from the view's class and
 * from whether the reference is a colour.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Applies skin resources named as "@type/name" (for example "@drawable/ng_tabbar_bg") to views. A
 * name that the app does not define leaves the view as it is.
 */
public final class ResourceStyler {
    private ResourceStyler() {
    }

    private static int resolve(String ref) {
        // A reference needs a leading '@' and a '/', or the result is 0. For
        // "@drawable/ng_tabbar_bg", the type is "drawable" (the text between '@' and the first
        // '/') and the name is "ng_tabbar_bg".
        if (ref == null || !ref.startsWith("@") || ref.indexOf('/') < 0) {
            return 0;
        }
        Context context = BrivoViaClientApplication.getInstance();
        String type = ref.substring(1, ref.indexOf('/'));
        String name = ref.substring(ref.indexOf('/') + 1);
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Resources res() {
        return BrivoViaClientApplication.getInstance().getResources();
    }

    private static boolean isColor(String ref) {
        return ref != null && ref.startsWith("@color/");
    }

    public static void setBackground(View view, String ref) {
        int id = resolve(ref);
        if (view == null || id == 0) {
            return;
        }
        // Only a "@color/" id is read as a single colour value. Any other type, a drawable for
        // example, is set as a background resource.
        if (isColor(ref)) {
            view.setBackgroundColor(res().getColor(id));
        } else {
            view.setBackgroundResource(id);
        }
    }

    public static void setBackgroundTheme(View view, String ref) {
        setBackground(view, ref);
    }

    public static void applyBackground(View view, String ref) {
        setBackground(view, ref);
    }

    public static void applyBackgroundColor(View view, String ref) {
        setBackground(view, ref);
    }

    public static void setTextColor(TextView view, String ref) {
        int id = resolve(ref);
        if (view == null || id == 0) {
            return;
        }
        // The colour is read as a state list, so both a plain colour and a selector resource work
        // here.
        ColorStateList colors = res().getColorStateList(id);
        view.setTextColor(colors);
    }

    public static void setTextColorTheme(TextView view, String ref) {
        setTextColor(view, ref);
    }

    /** Puts the drawable above the text, as the tab buttons show it. */
    public static void setDrawable(TextView view, String ref) {
        int id = resolve(ref);
        if (view == null || id == 0) {
            return;
        }
        Drawable drawable = res().getDrawable(id);
        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    public static void applyImage(ImageView view, String ref) {
        int id = resolve(ref);
        if (view != null && id != 0) {
            view.setImageResource(id);
        }
    }

    /** A colour goes to a text view's text and to any other view's background. */
    public static void applyStyle(View view, String ref) {
        if (view == null) {
            return;
        }
        // The order of tests matters: a colour on a TextView sets the text colour, and a
        // non-colour on an ImageView sets its image. Everything else, including a colour on an
        // ImageView or a drawable on a TextView, becomes a background.
        if (isColor(ref) && view instanceof TextView) {
            setTextColor((TextView) view, ref);
        } else if (view instanceof ImageView && !isColor(ref)) {
            applyImage((ImageView) view, ref);
        } else {
            setBackground(view, ref);
        }
    }
}
