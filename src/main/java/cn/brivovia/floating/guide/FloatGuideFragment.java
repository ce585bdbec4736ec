/*
 * Guide screen that walks the user through up to three setup rows: usage-stat access,
 * floating-window permission and a MIUI hide setting. Each onResume re-reads both permissions
 * through RomUtil, records statistics events and maps the results to row states through
 * setItemState (0 undo, 1 forbid, 2 done). It then enables the done button only when both
 * permissions are granted and isDoHidden is set. Row buttons open the settings screens through
 * RomUtil with codes 1 to 3. The fragment listens for the "float_guide_switch" notification from
 * onCreateView until onDestroy.
 */
package cn.brivovia.floating.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.floating.roms.RomUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import unnamed.Logger;
import unnamed.StatisticsTracker;
import unnamed.ToastUtil3;
import unnamed.ViewToasts;

public class FloatGuideFragment extends BaseFragmentWrapper implements View.OnClickListener {

    private RelativeLayout rowStat;
    private RelativeLayout rowFloat;
    private RelativeLayout rowMiui;
    private TextView textStat;
    private TextView textFloat;
    private TextView textMiui;
    private ImageView iconStat;
    private ImageView iconFloat;
    private ImageView iconMiui;
    private ImageView closeIcon;
    private Button statButton;
    private Button floatButton;
    private Button miuiButton;
    private Button doneButton;
    /**
     * Indexed by row state: 0 undo uses gray, 1 forbid uses white, 2 done uses blue.
     */
    private int[] textColors = {R.color.float_guide_text_color_gray, R.color.float_guide_text_color_white, R.color.float_guide_text_color_blue};
    /**
     * Indexed by row state like textColors; forbid and done share the blue button text.
     */
    private int[] buttonColors = {R.color.float_guide_button_text_gray, R.color.float_guide_button_text_blue, R.color.float_guide_button_text_blue};
    /**
     * Becomes true on non-MIUI devices, where the hide step does not apply, or once the user taps
     * the MIUI button; it gates the done button and is not saved across fragment instances.
     */
    private boolean isDoHidden = false;


    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }


    public FloatGuideFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView and reused, so lookups and listener wiring run
        // only on the first call.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.float_guide_layout, null);
            rowStat = (RelativeLayout) findViewInContent(R.id.iv_stat_access_content);
            rowFloat = (RelativeLayout) findViewInContent(R.id.iv_float_access_content);
            rowMiui = (RelativeLayout) findViewInContent(R.id.iv_miui_access_content);

            iconStat = (ImageView) findViewInContent(R.id.iv_stat_access_icon);
            iconFloat = (ImageView) findViewInContent(R.id.iv_float_access_icon);
            iconMiui = (ImageView) findViewInContent(R.id.iv_miui_access_icon);

            textStat = (TextView) findViewInContent(R.id.iv_stat_access_text);
            textFloat = (TextView) findViewInContent(R.id.iv_float_access_text);
            textMiui = (TextView) findViewInContent(R.id.iv_miui_access_text);

            statButton = (Button) findViewInContent(R.id.btn_stat_access);
            floatButton = (Button) findViewInContent(R.id.btn_float_access);
            miuiButton = (Button) findViewInContent(R.id.btn_miui_access);
            doneButton = (Button) findViewInContent(R.id.btn_done);

            closeIcon = (ImageView) findViewInContent(R.id.float_guide_close_icon);

            closeIcon.setOnClickListener(this);
            statButton.setOnClickListener(this);
            floatButton.setOnClickListener(this);
            miuiButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);
            // The MIUI button stays disabled until setItemState(2, 0) turns it on in onResume.
            miuiButton.setClickable(false);
            miuiButton.setEnabled(false);
        }
        // Paired with unregisterNotification in onDestroy; while registered, onNotify receives the
        // "float_guide_switch" notification.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("float_guide_switch", this);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Stat row: granted means done (2), otherwise undo (0); the statistics event records "1"
        // or "0" for the same check.
        if (RomUtil.hasStatAccessPermission(application)) {
            StatisticsTracker.getInstance().statEvent("currentapp", "kqfcbz_all", "1", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()));
            setItemState(0, 2);
        } else {
            StatisticsTracker.getInstance().statEvent("currentapp", "kqfcbz_all", "0", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()));
            setItemState(0, 0);
        }

        if (RomUtil.hasFloatPermission(application)) {
            StatisticsTracker.getInstance().statEvent("warrant", "kqfcbz_all", "1", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()));
            setItemState(1, 2);
        } else {
            StatisticsTracker.getInstance().statEvent("warrant", "kqfcbz_all", "0", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()));
            // The float row can only be acted on after stat access is granted; for example, with
            // neither permission the stat row is undo and the float row is forbid.
            if (RomUtil.hasStatAccessPermission(application)) {
                setItemState(1, 0);
            } else {
                setItemState(1, 1);
            }
        }

        // On devices that isMiui does not match, the hide row is set to forbid, which hides the
        // whole row, and isDoHidden is forced true so the done button depends only on the two
        // permissions.
        if (!isMiui()) {
            isDoHidden = true;
            setItemState(2, 1);
            if (RomUtil.hasStatAccessPermission(application) && RomUtil.hasFloatPermission(application)) {
                ToastUtil3.showToast(R.string.float_guide_forbid_hide);
            }
        } else {
            Logger.d("updateUIStatus sIsDoHide=" + isDoHidden, new Object[0]);
            // On MIUI the hide row changes only once both permissions are granted; until then it
            // keeps its earlier state, with the button disabled from onCreateView.
            if (RomUtil.hasStatAccessPermission(application) && RomUtil.hasFloatPermission(application)) {
                if (isDoHidden) {
                    setItemState(2, 2);
                } else {
                    setItemState(2, 0);
                }
            }
        }

        // Example: MIUI with both permissions granted but the hide button not yet tapped puts the
        // hide row in undo and leaves the done button disabled with the blue background.
        if (RomUtil.hasStatAccessPermission(application) && RomUtil.hasFloatPermission(application) && isDoHidden) {
            doneButton.setBackgroundResource(R.drawable.float_guide_button_shape_white);
            doneButton.setTextColor(application.getResources().getColor(R.color.float_guide_button_shape_blue));
            doneButton.setClickable(true);
            doneButton.setEnabled(true);
        } else {
            doneButton.setBackgroundResource(R.drawable.float_guide_button_shape_blue);
            doneButton.setTextColor(application.getResources().getColor(R.color.float_guide_button_text_color));
            doneButton.setEnabled(false);
            doneButton.setClickable(false);
        }


        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("float_guide_switch", this);
    }


    /**
     * Only the values "V6" and "V7" count as MIUI here; an empty property or any other value
     * returns false.
     */
    private static boolean isMiui() {
        String tmpPro = ToastUtil3.getSystemProperty("ro.miui.ui.version.name");
        Logger.d("tmpPro=" + tmpPro, new Object[0]);
        return !TextUtils.isEmpty(tmpPro) && ("V7".equals(tmpPro) || "V6".equals(tmpPro));
    }

    /**
     * @param row   0-2
     * @param state 0:undo; 1:forbid; 2:done
     */
    private void setItemState(int row, int state) {
        // An unknown row or a state outside 0..2 leaves every view unchanged.
        switch (row) {
            case 0:
                if (state < 0 || state > 2) {
                    break;
                }
                textStat.setTextColor(application.getResources().getColor(textColors[state]));
                statButton.setTextColor(application.getResources().getColor(buttonColors[state]));
                // Done swaps the button for the check icon; the button is clickable only in the
                // undo state.
                iconStat.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                statButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                statButton.setClickable(state == 0);
                break;
            case 1:
                if (state < 0 || state > 2) {
                    break;
                }
                textFloat.setTextColor(application.getResources().getColor(textColors[state]));
                floatButton.setTextColor(application.getResources().getColor(buttonColors[state]));
                iconFloat.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                floatButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                floatButton.setClickable(state == 0);
                break;
            case 2:
                if (state < 0 || state > 2) {
                    break;
                }
                textMiui.setTextColor(application.getResources().getColor(textColors[state]));
                miuiButton.setTextColor(application.getResources().getColor(buttonColors[state]));
                iconMiui.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                miuiButton.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
                // Unlike the other rows, this row also toggles enabled, because onCreateView
                // disabled the button.
                miuiButton.setEnabled(state == 0);
                miuiButton.setClickable(state == 0);
                // Forbid hides the whole MIUI row, while rows 0 and 1 stay visible in forbid with
                // a non-clickable button.
                rowMiui.setVisibility(state == 1 ? View.GONE : View.VISIBLE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_guide_close_icon:
                StatisticsTracker.getInstance().statEvent("btn_close", "kqfcbz_all", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), "");
                onBackPressed();
                break;
            case R.id.btn_stat_access:
                // No result is handled in onActivityResult; the next onResume re-checks the
                // permissions and updates the rows.
                RomUtil.showStatAccessActivity(getActivity(), 1);
                break;
            case R.id.btn_float_access:
                RomUtil.showPermissionActivityForResult(getActivity(), 2);
                break;
            case R.id.btn_miui_access:
                StatisticsTracker.getInstance().statEvent("btn_symode", "kqfcbz_all", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), "");
                RomUtil.showMiuiHideActivity(getActivity(), 3);
                // Set as soon as the settings screen is launched, so the next onResume marks the
                // hide row done without checking the setting itself.
                isDoHidden = true;
                break;
            case R.id.btn_done:
                StatisticsTracker.getInstance().statEvent("btn_done", "kqfcbz_all", StatisticsTracker.getInstance().formatTime(System.currentTimeMillis()), "");
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * open permission setting
     *
     * @param type 1 stat access; 2:float access; 3:miui hide
     */
    public static void openPermissionSetting(int type) {
        // Uses the application singleton instead of a fragment or activity, so this static method
        // needs no fragment instance.
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        switch (type) {
            case 1:
                RomUtil.runStatAccessSetting(application);
                break;
            case 2:
                // A hint toast is shown before the settings screen when the accessibility service
                // is off or the API level is below 14.
                if (!RomUtil.isAccessublityEnable(application) || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    ViewToasts.showViewToast(application, R.layout.float_toast_layout, Toast.LENGTH_SHORT);
                }
                RomUtil.runFloatAccessSetting(application);
                break;
            case 3:
                // The literal 14 is the API level of ICE_CREAM_SANDWICH, the same check as in case
                // 2.
                if (!RomUtil.isAccessublityEnable(application) || Build.VERSION.SDK_INT < 14) {
                    ToastUtil3.showToast(R.string.float_guide_miui_hide_toast);
                }
                RomUtil.runMiuiHideSetting(application);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotify(Notification notification) {
        // The forbid-hide toast is shown only when isMiui matches, that is on V6 or V7.
        if ("float_guide_switch".equals(notification.mId)) {
            if (isMiui()) {
                ToastUtil3.showToast(R.string.float_guide_forbid_hide);
            }
        }
        super.onNotify(notification);
    }

}
