/*
 * Shows a single-choice list built from parallel label and value arrays passed in the arguments,
 * and returns the chosen value to the previous page. The list is built once, when contentView is
 * first created, and the option holder is created lazily through getOptionData. Choosing an item
 * stores its value, puts it under "result" in the result bundle and goes back.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.management.settings.model.OptionEntity;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.GuildOptionAdapter;
import unnamed.GuildOptionToolbarListener;
import unnamed.OptionListHolder;
import unnamed.OptionPicker;

/**
 * 通用的选项
 */
public class GuildOptionFragment extends GuildBaseFragment implements View.OnClickListener, OptionPicker.ChoiceListener {

    private static final String TAG = GuildOptionFragment.class.getSimpleName();

    private SubToolBar toolBar;
    
    private ListView listView;
    private GuildOptionAdapter optionAdapter;
    /**
     * Created lazily by getOptionData; its data field holds the currently selected value.
     */
    private OptionListHolder optionData;
    
    public GuildOptionFragment() {
        super();
        this.listView = null;
        this.optionAdapter = null;
        this.optionData = null;
    }
    
    private OptionListHolder getOptionData() {
        if (optionData == null) {
            optionData = new OptionListHolder();
        }
        return optionData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_layout_guild_setting_select, container,false);
            
            this.listView = (ListView) findViewInContent(R.id.listView);
            
            // Assumes the arguments bundle is present; a missing "PageTitle" gives an empty title.
            String title = this.getBundleArguments().getString("PageTitle");           
            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.listener = new GuildOptionToolbarListener(this);  
            toolBar.setTitle(title == null ? "" : title);
            
            String[] tmpLabels = this.getBundleArguments().getStringArray("OptionLabels");
            String[] tmpValues = this.getBundleArguments().getStringArray("OptionValues");
            // Labels and values are paired by index up to the shorter array, so 3 labels and 2
            // values give 2 options. The preselected value is read only when both arrays exist.
            if (tmpLabels != null && tmpValues != null) {
                int minLength = tmpLabels.length < tmpValues.length ? tmpLabels.length : tmpValues.length;
                for (int i = 0; i < minLength; i++) {
                    getOptionData().getOptions().add(new OptionEntity(tmpLabels[i], tmpValues[i]));
                }
                getOptionData().data = this.getBundleArguments().getString("SelectedValue");
            } 
            
            
            // With no options, no adapter is set and the list stays empty.
            if (getOptionData().getOptions().size() != 0) {
                // A new adapter is given the option list, preselects the stored value, and gets
                // this fragment as its listener so onItemClick fires. An existing adapter only has
                // its items and selection refreshed.
                if (this.optionAdapter == null) {
                    this.optionAdapter = new GuildOptionAdapter(getOptionData().getOptions(),getActivity());
                    this.optionAdapter.selectByValue(getOptionData().data);
                    this.listView.setAdapter(optionAdapter);
                    this.optionAdapter.listener = this;
                } else {
                    this.optionAdapter.setItems(getOptionData().getOptions());
                    this.optionAdapter.selectByValue(getOptionData().data);
                }
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public final void onItemClick(View view, int position, boolean isChecked) {
        // Unchecking does nothing; only a check ends the page, using the adapter's selected item
        // rather than the clicked position.
        if (isChecked) {
                getOptionData().data = ((OptionEntity) this.optionAdapter.getSelectedItem()).getValue();
                // 结果，回到上一页面
                Bundle resultBundle = new Bundle();
                // The value is stored back into the holder and also returned under "result" before
                // going back.
                resultBundle.putString("result", (String)getOptionData().data);
                setResultBundle(resultBundle);
                onBackPressed();
        }
    }
}
