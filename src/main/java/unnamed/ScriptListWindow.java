/*
 * Floating window that lists scripts in a grid and shows loading, empty and error states in its
 * place. Each show resets to the loading state. When FloatWindowService has a package name, it
 * initialises the script engine with a ScriptLoadListener, which on success asks the engine to
 * load the list with this window as request listener. onRequestFinished and onRequestError then
 * pick a state through showState. Showing the grid posts a ColumnUpdateRunnable that sets the
 * column count by rotation and makes the grid visible. Item taps go through
 * ScriptListItemListener, which reads idToScriptMap, arguments and windowIndex2 from this window.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScriptListWindow extends BaseWindow implements View.OnClickListener, OnScriptRequestListener{

    private ImageView errorIcon;
    private TextView errorText;

    private View errorPanel;

    public ScriptListWindow(WindowContext service, Integer windowId) {
        super(service, windowId);
    }
    @Override
    public Animation getShowAnimation() {
        return super.getShowAnimation();
    }
    /**
     * Holds the loading panel and the refresh button; showState switches it together with its
     * loading panel.
     */
    private View stateView;
    public GridView gridView;
    private TextView messageText;
    private ScriptGridAdapter adapter;
    public ScriptItemAdapter.ItemActionListener<ScriptEntry> itemListener;
    private boolean isShowing = false;
    public static String sourceTag = "9game";
    private View hintView;
    /**
     * Copy of the inherited windowIndex2, taken from the show bundle's "param_window_index".
     */
    public int windowIndex;
 
    /**
     * Reassigned on each non-empty result to what ScriptUtils.scriptEntryList2IdMap returns when
     * given the current map. The item listeners copy this reference into the holder service.
     */
    public Map<Integer, ScriptEntry> idToScriptMap = new HashMap<Integer, ScriptEntry>();//scriptId到scriptEntry的索引
    /**
     * Last non-null bundle passed to onShown; it is forwarded to the detail page.
     */
    public Bundle arguments;
    
    @Override
    public void onCreateAndAttachView(FrameLayout frame) {
        // With a root given, inflate attaches the layout to frame and returns frame, so container
        // is the frame.
        container = (ViewGroup) LayoutInflater.from(holderService).inflate(R.layout.float_sp_script_list_window, frame);
        View parent = container;
        gridView = (GridView) parent.findViewById(R.id.sp_float_simple_grid);
        // getAdapter also creates the item listener on its first call.
        gridView.setAdapter(getAdapter());
        TextView titleView = (TextView) parent.findViewById(R.id.sp_float_title_area_title);
        titleView.setText(R.string.sp_script_list_title);

        parent.findViewById(R.id.sp_float_title_area_bar).setVisibility(View.INVISIBLE);
        messageText = (TextView) parent.findViewById(R.id.sp_common_tip_textview);
        stateView = parent.findViewById(R.id.sp_common_load_state);

        // The refresh button sits inside stateView, not inside the error panel. applyState later
        // makes it visible and registers this window on it again.
        stateView.findViewById(R.id.float_exception_refresh_button).setOnClickListener(this);
        hintView = parent.findViewById(R.id.float_sp_cant_detect_hint);
        errorPanel = parent.findViewById(R.id.sp_common_exception_panel);
        errorIcon = (ImageView) errorPanel.findViewById(R.id.float_exception_icon);
        errorText = (TextView) errorPanel.findViewById(R.id.float_exception_text);

        // Must follow every lookup above, because showState(0) uses the grid, message, error panel
        // and state views.
        showState(0);

        super.onCreateAndAttachView(frame);
    }
    
    @Override
    public void onPrepareShow(AttachedWindow fromWindow, AttachedWindow toWindow) {
        resetWindowLayout(fromWindow, toWindow);
    }

    
    /**
     * Creates the item listener and the grid adapter on first use, then returns the same adapter
     * on every later call; the adapter is given this window.
     */
    private ScriptGridAdapter getAdapter() {
        if (itemListener == null && itemListener == null) {
            itemListener = new ScriptListItemListener(this);
        }
        if (adapter == null) {
            adapter = new ScriptGridAdapter(holderService, this);
        }
        return adapter;
    }
    
    
    @Override
    public boolean onShown(AttachedWindow fromWindow, Bundle bundle) {
        Logger.log("%s#ScriptListWindow#onShown" , "ScriptDetail#");
        isShowing = true;
        // Resets to loading only once the views exist, since showState dereferences them.
        if (container != null) {
            if (gridView != null) {
                showState(0);
            }
        }
        // Without a package name nothing is requested, and the loading state stays up.
        if (FloatWindowService.getPkgName()!=null) {
            ScriptEngineHelper.getInstance(holderService).init(new ScriptLoadListener(this));
        }
        // A null bundle keeps the arguments and window index from the previous show.
        if(bundle !=null){
        	arguments = bundle;
        	windowIndex2 =  arguments.getInt("param_window_index");
        	windowIndex = windowIndex2;
        }
        return super.onShown(fromWindow, bundle);
    }
    
    @Override
    public boolean onHidden(AttachedWindow toWindow) {
        isShowing = false;
        return super.onHidden(toWindow);
    }
    
    @Override
    public boolean onClosed(AttachedWindow fromWindow) {
        isShowing = false;
        return super.onClosed(fromWindow);
    }
    
    @Override
    public void onRequestFinished(final List<ScriptEntry> items) {
        Logger.log("%s Script List onRequestFinished" , "ScriptDetail#");
        // The concatenated dump of every item is built only when debug logging is on.
        if(Logger.isDebugEnabled() && items != null) {
            StringBuilder buf = new StringBuilder();
            for(ScriptEntry item : items) {
                buf.append(" -- appName:").append(item.appName)
                    .append("  appVersion:").append(item.appVersion)
                    .append("  pkgName:").append(item.pkgName)
                    .append("  screen:").append(item.screen)
                    .append("  scriptId:").append(item.scriptId)
                    .append("  scriptName:").append(item.scriptName);
            }
            Logger.log("%s FloatingWindow#script debug %s" , "ScriptDetail#" , buf.toString());
        }
        // Null and empty results both show the empty-list message, not the error panel.
        if (items == null) {
            showState(1);
        } else  if (items.isEmpty()){
            showState(1);
        } else {
            // The map and adapter items are set before state 4, and the adapter is notified after
            // it. The grid itself becomes visible only when the posted ColumnUpdateRunnable runs.
            idToScriptMap = ScriptUtils.scriptEntryList2IdMap(items, idToScriptMap);
            getAdapter().setItems(items);
            showState(4);
            getAdapter().notifyDataSetChanged();
        }
    }
    
    @Override
    public void onRequestError() {
        Logger.log("%s#Script List onRequestError" , "ScriptDetail#");
        showState(2);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            // Refresh shows loading and calls loadScriptList directly, without initialising the
            // engine again.
            case R.id.float_exception_refresh_button:
                showState(0);
                if (FloatWindowService.getPkgName()!=null) {
                    ScriptEngineHelper.getInstance(holderService).loadScriptList(FloatWindowService.getPkgName(), this);
                }
                break;
        }
    }
    
    
    @Override
    public boolean onReceiveCommand(int type, Bundle bundle) {
        Logger.log("[%s]onReceiveCommand...type="+type, "ScriptDetail#");
        // Type 5 hides the whole container; 57 and 64 to 66 only rebind the grid items; 67 reloads
        // the list like the refresh button. Every type is also passed on to the base class.
        switch(type){
            case 5 : {
                container.setVisibility(View.GONE);
                break;
            }
            case 57:
            case 64:
            case 65:
            case 66:
                getAdapter().notifyDataSetChanged();
                break;
            case 67 : {
                showState(0);
                if (FloatWindowService.getPkgName()!=null) {
                    ScriptEngineHelper.getInstance(holderService).loadScriptList(FloatWindowService.getPkgName(), this);
                }
                getAdapter().notifyDataSetChanged();
                break;
            }
        }
        return super.onReceiveCommand(type, bundle);
    }
    
    /**
     * Captures the rotation now and checks it again 100 ms later in ColumnUpdateRunnable, which
     * also makes the grid visible.
     */
    private void updateColumnCount() {
        if (gridView != null) {
            int rotation = DisplayHelper.getRotation2(holderService);
            TaskRunner.postDelayed(100, new ColumnUpdateRunnable(this, rotation));
        }
    }
    
    // 0, 5: loading; 1: empty list message; 2: error panel; 3: hide loading; 4, 6: show grid
    final void showState(int stateId) {
        if (stateId == 0) {
            gridView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.VISIBLE);
        } else if (stateId == 1) {
            applyState(this, stateId);
        } else if (stateId == 2) {
            applyState(this, stateId);
        } else if (stateId == 3) {
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
        } else if (stateId == 4) {
            messageText.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.GONE);
            updateColumnCount();
        } else if (stateId == 5) {
            gridView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.VISIBLE);
        } else if (stateId == 6) {
            messageText.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.GONE);
            updateColumnCount();
        }
    }
    
    /**
     * Changes views only for states 1 and 2. For any id, it still registers l on the refresh
     * button when l is non-null.
     */
    private void applyState(View.OnClickListener l, int stateId) {
        if (stateId == 1) {
            gridView.setVisibility(View.GONE);
            errorPanel.setVisibility(View.GONE);
            stateView.setVisibility(View.GONE);
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
        } else if (stateId == 2) {
            gridView.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            // UNAVAILABLE selects the no-network icon and text; any other network state shows the
            // generic data error.
            NetworkState networkState = NetworkUtil.getNetworkState();
            final int errorIconId = (networkState == NetworkState.UNAVAILABLE) ? 
                    R.drawable.float_sp_no_network_icon : R.drawable.float_sp_issue_icon;
            final int errorTextId = (networkState == NetworkState.UNAVAILABLE) ? 
                    R.string.sp_common_network_unavailable : R.string.sp_common_data_error;
            errorIcon.setBackgroundResource(errorIconId);
            errorText.setText(errorTextId);
            errorPanel.setVisibility(View.VISIBLE);
            // The hint view is hidden only here, and no state in this class shows it again.
            hintView.setVisibility(View.GONE);
            stateView.findViewById(R.id.float_exception_refresh_button).setVisibility(View.VISIBLE);
            stateView.findViewById(R.id.sp_common_loading_panel).setVisibility(View.GONE);
            // stateView becomes visible for its refresh button while its loading panel stays
            // hidden.
            stateView.setVisibility(View.VISIBLE);
        }
        if (l != null) {
            container.findViewById(R.id.float_exception_refresh_button).setOnClickListener(l);
        }
    }
}
