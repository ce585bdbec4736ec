/*
 * Dialog for entering one custom tag. onCreateView builds the cancel and confirm buttons, the
 * title and the input, and attaches a text watcher and a posted runnable that both receive this
 * fragment. onClick either dismisses, or hands the typed text back through setResultBundle under
 * "bundle_data". A static truncate helper cuts text to the limit in maxLength, and static
 * accessors return the input and confirm views.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import unnamed.AddTagKeyboardRunnable;
import unnamed.AddTagTextWatcher;
import unnamed.AppUtils;
import unnamed.StatisticsTracker;
import unnamed.UiHelper;

/**
 * 个人名片页
 * <p/>
 * 添加自定义标签
 */
public class AddTagFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Limit that truncate reads on every call; CJK characters count as 2 units and all others as
     * 1.
     */
    public static int maxLength = 24; //个人名片页自定义标签最大长度为24个字节

    private TextView cancelButton;// 取消按钮
    private TextView confirmButton;// 确定按钮
    private TextView titleView;// 标题栏名称
    private View rootView;// 主界面
    private ClearEditText tagEdit;// 输入框

    /**
     * Returns null until onCreateView has run.
     */
    public static ClearEditText getTagEdit(AddTagFragment fragment) {
        return fragment.tagEdit;
    }

    public static TextView getConfirmButton(AddTagFragment fragment) {
        return fragment.confirmButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.login_tag_dialog, container, false);

        cancelButton = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (TextView) rootView.findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);
        // Confirm starts disabled; nothing in this class enables it again.
        confirmButton.setEnabled(false);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        titleView.setText(BrivoViaClientApplication.getInstance().getString(R.string.name_card_add_tag));

        tagEdit = (ClearEditText) rootView.findViewById(R.id.et_tag);
        tagEdit.addTextChangedListener(new AddTagTextWatcher(this));

        // Queued on the view's message queue, so the runnable runs on the main thread after
        // onCreateView returns.
        rootView.post(new AddTagKeyboardRunnable(this));

        return rootView;
    }

    // 按字节长度截断，中文字符计为2个字节
    public static String truncate(String text) {
        // Stays at the full length unless the limit is passed, so text within the limit and an
        // empty string come back whole; text must not be null.
        int len = text.length();
        int strLength = 0;

        for (int i = 0; i < text.length(); i++) {
            if (AppUtils.isCjkChar(text.charAt(i))) {
                strLength += 2;
            } else {
                strLength += 1;
            }
            // Cuts before the character that crosses the limit. Example: "a" plus 12 CJK
            // characters reaches 25 at index 12, so len is 12 and "a" plus 11 CJK characters (23
            // units) is returned.
            if (strLength > AddTagFragment.maxLength) {
                len = i;
                break;
            }
        }
        return text.substring(0, len);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.tv_cancel:
                UiHelper.hideKeyboard(tagEdit);
                dismiss();
                break;

            case R.id.tv_ok:
                UiHelper.hideKeyboard(tagEdit);
                // Sent as typed, without truncation or trimming; the result is set before dismiss,
                // and the statistics event is recorded after it.
                String tag = String.valueOf(tagEdit.getText());

                Bundle bundle = new Bundle();
                bundle.putString("bundle_data", tag);
                setResultBundle(bundle);
                dismiss();

                // 统计
                StatisticsTracker.getInstance().trackEventWithArgs("btn_cfmcustominterest", "all_wdxq", "", "");

                break;
            default:
                break;
        }

    }

}
