/*
 * Chat screen built on ChatView that adds a keyboard panel for emoticon and attachment menus, a
 * long-press message menu, name insertion for group members and image picking. onViewCreated
 * builds the panel once and wires ChatLayoutListener, which creates the image sub-menu controller,
 * and KeyboardVisibilityListener. Back presses, pauses and mode switches go through the panel to
 * close its menus. Picked images come back in onActivityResult, are resolved to a URI and passed
 * to that controller's handlePickedImage, whose listener is ImageSelectListener.
 */
package unnamed;

import cn.brivovia.im.biz.chat.ExtendSubMenuController;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatMainFragment extends ChatView {
    /**
     * Stays null until ChatLayoutListener first inflates the sub-menu; onActivityResult skips
     * image handling while it is null.
     */
    ExtendSubMenuController imagePicker;
    public ChatHintView hintView;
    public KeyboardPanel inputMenu;
    protected IMFragmentWrapper fragmentWrapper;

    public ChatMainFragment(IMFragmentWrapper iMFragmentWrapper) {
        this.fragmentWrapper = iMFragmentWrapper;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The root view is inflated only when none exists yet, so later calls hand the same
        // hierarchy to super.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_chat, viewGroup, false);
        }
        setStatRefer("client-chat");
        return super.onCreateView(layoutInflater, viewGroup);
    }

    @Override
    public void onViewCreated(View view) {
        // The guard keeps one KeyboardPanel across repeated view creation; the bottom menu layout
        // and both listeners are wired only the first time.
        if (this.inputMenu == null) {
            InputMethodRelativeLayout inputMethodRelativeLayout = (InputMethodRelativeLayout) view.findViewById(R.id.fragment_chat_container);
            this.inputMenu = new KeyboardPanel(this.fragmentWrapper.getActivity().getWindow(), inputMethodRelativeLayout);
            this.bottomMenuView = this.inputMenu.setupBottomMenu(R.layout.layout_chat_input_menu, new ChatLayoutListener(this));
            KeyboardPanel keyboardPanel = this.inputMenu;
            keyboardPanel.keyboardListener = new KeyboardVisibilityListener(this, inputMethodRelativeLayout);
        }
        // super runs last, after bottomMenuView has been set.
        super.onViewCreated(view);
    }

    @Override
    protected final void hideMenusIfNeeded() {
        // Hides the bottom menu when either the soft keyboard is visible or the bottom menu is up;
        // with no panel it does nothing.
        if (this.inputMenu != null && (this.inputMenu.softInputState.visible || this.inputMenu.isBottomMenuShowing())) {
            this.inputMenu.hideBottomMenu();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The panel gets the back press first; only if it is absent or does not consume it does
        // ChatView handle it.
        return (this.inputMenu == null || !this.inputMenu.handleBackPressed()) ? super.onBackPressed() : true;
    }

    @Override
    protected boolean onControlClick(View view) {
        switch (view.getId()) {
            case R.id.tv_emoticon_init_tips:
                if (this.inputMenu != null) {
                    KeyboardPanel panel = this.inputMenu;
                    // The remind preference is switched off only when a reminder is due; either
                    // way the emoticon menu toggles and the click counts as handled.
                    if (panel.emoticonRemind != null && panel.emoticonRemind.needRemind()) {
                        EmoticonRemindHelper remindHelper = panel.emoticonRemind;
                        if (remindHelper.preferences != null) {
                            // apply writes in the background and exists only above FROYO; older
                            // versions fall back to a blocking commit.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                remindHelper.preferences.edit().putBoolean("pref_key_emoticon_remind", false).apply();
                            } else {
                                remindHelper.preferences.edit().putBoolean("pref_key_emoticon_remind", false).commit();
                            }
                        }
                    }
                    this.inputMenu.toggleEmoticonMenu();
                }
                return true;
            case R.id.btn_chat_menu:
                // The input panel is collapsed before the attachment menu toggles, unless the
                // bottom menu is already up.
                if (this.inputPanel.getVisibility() == View.VISIBLE && !this.inputMenu.isBottomMenuShowing()) {
                    this.inputPanel.collapse();
                }
                if (this.inputMenu != null) {
                    this.inputMenu.toggleAttachmentMenu();
                }
                StatisticsTracker.getInstance().trackRawEvent("btn_attachment`imltxqy_all``");
                return true;
            default:
                // Returning false reports the click as not handled here.
                return false;
        }
    }

    @Override
    protected void onChatItemLongClick(View view, ChatMessage chatMessage, boolean z, boolean z2) {
        // Builds parallel id and label lists: id 1 forward when z2, id 2 copy when z, id 3 delete
        // always; ChatMenuActionListener switches on these same ids.
        List<Integer> arrayList = new ArrayList<>();
        List<CharSequence> arrayList2 = new ArrayList<>();
        if (z2) {
            arrayList.add(Integer.valueOf(1));
            arrayList2.add(context.getString(R.string.chat_menu_forward));
        }
        if (z) {
            arrayList.add(Integer.valueOf(2));
            arrayList2.add(context.getString(R.string.chat_menu_copy));
        }
        arrayList.add(Integer.valueOf(3));
        arrayList2.add(context.getString(R.string.chat_menu_delete));
        // Stat type is "c" when both copy and forward are offered, "b" for forward only and "a"
        // otherwise; e.g. z true and z2 false give ids [2, 3] and "a".
        String statType = "a";
        if (z && z2) {
            statType = "c";
        } else if (z2) {
            statType = "b";
        }
        StatisticsTracker.getInstance().trackEvent("btn_presschat", "imltxqy_all", statType);
        FragmentActivity activity = this.fragmentWrapper.getActivity();
        // The dialog title is the header bar's title text, or null when there is no header bar.
        ListDialogs.showListDialog(activity, this.fragmentWrapper.headerBar != null ? this.fragmentWrapper.headerBar.titleView.getText() : null, arrayList2, arrayList, null, new ChatMenuActionListener(this, chatMessage));
    }

    @Override
    protected final void onChatItemClick(View view, ChatMessage chatMessage) {
        super.onChatItemClick(view, chatMessage);
        // Only group chats insert the tapped sender's name into the input.
        if (getTargetTypeValue() == ChatConstants.ChatType.GroupChat.value) {
            String nickname = chatMessage.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                if (chatMessage.getTag() instanceof GroupMemberInfo) {
                    GroupMemberInfo groupMemberInfo = (GroupMemberInfo) chatMessage.getTag();
                    // When the shown nickname equals the member's remark, the group nickname
                    // replaces it, or the user name if the group nickname is empty; e.g. nickname
                    // R equal to remark R with an empty group nickname yields the user name.
                    if (TextUtils.equals(nickname, groupMemberInfo.remark)) {
                        if (TextUtils.isEmpty(groupMemberInfo.groupNickname)) {
                            nickname = groupMemberInfo.userName;
                        } else {
                            nickname = groupMemberInfo.groupNickname;
                        }
                    }
                }
                // Record-ready mode is left before the name goes in, then the input takes focus
                // and the keyboard opens.
                if (isRecordReadyMode()) {
                    toggleModeSwitch();
                }
                ShareTarget shareTarget = ChatController.getInstance(context).shareTarget;
                ShareTarget.shareWithTarget(context, inputEditText, nickname, chatMessage.getUid(), getCurrentUid());
                inputEditText.requestFocus();
                showKeyboard();
                // Stat label is "jtq" for army groups, "ghq" for guild groups and "ptq" otherwise,
                // including when the group info is null.
                String str = "ptq";
                if (getTargetGroupInfo() != null && getTargetGroupInfo().isArmyGroup()) {
                    str = "jtq";
                } else if (getTargetGroupInfo() != null && getTargetGroupInfo().isGuildGroup()) {
                    str = "ghq";
                }
                StatisticsTracker.getInstance().trackEvent("groupat", "ltxqy_all", str, "ca");
            }
        }
    }

    @Override
    public void toggleModeSwitch() {
        super.toggleModeSwitch();
        // If the switch leaves the input panel hidden, the bottom menu is hidden as well.
        if (this.inputPanel.getVisibility() != View.VISIBLE && this.inputMenu != null) {
            this.inputMenu.hideBottomMenu();
        }
    }

    @Override
    public void onActivityResult(int i, int resultCode, Intent intent) {
        String path;
        // Becomes true only when the camera's target file exists on disk.
        boolean z = false;
        if (this.imagePicker != null) {
            ExtendSubMenuController extendSubMenuController = this.imagePicker;
            FragmentContext fragmentContext = extendSubMenuController.fragmentContext;
            Uri uri = null;
            switch (i) {
                // image picked from the gallery
                case 161:
                    // A gallery URI is turned into a file URI when a path can be resolved;
                    // otherwise the original URI is kept.
                    if (resultCode == Activity.RESULT_OK && intent != null) {
                        uri = intent.getData();
                        if (uri != null) {
                            path = FileUtils.getFilePath(fragmentContext.context, uri);
                            if (!TextUtils.isEmpty(path)) {
                                uri = Uri.fromFile(new File(path));
                            }
                        }
                    }
                    break;
                // image taken by the camera into the prepared file
                case 162:
                    // The camera case reads the URI the controller prepared, not the intent, and
                    // does not consult resultCode; the image is used only for a file-scheme URI
                    // whose file exists.
                    Uri uri2 = fragmentContext.uri;
                    if (uri2 != null && uri2.getScheme().equals("file")) {
                        path = uri2.getPath().replace("file://", "");
                        z = new File(path).exists();
                    }
                    if (z) {
                        uri = fragmentContext.uri;
                    }
                    break;
                default:
                    break;
            }
            // Nothing is handed on when no usable URI came back, e.g. a cancelled gallery pick or
            // a missing camera file.
            if (uri != null) {
                extendSubMenuController.handlePickedImage(uri);
            }
        }
        // super runs for every request code, after the picker's handling.
        super.onActivityResult(i, resultCode, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The bottom menu is closed whenever the screen pauses.
        if (this.inputMenu != null) {
            this.inputMenu.hideBottomMenu();
        }
    }
}
