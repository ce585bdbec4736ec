package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static display and pull-up helpers, plus a singleton that holds an orientation value.
 */
public final class DisplayHelper {

    private static volatile DisplayHelper instance;

    private DisplayHelper() {}

    /**
     * Reads the default display's metrics on every call; nothing is cached.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Returns one of the Surface.ROTATION_* constants.
     */
    public static int getRotation2(Context context) {
        WindowManager wm = (WindowManager)context.getSystemService("window");
        return wm.getDefaultDisplay().getRotation();
    }


    /**
     * Starts the pull-up activity with the page and action names. Params go as one JSON object
     * string under "pullup_params" and are left out when null or empty.
     */
    public static void launchPullUp(Context context, PullUpParams.Target page, PullUpParams.Action action, List<NameValuePair> params) {
        Intent intent = new Intent();
        intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("pullup_name", page.name());
        bundle.putString("pullup_action", action.name());
        if(params != null && params.size() > 0) {
            JSONObject jsonObject = new JSONObject();

            try {
                Iterator<NameValuePair> iterator = params.iterator();

                while(iterator.hasNext()) {
                    NameValuePair nameValuePair = iterator.next();
                    // A later pair with the same name replaces the earlier one. A JSONException
                    // stops the loop, but the pairs already added are still sent.
                    jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
                }
            } catch (JSONException jsonException) {
                ;
            }

            bundle.putString("pullup_params", jsonObject.toString());
        }

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * -1 until assigned.
     */
    public int orientation = -1;

    /**
     * Double-checked locking; the volatile field makes the published instance visible to other
     * threads.
     */
    public static DisplayHelper getInstance() {
        if (instance == null) {
            synchronized (DisplayHelper.class) {
                if (instance == null) {
                    instance = new DisplayHelper();
                }
            }
        }
        return instance;
    }
}
