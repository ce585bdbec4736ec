package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.library.stat.StatInfo;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

public class LinkUrlSpan extends BaseUrlSpan {
    public LinkUrlSpan() {
        this.underline = false;
    }

    @Override
    public void onClick(View view) {
        Logger.e(BaseUrlSpan.class.getSimpleName() + String.format(" the link(%s) was clicked ", this.url));
        Uri parse = Uri.parse(this.url);
        if (parse != null) {
            Context context = view.getContext();
            try {
                String uri = parse.toString();
                if (uri.startsWith("cn.brivovia.scheme.url:")) {
                    // When nothing follows the prefix, the result is null and the click is
                    // ignored.
                    uri = stripSchemePrefix(uri);
                    if (uri == null) {
                        return;
                    }
                    uri.startsWith("native://");
                    if (TextUtils.isEmpty(Uri.parse(uri).getScheme())) {
                        uri = "http://" + uri;
                    }
                    if (!UrlRouter.handleUrl(uri, null)) {
                        AppUtils.openPage("browser", (JSONObject) null, uri);
                    }
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // The browser application id extra names this app as the source of the link.
                    intent.putExtra("com.android.browser.application_id", context.getPackageName());
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    @Override
    public final void showMenu(View view) {
        Uri parse = Uri.parse(this.url);
        if (parse != null) {
            String uri = parse.toString();
            if (uri.startsWith("cn.brivovia.scheme.url:")) {
                uri = stripSchemePrefix(uri);
            } else if (uri.startsWith("mailto:")) {
                uri = uri.substring(uri.lastIndexOf("mailto:") + 7);
            } else if (uri.startsWith("tel:")) {
                uri = uri.substring(uri.lastIndexOf("tel:") + 4);
            }
            Context context = view.getContext();
            StatInfo statInfo = new StatInfo();
            statInfo.action = "btn_copyword";
            statInfo.a1 = "gh_all";
            MenuItem.Builder builder = new ActionBuilder<>();
            ClickAction clickAction = null;
            try {
                // The clipboard action is built through reflection. Any failure leaves clickAction
                // null, so no stat info is attached, but the menu item is still added.
                clickAction = (ClickAction) ClipboardAction.class.getConstructor().newInstance();
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | ClassCastException e) {
            }
            if (clickAction != null) {
                clickAction.stat = statInfo;
            }
            ActionBuilder.ActionCallback actionCallback = new ActionBuilder.ActionCallback(clickAction);
            builder.items.add(new MenuItem(R.string.copy_link, R.color.menu_item_text, uri, actionCallback));
            MenuDialogFactory.create(context, builder.items);
        }
    }

    /**
     * 23 is the length of "cn.brivovia.scheme.url:". For example, "cn.brivovia.scheme.url:abc"
     * gives "abc". When nothing follows the prefix, the result is null.
     */
    private static String stripSchemePrefix(String str) {
        // lastIndexOf is used, so a link holding the prefix twice keeps only the text after its
        // last copy.
        int lastIndexOf = str.lastIndexOf("cn.brivovia.scheme.url:") + 23;
        if (lastIndexOf <= 0 || lastIndexOf >= str.length()) {
            return null;
        }
        return str.substring(lastIndexOf);
    }
}
