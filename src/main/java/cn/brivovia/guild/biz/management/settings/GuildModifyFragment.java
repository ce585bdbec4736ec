/*
 * Lets the user edit either a guild's slogan or its summary and save it through a message to
 * another part of the app. The view tree is built once and cached in contentView; the arguments
 * read in onActivityCreated then pick the mode, hint, length cap, title and starting text. goBack
 * compares the trimmed field with savedText and either asks for confirmation in an alert dialog or
 * returns the unchanged data to the caller. submitModify sends a GuildInfo that carries only the
 * guild ID and the edited field, and on success updates savedText and guildInfo before backing
 * out, so the next goBack sees no change.
 */
package cn.brivovia.guild.biz.management.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.uilib.generic.SubToolBar;

import unnamed.AlertDialogFactory;
import unnamed.DialogFactory;
import unnamed.GuildModifyItemClickListener;
import unnamed.GuildModifyToolbarListener;
import unnamed.ToastUtil3;

/**
 * 修改公会签名或宣言
 */
public class GuildModifyFragment extends GuildBaseFragment {
    
    /**
     * Holds the slogan or summary being edited; its filter is replaced by setInputLengthLimit once
     * the mode is known.
     */
    private EditText editText;
    private SubToolBar toolBar;
    private GuildInfo guildInfo;
    /**
     * 1 edits the slogan and 2 edits the summary; any other value leaves the hint, limit, title
     * and savedText unset.
     */
    private int modifyType;
    /**
     * The last saved text for the current mode, used as the baseline in goBack and returned to the
     * caller; submitModify sets it to the trimmed new text after a successful save.
     */
    String savedText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call, so the toolbar and EditText are
        // not set up again when the fragment's view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_layout_guild_setting_change, null);
            
            toolBar = (SubToolBar) findViewInContent(R.id.toolbar);
            toolBar.setOptionText(application.getString(R.string.guild_save)); // action bar的右按钮文本
            toolBar.setOptionTextVisible(true);
            toolBar.listener = new GuildModifyToolbarListener(this);
            
            editText = (EditText) contentView.findViewById(R.id.edittext);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Bundle args = this.getBundleArguments();
        if (args != null) {
            guildInfo = args.getParcelable("guild_info");
            modifyType = args.getInt("type");
            // Type 1 caps input at 30 characters and type 2 at 300, set before the saved text is
            // shown so the setText below goes through the same filter.
            if(modifyType == 1) {//修改签名
                editText.setHint(getString(R.string.guild_info_input_tip));  //提示语
                setInputLengthLimit(30);
                savedText = guildInfo.slogan;
                toolBar.setTitle(application.getString(R.string.guild_slogan));
            } else if(modifyType == 2) { //修改宣言
                editText.setHint(getString(R.string.guild_summary_tip));  //提示语
                setInputLengthLimit(300);
                savedText = guildInfo.summary;
                toolBar.setTitle(application.getString(R.string.guild_summary));
            }
        }
        
        // Only non-blank saved text is put into the field, so a blank value leaves the hint
        // visible; the text is trimmed, so "  hi " is shown as "hi".
        String text = savedText.trim();
        if (text.length() > 0) editText.setText(text);
    }

    private void setInputLengthLimit(int maxLength) {
        // setFilters replaces every existing filter with this single length filter.
        InputFilter[] filters = { new InputFilter.LengthFilter(maxLength) };
        editText.setFilters(filters);
    }

    @Override
    public boolean goBack() {
        boolean isSaved = true;
        String newText = editText.getText().toString().trim();
        // Both checks use the trimmed input: with savedText "abc" and input " abc ", newText is
        // "abc", equals savedText, and no dialog appears.
        boolean isNewTextNotEmpty = TextUtils.isEmpty(savedText) && newText.length() > 0;
        boolean isDifferentText = !newText.equals(savedText);
        // If savedText is null, equals returns false, so any input, even an empty one, counts as
        // changed.
        boolean hasSth = isNewTextNotEmpty || isDifferentText;//判断是否修改过
        // With a change, the dialog is shown and true is returned without leaving the page; the
        // outcome is left to GuildModifyItemClickListener.
        if (hasSth) {
            GuildModifyItemClickListener cl = new GuildModifyItemClickListener(this);
            AlertDialogFactory.Builder builder = new AlertDialogFactory.Builder(this.getActivity());
            
            String showGuildName = application.getString(R.string.guild_name_display);
            builder.setTitle(showGuildName).setMessage(getString(R.string.guild_info_setting_hint_content)).showPositiveButton(true)
            .setPositiveText(getString(R.string.guild_ok)).showNegativeButton(true)
            .setNegativeText(getString(R.string.guild_cancel));
            
            DialogFactory.Builder dialogBuilder = new DialogFactory.Builder<>(getActivity());
            dialogBuilder.content = builder.build();
            dialogBuilder.cancelable = true;
            dialogBuilder.listener = cl;
            dialogBuilder.type = DialogFactory.DialogType.ALERT;
            dialogBuilder.create().show();
        } 
        else {
            // With no change, savedText and guildInfo go back to the caller under "bundle_data"
            // and "guild_info" before the base class navigates back.
            Bundle bundle = new Bundle();
            bundle.putString("bundle_data", savedText);
            bundle.putParcelable("guild_info", guildInfo);
            setResultBundle(bundle);
            isSaved = super.goBack();
        }
        return isSaved;
    }

    /**
     * Static so outside listeners can trigger a save with the fragment passed in. Blank input is
     * rejected with a toast before any loading indicator or message is started.
     */
    public static void submitModify(final GuildModifyFragment f) {
        
        String newText = f.editText.getText().toString().trim();
        if (newText.length() == 0) {
            ToastUtil3.showToast(f.getString(R.string.guild_info_empty_tip));
            return;
        }

        f.showLoading(R.string.guild_info_submiting, true);

        // Only the guild ID and the edited field are filled in, so the receiver gets one changed
        // field rather than a full copy of guildInfo.
        GuildInfo gi = new GuildInfo();
        gi.guildID = f.guildInfo.guildID;
        if (f.modifyType == 1) {
            // The untrimmed text is sent, whereas the emptiness check above and savedText after
            // success both use the trimmed form.
            gi.slogan = f.editText.getText().toString();
        } else if (f.modifyType == 2) {
            gi.summary = f.editText.getText().toString();
        }
        
        Bundle bundle = new Bundle();
        bundle.putParcelable("guild_info", gi);
        
        f.sendMessageForResult("guild_info_save_info", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // The reply reports success through the boolean "result", which is false when the
                // key is absent, so a reply without it takes the failure branch.
                if (bundle.getBoolean("result")) {
                    f.hideLoading();
                    //修改完成
                    ToastUtil3.showToastRes(R.string.guild_modify_success);
                    
                    //发送通知，修改成功
                    f.sendNotification("guild_info_setting_change", null);
                    
                    // savedText is updated before onBackPressed so goBack finds the field
                    // unchanged and returns the new text rather than showing the dialog.
                    f.savedText = getEditText(f).getText().toString().trim();
                    // From here guildInfo is the partial object sent above, so only guildID and
                    // the edited field are set in what goBack returns.
                    f.guildInfo = gi;
                    
                    //回退
                    f.onBackPressed();
                    
                } else {
                    f.hideLoading();
                    //修改失败
                    String errorMessage = bundle.getString("result_failed_error_msg");
                    // Falls back to a generic failure string when the reply carries no error
                    // message.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = f.application.getString(R.string.guild_modify_fail);
                    } 
                    ToastUtil3.showToast(errorMessage);
                }
            }
        });
    }
    
    /**
     * Static accessor for code that holds only a fragment reference; used inside the result
     * callback above.
     */
    public static EditText getEditText(GuildModifyFragment f) {
        return f.editText;
    }
}
