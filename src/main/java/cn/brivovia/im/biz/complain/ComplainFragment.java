/*
 * Collects a complaint and sends it. The user checks one reason from a list built from the
 * arguments or a resource array, and can add text, chat messages and pictures; each of these comes
 * back from another screen as a notification handled in onNotify. Submitting without a reason only
 * shows a toast. Without pictures the complaint is sent at once; with pictures an upload task runs
 * in the background first and uses the static accessors to store URLs and call submitComplain. An
 * "im_complain_state" notification then closes the loading dialog and, on success, the fragment.
 */
package cn.brivovia.im.biz.complain;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.gamemanager.R;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.ComplainCheckClickListener;
import unnamed.ComplainClickListener;
import unnamed.LoadingDialog;
import unnamed.TaskRunner;
import unnamed.ToastUtil3;
import unnamed.UploadImagesTask;

@RegisterNotifications(value = { "im_complain_content_changed",
        "im_complain_chat_message_changed", "im_complain_state" })
public class ComplainFragment extends IMFragmentWrapper implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, INotify {
    
    // This list is static and shared by all instances; it is cleared on submit with a reason, on
    // both back paths and in onDestroy.
    public static List<ChatMessage> complainChatMessages = new ArrayList<ChatMessage>();
    
    String[] options;
    private TextView contentView;
    private TextView chatCountView;
    private TextView pictureCountView;
    private String content;
    private ArrayList<CheckBox> optionCheckBoxes = new ArrayList<CheckBox>();
    // onCreateView overwrites this from the "complain_type" argument; Bundle.getInt gives 0 when
    // the key is absent, which selects the picture-only layout.
    private int complainType = 1;
    // Index of the checked option, or -1 when none is checked; onResume uses it to check that box
    // again.
    private int selectedIndex = -1;
    // This is read and written only through isUploadFailed and setUploadFailed.
    private boolean stateOk = false;
    private LoadingDialog loadingDialog = null;

    private int reportType;
    private String targetId;
    private int sceneType;
    private String reason;
    private String extParam;
    private String chatMessagesJson;
    private ArrayList<Uri> pictureUris;
    private String sceneObjectId;
    private JSONArray imageUrls;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again on every onCreateView, but the views below are built only the
        // first time, while rootView is still null.
        complainType = getBundleArguments().getInt("complain_type");
        targetId = getBundleArguments().getString("targetId");
        reportType = getBundleArguments().getInt("reportType");
        sceneType = getBundleArguments().getInt("sceneType");
        extParam = getBundleArguments().getString("extParam");
        sceneObjectId = getBundleArguments().getString("sceneObjectId");
        
        
        // Load complain resource.
        if (rootView == null) {
            
            rootView = inflater.inflate(R.layout.im_complain, container, false);
            
            String title = getBundleArguments().getString("title");
            title = TextUtils.isEmpty(title) ? getString(R.string.im_complain_title) : title;
            setHeaderTitle(R.id.im_header_bar, title);
            
            setTitleText(appContext.getString(R.string.im_submit));
            
            options = getBundleArguments().getStringArray("options");
            // A missing or empty "options" array falls back to the resource list of reasons;
            // option indexes later map into this same array.
            if (options == null || options.length == 0) {
                options = appContext.getResources().getStringArray(R.array.im_complain_reasons);
            }

            // Initialize options.
            ViewGroup optionContainer = (ViewGroup) findContentView(R.id.im_complain_options);
            optionContainer.removeAllViews();
            LayoutInflater optionInflater = LayoutInflater.from(getActivity());
            optionCheckBoxes.clear();
            // Each option gets one row, and the checkbox list keeps the same order as options;
            // onCheckedChanged relies on that order to turn a box back into its reason text.
            for (String option : options) {
                View optionView = optionInflater.inflate(R.layout.im_complain_option, optionContainer, false);
                TextView optionText = ((TextView) optionView.findViewById(R.id.im_complain_option_text));
                optionText.setText(option);
                CheckBox optionCheckBox = ((CheckBox) optionView.findViewById(R.id.im_complain_option_check));
                optionCheckBoxes.add(optionCheckBox);
                optionCheckBox.setOnCheckedChangeListener(this);
                optionView.setOnClickListener(optionClickListener);
                optionContainer.addView(optionView);
            }

            // Initialize other items.
            contentView = (TextView) findContentView(R.id.im_complain_content);
            chatCountView = (TextView) findContentView(R.id.im_complain_chat_count);
            pictureCountView = (TextView) findContentView(R.id.im_complain_picture_count);

            TextView otherHint = (TextView) findContentView(R.id.im_complain_other_hint);

            if (complainType == 1) {
                otherHint.setText(appContext.getString(R.string.im_complain_hint_chat));
            } else {
                otherHint.setText(appContext.getString(R.string.im_complain_hint_picture));
            }

            RelativeLayout contentEdit = (RelativeLayout) findContentView(R.id.im_complain_content_row);
            contentEdit.setOnClickListener(rowClickListener);

            RelativeLayout chatEdit = (RelativeLayout) findContentView(R.id.im_complain_chat_row);
            chatEdit.setOnClickListener(rowClickListener);

            RelativeLayout pictureEdit = (RelativeLayout) findContentView(R.id.im_complain_picture_row);
            pictureEdit.setOnClickListener(rowClickListener);

            // Type 1 shows both the chat and picture rows; any other type hides the chat row,
            // matching the hint text chosen above.
            if (complainType == 1) {
                chatEdit.setVisibility(View.VISIBLE);
                pictureEdit.setVisibility(View.VISIBLE);
            } else {
                chatEdit.setVisibility(View.GONE);
                pictureEdit.setVisibility(View.VISIBLE);
            }
        }
        
        // This is registered on each onCreateView and unregistered once in onDestroy; picked
        // pictures arrive through onNotify.
        FrameworkFacade.getInstance().getEnvironment().registerNotification("guild_home_pick_album_picture", this);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onRightButtonClick() {
        
        // reason is set only by checking an option, so with none checked nothing is sent.
        if (reason == null) {
            ToastUtil3.showToast("请选择投诉原因");
        } else {
            // A null or empty picture list skips the upload and sends straight away.
            if (pictureUris == null || pictureUris.size() == 0) {
                sendComplain();
            } else {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.setMessage("请稍候...");
                loadingDialog.showWithAnimation();
                loadingDialog.setCancelable(false);
                
                // Pictures are uploaded first; the complaint is sent afterwards.
                TaskRunner.runInBackground(new UploadImagesTask(this, pictureUris));
            }
            // This runs right after sending or starting the upload, before the background task has
            // finished.
            ComplainFragment.complainChatMessages.clear();
        }
    }

    @Override
    protected final void handleBack() {
        ComplainFragment.complainChatMessages.clear();
        super.handleBack();
    }

    @Override
    public boolean goBack() {
    	 ComplainFragment.complainChatMessages.clear();
    	 return super.goBack();
    }
    // Does nothing if no upload ever created the dialog.
    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissWithAnimation();
        }
    }

    // Optional keys are added only when present: "extParam" when non-empty, "urls" when the array
    // has entries, "msgs" when chat JSON was received.
    // Accessors of the edit, upload and chat-history helpers.
    public static String getContent(ComplainFragment fragment) {
        return fragment.content;
    }

    public static int getSourceType(ComplainFragment fragment) {
        return fragment.complainType;
    }

    public static int getScene(ComplainFragment fragment) {
        return fragment.sceneType;
    }

    public static String getUserId(ComplainFragment fragment) {
        return fragment.targetId;
    }

    // The user and group accessors both return the same targetId argument.
    public static String getGroupId(ComplainFragment fragment) {
        return fragment.targetId;
    }

    public static ArrayList<Uri> getSelectedImages(ComplainFragment fragment) {
        return fragment.pictureUris;
    }

    public static boolean isUploadFailed(ComplainFragment fragment) {
        return fragment.stateOk;
    }

    public static void setUploadFailed(ComplainFragment fragment, boolean failed) {
        fragment.stateOk = failed;
    }

    public static void setImageUrls(ComplainFragment fragment, JSONArray urls) {
        fragment.imageUrls = urls;
    }

    public static void submitComplain(ComplainFragment fragment) {
        fragment.sendComplain();
    }

    // The required fields come from the arguments (report type, target, scene, scene object), the
    // checked reason and the edited text. content stays null until an edit notification arrives.
    // The bundle goes out as the "im_complain_for_normal" message.
    private void sendComplain() {
        Bundle bundle = new Bundle();
        bundle.putInt("report_type", reportType);
        bundle.putString("target_id", targetId);
        bundle.putInt("scene_type", sceneType);
        bundle.putString("report_content", reason);
        bundle.putString("content", content);
        bundle.putString("sceneObjectId", sceneObjectId);
        if(!TextUtils.isEmpty(extParam)){
            bundle.putString("extParam", extParam);
        }
        if(imageUrls != null && imageUrls.length() >0){
            bundle.putString("urls", imageUrls.toString());
        }
        if(chatMessagesJson != null){
            bundle.putString("msgs", chatMessagesJson);
        }
        sendMessage("im_complain_for_normal", bundle);
    }
    
    @Override
    public void onNotify(Notification notification) {
        Bundle bundle = notification.mBundleData;
        if ("im_complain_content_changed".equals(notification.mId)) {
            content = bundle.getString("content");
            
            // Null becomes empty so the length checks below hold. For example, 10 characters show
            // as the first 8 plus "...", 1 to 8 characters show in full, and empty text shows a
            // placeholder.
            content = content != null ? content : "";
            
            if (content.length() > 8) {
                contentView.setText(content.substring(0, 8) + "...");
            } else if (content.length() > 0) {
                contentView.setText(content);
            } else {
                contentView.setText("无");
            }
        } else if ("im_complain_state".equals(notification.mId)) {
            // Both outcomes close the loading dialog; only success finishes the fragment, and only
            // while it is still attached.
            if (bundle.getBoolean("state")) {
                hideLoading();
                if (isAdded())
                    finishFragment();
            } else {
                hideLoading();
            }
        } else if ("im_complain_chat_message_changed".equals(notification.mId)) {
            // The JSON is kept for the "msgs" field and the count drives the label; a count of 0
            // or a missing key shows the placeholder.
            chatMessagesJson = bundle.getString("complain_chatlist");
            int chatCount = bundle.getInt("complain_chatlist_size");
            if (chatCount > 0) {
                chatCountView.setText(chatCount + "条消息");
            } else {
                chatCountView.setText("无");
            }
        } else if ("guild_home_pick_album_picture".equals(notification.mId) && notification.mBundleData != null) {
            // A notification without "uriList" leaves the previous picture selection and label
            // unchanged.
            if (notification.mBundleData.getParcelableArrayList("uriList") != null) {
                pictureUris = notification.mBundleData.getParcelableArrayList("uriList");
                if (pictureUris.size() > 0) {
                    pictureCountView.setText(pictureUris.size() + "张图片");
                } else {
                    pictureCountView.setText("无");
                }
            }
        }
    }

    // These field initializers are built with this fragment. onCreateView attaches the option
    // listener to every option row and the row listener to the content, chat and picture rows.
    View.OnClickListener optionClickListener = new ComplainCheckClickListener(this);

    View.OnClickListener rowClickListener = new ComplainClickListener(this);

    
    @Override
    public void onDestroy() {
        ComplainFragment.complainChatMessages.clear();
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("guild_home_pick_album_picture", this);
        super.onDestroy();
    }

    // Blocks the nested onCheckedChanged calls raised while other boxes are being unchecked.
    private boolean selectionGuard = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (selectionGuard) return;
        // Only a newly checked box acts: it stores its reason and index and unchecks every other
        // box. For example, checking box 2 while box 0 is checked sets reason to options[2] and
        // clears box 0. Unchecking a box leaves reason and selectedIndex as they were.
        if (isChecked) {
            selectionGuard = true;
            if (optionCheckBoxes != null && options != null) {
                for (int i = 0; i < optionCheckBoxes.size(); i++) {
                    CheckBox thisBox = optionCheckBoxes.get(i);
                    if (thisBox == buttonView) {
                        reason = options[i];
                        selectedIndex = i;
                    } else {
                        thisBox.setChecked(false);
                    }
                }
            }
            selectionGuard = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved check; if that box had lost its check, setChecked runs
        // onCheckedChanged, which sets reason again. With selectedIndex -1 no box is checked.
        for (int i = 0; i < optionCheckBoxes.size(); i++) {
            if (selectedIndex == i) {
                optionCheckBoxes.get(i).setChecked(true);
            }
        }
    }



}
