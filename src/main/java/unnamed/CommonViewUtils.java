/*
 * Static UI helpers for the community pages. They cover the long-press copy flow (setLongPressCopy
 * installs LongPressCopyListener, which calls showCopyMenu), action and confirm dialogs, opening
 * the image gallery, applying text spans, link statistics, count formatting and gating an action
 * on login.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonViewUtils {
    /**
     * Returns an object of the form {"isAllScreen": true, "imageUrl": [...], "index": position}.
     * For example, {"a","b"} with 1 gives imageUrl ["a","b"] and index 1. If a put throws
     * JSONException, the object built so far is returned and may lack the later keys.
     */
    public static JSONObject buildImageJson(String[] strArr, int position) {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            jSONObject.put("isAllScreen", true);
            JSONArray jSONArray = new JSONArray();
            for (String put : strArr) {
                jSONArray.put(put);
            }
            jSONObject.put("imageUrl", jSONArray);
            jSONObject.put("index", position);
            return jSONObject;
        } catch (JSONException e) {
            return jSONObject;
        }
    }

    /**
     * A null or empty text leaves the view's current long-click listener in place. Otherwise a
     * long press shows the copy menu for this text plus the extra items.
     */
    public static void setLongPressCopy(View view, CharSequence charSequence, MenuItem... menuItemArr) {
        ParamKeyUtil.checkNotNull(view, "setLongPress == null");
        if (!TextUtils.isEmpty(charSequence)) {
            view.setOnLongClickListener(new LongPressCopyListener(view, charSequence, menuItemArr));
        }
    }

    /**
     * A dialog needs an Activity context. With any other context the method only logs an event
     * with the view's class name and its resource id name ("" when the view has no id), then
     * returns. The first menu entry copies the given text, null extra items are skipped, and the
     * dismiss callback puts back the background that was saved before the long-press highlight.
     */
    public static void showCopyMenu(View view, CharSequence charSequence, Drawable drawable, MenuItem... menuItemArr) {
        if (!(view.getContext() instanceof Activity)) {
            String resourceName = view.getId() != View.NO_ID ? view.getContext().getResources().getResourceName(view.getId()) : "";
            StatisticsTracker.getInstance().trackEvent("viewappcontext", "a", view.getClass().getName(), resourceName);
            return;
        }
        StatisticsTracker.getInstance().trackEvent("btn_presscopy", "gh_all");
        MenuItem.Builder builder = new MenuItem.Builder<>();
        builder.addItem(charSequence, new ClipboardCopyCallback(view));
        for (MenuItem menuItem : menuItemArr) {
            if (menuItem != null) {
                builder.add(menuItem);
            }
        }
        DialogFactory create = MenuDialogFactory.create(view.getContext(), builder.items);
        create.callback = new CopyMenuRestoreBackgroundCallback(view, drawable);
    }

    /**
     * Only iArr[0] and the first listener are read, because the loop runs once with i2 equal to 0.
     * A positive iArr[0] becomes an item whose data is that same id. A cancel item with no
     * listener is always added last. A null activity shows nothing.
     */
    public static void showActionMenu(Activity activity, int[] iArr, MenuItem.MenuItemListener... menuItemListenerArr) {
        if (activity != null) {
            MenuItem.Builder builder = new MenuItem.Builder<>();
            for (int i2 = 0; i2 <= 0; i2++) {
                if (iArr[0] > 0) {
                    builder.addItem(iArr[0], R.color.account_orange_text, Integer.valueOf(iArr[0]), menuItemListenerArr[0]);
                }
            }
            builder.addItem(R.string.account_cancel, R.color.forum_exit_menu_text, Integer.valueOf(R.string.account_cancel), null);
            MenuDialogFactory.createDialog(activity, builder.items, DialogFactory.AlertDialogType.MENU);
        }
    }

    /**
     * The positive button carries the cancel text and the negative button carries the other
     * string. The dialog can be cancelled, and onViewActionListener is handed to the dialog
     * builder.
     */
    public static void showConfirmDialog(Activity activity, String str, OnViewActionListener onViewActionListener) {
        AlertDialogFactory.Builder builder = new AlertDialogFactory.Builder(activity);
        builder.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.sns_common_view_utils_title_2)).setMessage(str).showPositiveButton(true).setPositiveText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.account_cancel)).showNegativeButton(true).setNegativeText(BrivoViaClientApplication.getInstance().getResources().getString(R.string.sns_common_view_utils_title));
        DialogFactory.DialogBuilder dialogBuilder = new DialogFactory.DialogBuilder<>(activity);
        dialogBuilder.content = builder.build();
        dialogBuilder.cancelable = true;
        dialogBuilder.listener = onViewActionListener;
        dialogBuilder.type = DialogFactory.AlertDialogType.ALERT;
        dialogBuilder.build().show();
    }

    /**
     * Does nothing for a null or empty list or a negative index. The list is copied into an
     * ArrayList for putStringArrayList. Any positive from is stored as 1, and from <= 0 leaves
     * args_from out of the bundle.
     */
    public static void openImageGallery(List<String> list, int clickedIndex, int from) {
        if (list != null && list.size() != 0 && clickedIndex >= 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("args_url_list", new ArrayList<>(list));
            bundle.putInt("args_index", clickedIndex);
            if (from > 0) {
                bundle.putInt("args_from", 1);
            }
            FrameworkFacade.getInstance().getEnvironment().startFragment(GalleryFragment.class.getName(), bundle);
        }
    }

    public static void linkifyText(TextView textView) {
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            Spannable valueOf;
            // Text that is already Spannable gets its spans added in place; other text is wrapped
            // in a new SpannableString first. setText then shows the result.
            if (textView.getText() instanceof Spannable) {
                valueOf = (Spannable) textView.getText();
            } else {
                valueOf = new SpannableString(textView.getText());
            }
            EmojiUtils.applySpans(textView, valueOf);
            textView.setText(valueOf);
        }
    }

    /**
     * Only the first URL match is checked. UrlGuard.check returning 1 logs "y" and any other
     * result logs "n". Text with no match logs nothing.
     */
    public static void reportLinkDetected(String str) {
        Matcher matcher = ContactInfo.URL_PATTERN.matcher(str);
        String str2 = null;
        if (matcher.find()) {
            str2 = matcher.group(0);
        }
        if (!TextUtils.isEmpty(str2)) {
            UrlGuard.init();
            boolean z = UrlGuard.check(str2) == 1;
            StatisticsTracker.getInstance().trackEvent("btn_urlprevent", "ghq_all", z ? "y" : "n");
        }
    }

    /**
     * Values 1 to 9999 come back as is, and 0 or negatives give "0". Values of 10000 and up are
     * divided by 10000 and formatted with two decimals into the string resource. For example,
     * 12345 gives 1.2345, shown as "1.23".
     */
    public static String formatCount(int i) {
        BrivoViaClientApplication.getInstance().getResources().getString(R.string.sns_common_view_utils_text);
        if (i > 0 && i < 10000) {
            return String.valueOf(i);
        }
        if (i < 10000) {
            return "0";
        }
        return String.format(BrivoViaClientApplication.getInstance().getString(R.string.sns_common_view_utils_text), String.format("%.2f", Double.valueOf(((double) i) / 10000.0d)));
    }

    /**
     * A null string is passed on as an empty one.
     */
    public static void showToastText(String str) {
        if (str == null) {
            str = "";
        }
        AppUtils.openUrl(str);
    }

    /**
     * With no network, only a failure toast shows. When logged in, the runnable runs at once.
     * Otherwise a login request with a tip, a source and stat info is built, and
     * RunAfterLoginCallback runs the task once that login succeeds.
     */
    public static void runIfLoggedIn(final Runnable runnable) {
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            ToastUtil3.showToast(R.string.account_request_failed);
        } else {
            LoginManager.getInstance();
            if (LoginManager.isLoggedIn()) {
                runnable.run();
            } else {
                LoginRequest loginRequest = new LoginRequest(1);
                loginRequest.tip = BrivoViaClientApplication.getInstance().getString(R.string.posts_detail_login_my_threads);
                loginRequest.from = "floatview";
                StatInfo statInfo = new StatInfo();
                statInfo.a1 = "ltdltc";
                loginRequest.statInfo = statInfo;
                LoginManager.getInstance().setCallback(new RunAfterLoginCallback(loginRequest, runnable));
            }
        }
    }
}
