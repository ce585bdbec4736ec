/*
 * Web page shown as a dialog inside WebDialogActivity: a full-screen background layout holds one
 * container, which holds a WebDialogView. onCreateView builds this once, loads the url argument,
 * and sizes and places the container from an optional options JSON given in dp and clamped to the
 * screen. A tap that reaches the background view acts as back, and each pause stores the page's
 * arguments as its result.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.activity.WebDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.ToastUtil3;
import unnamed.WebDialogView;

public class WebDialogPage extends SingleWebPageFragment implements View.OnClickListener {

    private ViewGroup container;
    private String callbackId;
    private String url;
    private JSONObject callbackParam = new JSONObject();
    /**
     * Width, height, left and top start at -1 for unset. After onCreateView they hold pixels, and
     * -1 for width or height means match parent.
     */
    private int width = -1;
    private int height = -1;
    private int left = -1;
    private int top = -1;
    private boolean dismissed = false;

    /**
     * Names WebDialogActivity as the activity class that hosts this page.
     */
    @Override
    public Class getHostActivity() {
        return WebDialogActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = new RelativeLayout(getActivity());
            contentView.setBackgroundColor(getResources().getColor(R.color.loading_view_bg));
            contentView.setOnClickListener(this);
            webView = new WebDialogView(getActivity());
            initWebView(webView);
            if ("HTC Sensation XE with Beats Audio".equals(Build.MODEL)) {
                webView.setBackgroundColor(0x00FFFFFF);
            } else {
                webView.setBackgroundColor(Color.TRANSPARENT);
            }

            url = getBundleArguments().getString("url");
            webView.loadUrlExt(url);

            this.container = new LinearLayout(getActivity());
            ((RelativeLayout) contentView).addView(this.container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The arguments receive the serialised callbackParam, and onPause returns those
            // arguments as the result, so the value travels back with it.
            getBundleArguments().putString("callbackParam", callbackParam.toString());

            Logger.debug("H5Page#callbackId:%s, %s", callbackId, url);
            callbackId = getBundleArguments().getString("callbackId");

            // A missing or malformed options string is ignored, and so is each missing or
            // non-numeric key; any value skipped this way stays at -1.
            JSONObject options = null;
            try {
                String optionString = getBundleArguments().getString("options");
                if (optionString != null) {
                    options = new JSONObject(optionString);
                }
            } catch (JSONException e) {
            }
            if (options != null) {
                try {
                    width = ToastUtil3.dpToPx(application, options.getInt("width"));
                } catch (JSONException e) {
                }
                try {
                    height = ToastUtil3.dpToPx(application, options.getInt("height"));
                } catch (JSONException e) {
                }
                try {
                    left = ToastUtil3.dpToPx(application, options.getInt("left"));
                } catch (JSONException e) {
                }
                try {
                    top = ToastUtil3.dpToPx(application, options.getInt("top"));
                } catch (JSONException e) {
                }
            }

            int dialog_w_left = left;
            int dialog_w_top = top;
            int dialog_w_w = width;
            int dialog_w_h = height;

            // Each axis is handled the same way. A size that is unset or larger than the screen
            // becomes match parent with offset 0; otherwise the offset is pulled back so the box
            // ends at the screen edge. Example: on a 1080 px screen, width 600 with left 700 gives
            // left 480, while width 1200 gives width -1 and left 0.
            if (dialog_w_w > 0) {
                int screenWidth = ToastUtil3.getScreenWidth(application);
                if (dialog_w_w > screenWidth) {
                    dialog_w_w = -1;
                    dialog_w_left = 0;
                } else if (dialog_w_w + dialog_w_left > screenWidth) {
                    dialog_w_left = screenWidth - dialog_w_w;
                }
            } else {
                dialog_w_w = -1;
                dialog_w_left = 0;
            }
            if (dialog_w_h > 0) {
                int screenHeight = ToastUtil3.getScreenHeight(application);
                if (dialog_w_h > screenHeight) {
                    dialog_w_h = -1;
                    dialog_w_top = 0;
                } else if (dialog_w_h + dialog_w_top > screenHeight) {
                    dialog_w_top = screenHeight - dialog_w_h;
                }
            } else {
                dialog_w_h = -1;
                dialog_w_top = 0;
            }

            left = dialog_w_left;
            top = dialog_w_top;
            height = dialog_w_h;
            width = dialog_w_w;

            Logger.debug("H5Page#dialog width:%d, height:%d, left:%d , top:%d", width, height, left, top);

            // Centering applies only when a size was given but its offset was not, because an
            // unset size forces its offset to 0. The remaining -1 offset is still passed to
            // setMargins.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            if (left == -1 && top == -1) {
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (left == -1) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else if (top == -1) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            params.setMargins(left, top, 0, 0);
            this.container.setLayoutParams(params);
            this.container.requestLayout();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only a click on the background view itself dismisses the dialog; any other view passed in is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (contentView == v) {
            onBackPressed();
        }
    }

    /**
     * Runs on every pause, not only on close, so the result holds the latest arguments.
     */
    @Override
    public void onPause() {
        super.onPause();
        setResultBundle(getBundleArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.coreDestroy();
        }
    }

}
