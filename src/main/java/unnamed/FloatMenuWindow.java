package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.TransitionObject;
import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import java.util.ArrayList;

import standout.StandOutLayoutParams;

/**
 * The menu beside the floating icon: one entry per menu of the game's float config (the
 * "transition_obj" that NavigateWindow hands over). A tap opens that menu's content window on
 * its own window stack (the menu's position is the stack index); content windows dock beside the
 * menu at windowX/windowY.
 */
public class FloatMenuWindow extends FloatWindow implements View.OnClickListener {

    public static boolean animationEnabled = false;
    /** The menu sits at the right edge of the screen. */
    public static boolean onRightSide;
    /** The menu's position and width, read by the content windows that dock beside it. */
    public static float windowX;
    public static float windowY;
    public static float dockWidth;
    /** The top page was shown when the game was left: it comes back with the menu. */
    public static boolean pageLeftOpen;
    /** Set while NavigateWindow is to stay an icon when it is shown next. */
    public static boolean skipAutoShow;

    private final ArrayList<FloatWindowMenu> menus = new ArrayList<FloatWindowMenu>();
    private LinearLayout menuList;

    public FloatMenuWindow(WindowContext windowContext, Integer id) {
        super(windowContext, id);
    }

    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        menuList = new LinearLayout(holderService);
        menuList.setOrientation(LinearLayout.VERTICAL);
        menuList.setBackgroundColor(Color.parseColor("#ee333333"));
        frame.addView(menuList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container = menuList;
    }

    @Override
    public StandOutLayoutParams onRequestLayoutParams() {
        int width = holderService.getResources().getDimensionPixelOffset(R.dimen.switch_manager_menu_width);
        return new StandOutLayoutParams(holderService, onRequestWindowFlags(), width,
                ViewGroup.LayoutParams.WRAP_CONTENT, (int) windowX, (int) windowY);
    }

    @Override
    public int onRequestWindowFlags() {
        return WindowFlags.NOT_FOCUSABLE | WindowFlags.FLAG_NOT_TOUCH_MODAL;
    }

    @Override
    public boolean onShown(AttachedWindow window, Bundle bundle) {
        TransitionObject object = bundle == null ? null : (TransitionObject) bundle.getParcelable("transition_obj");
        if (object != null) {
            onRightSide = object.isRight != null && object.isRight;
            if (object.fromX != null) {
                windowX = object.fromX;
            }
            if (object.fromY != null) {
                windowY = object.fromY;
            }
            menus.clear();
            menus.addAll(object.configList);
        }
        skipAutoShow = false;
        dockWidth = window.getWindowParams().width;
        int screenWidth = holderService.getResources().getDisplayMetrics().widthPixels;
        int x = onRightSide ? (int) (screenWidth - dockWidth) : 0;
        windowX = x;
        window.edit().setPosition(x, (int) windowY).apply();
        showMenus();
        return super.onShown(window, bundle);
    }

    private void showMenus() {
        menuList.removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            TextView item = new TextView(holderService);
            item.setText(menus.get(i).name);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 24, 0, 24);
            item.setTag(i);
            item.setOnClickListener(this);
            menuList.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Opens the content window of the tapped menu through the service's action_show_window. */
    @Override
    public void onClick(View view) {
        int index = (Integer) view.getTag();
        FloatWindowMenu menu = menus.get(index);
        Bundle bundle = new Bundle();
        bundle.putInt("param_window_type", menu.type - 1);
        bundle.putInt("param_window_index", index);
        bundle.putString("param_window_url", menu.url);
        bundle.putString("window_stat", menu.statistic);
        StatisticsTracker.getInstance().addStat("float_click", "xgjcd_" + menu.statistic, FloatWindowService.gameId, "");
        Intent intent = new Intent(holderService, FloatWindowService.class).setAction("action_show_window");
        intent.putExtra("param_bundle", bundle);
        holderService.onStartCommand(intent, 0, 0);
    }

    /** Hides the open content window (its stack stays, for its menu entry to show it again) and goes back to the floating icon. */
    private void backToIcon() {
        skipAutoShow = true;
        ContentWindowManager.hideAllWindow(holderService);
        FloatWindowService.hideWindow(holderService, FloatMenuWindow.class);
        FloatWindowService.showWindow(holderService, FloatWindowService.class, NavigateWindow.class, null);
    }

    @Override
    public void onBackKeyPressed() {
        backToIcon();
    }

    @Override
    public boolean handleOutSideAction() {
        return false;
    }

    @Override
    public boolean onReceiveCommand(int command, Bundle bundle) {
        switch (command) {
            case 35:
                // Shows or hides the menu itself ("is_open_menu").
                if (bundle != null && !bundle.getBoolean("is_open_menu", true)) {
                    FloatWindowService.hideWindow(holderService, FloatMenuWindow.class);
                } else {
                    FloatWindowService.showWindow(holderService, FloatWindowService.class, FloatMenuWindow.class, null);
                }
                break;
            case 25:
            case 56:
                backToIcon();
                break;
            case 37:
            case 39:
            case 48:
            case 50:
                // Login, icon or unread changes: the entries are drawn again.
                if (menuList != null) {
                    showMenus();
                }
                break;
            default:
                break;
        }
        return super.onReceiveCommand(command, bundle);
    }
}
