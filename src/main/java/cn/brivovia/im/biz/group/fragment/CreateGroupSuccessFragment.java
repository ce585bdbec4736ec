/*
 * Shows the outcome of a newly created group and its next steps: logo, name, number and member
 * limit come from the arguments, and taps pick a game, invite friends or open group management.
 * The game choice lives in gameId, gameName and gameLogo. gameName starts from the arguments, in
 * pull-up mode gameId comes from FloatWindowService, and onNotify updates the choice when a pick
 * finishes or clears it when one is cancelled. The pick tap sends the current choice out and the
 * manage tap builds a GroupInfo from it. In pull-up mode onExit, goBack and the float back button
 * also call backToFloatWindow.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;

import unnamed.ImageDisplayHelper;
import unnamed.StatisticsTracker;

@RegisterNotifications({ "im_group_pick_game_finished", "im_pick_game_canceled" })
public class CreateGroupSuccessFragment extends IMFragmentWrapper implements View.OnClickListener {
    private Button backButton;// 返回按钮

    private long groupId;// 群Id

    private String groupName;// 群名称

    private long gameId;// 游戏id

    private String gameName;// 游戏名称

    // Set only by a finished game pick; null until then and sent as game_logo.
    private String gameLogo; // 游戏logo

    // 浮层模式标志
    private boolean pullUpMode = false;

    private String groupSummary;

    private TextView gameNameView;// 关联游戏

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_create_group_success, null);
            setupTitleBar(R.id.im_header_bar, getString(R.string.im_create_success_title));
            // 渲染群信息
            Bundle bundle = getBundleArguments();
            ImageDisplayHelper.displayImage((ImageView) findViewInContent(R.id.im_create_success_logo),
                    bundle.getString("logo_url"), R.drawable.im_group_logo_default);
            // getLong returns 0 for a missing id, and the number text then shows 0.
            groupId = bundle.getLong("id");
            groupName = bundle.getString("name");
            pullUpMode = bundle.getBoolean("is_pull_up");
            findViewInContent(R.id.im_create_success_float_back).setOnClickListener(this);
            backButton = (Button) findViewInToolBar(R.id.im_create_success_back);
            backButton.setOnClickListener(this);

            gameName = bundle.getString("game_name");

            groupSummary = bundle.getString("bundle_group_summary");

            ((TextView) findViewInContent(R.id.im_create_success_name)).setText(groupName);
            ((TextView) findViewInContent(R.id.im_create_success_number)).setText(getResources().getString(R.string.im_create_success_number_format,
                    groupId));
            ((TextView) findViewInContent(R.id.im_create_success_limit)).setText(String.valueOf(bundle.getInt("memberLimit")));
            findViewInContent(R.id.im_create_success_manage).setOnClickListener(this);
            findViewInContent(R.id.im_create_success_pick_game).setOnClickListener(this);
            findViewInContent(R.id.im_create_success_invite).setOnClickListener(this);

            gameNameView = (TextView) findViewInToolBar(R.id.im_create_success_game);
            if (pullUpMode) {// 浮层模式显示
                findViewInContent(R.id.im_create_success_float_back).setVisibility(View.VISIBLE);
                gameNameView.setText(FloatWindowService.lastConfigKey);
                // In pull-up mode the game text is FloatWindowService.lastConfigKey and gameId is
                // parsed from FloatWindowService.gameId; parseLong throws NumberFormatException
                // for a null or non-numeric value.
                gameId = Long.parseLong(FloatWindowService.gameId);
                backButton.setVisibility(View.GONE);
            } else {// 非浮层执行改方法逻辑
                findViewInContent(R.id.im_create_success_float_back).setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                // A null or empty game name leaves the layout's own text in place; gameId stays 0
                // here.
                if (gameName != null && !"".equals(gameName)) {
                    gameNameView.setText(gameName);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void onExit() {
        super.onExit();
        // super.onExit runs first, then pull-up mode returns to the float window.
        if (pullUpMode) {
            backToFloatWindow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择游戏
            case R.id.im_create_success_pick_game:
                // Before any pick gameId is 0 and gameLogo null.
                Bundle extras = new Bundle();
                extras.putLong("group_id", groupId);
                extras.putLong("game_id", gameId);
                extras.putString("game_name", gameName);
                extras.putString("game_logo", gameLogo);
                sendMessage("guild_pick_game_for_group", extras);
                break;

            // 邀请好友
            case R.id.im_create_success_invite:
                extras = new Bundle();
                extras.putLong("groupId", groupId);
                startFragment(ChooseFriendFragment.class, extras);
                break;
            case R.id.im_create_success_back:
                onBackPressed();
                break;
            // 管理群信息
            case R.id.im_create_success_manage:
                // 统计点击设置入口
				StatisticsTracker.getInstance().trackRaw("pg_imgrpmng`imcjqcg_all`ptq`");
                // The current page finishes before management opens; the new GroupInfo carries
                // only the id, name, game name and summary, not gameId or gameLogo.
                finishCurrent();
                extras = new Bundle();
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.groupId = groupId;
                groupInfo.groupName = groupName;
                groupInfo.gameName = gameName;
                groupInfo.summary = groupSummary;
                extras.putParcelable("groupInfo", groupInfo);
                extras.putBoolean("is_pull_up", pullUpMode);
                startFragment(GroupManageFragment.class, extras);
                break;
            case R.id.im_create_success_float_back:
                // onBackPressed runs before backToFloatWindow, then the case falls into default,
                // which does nothing more.
                onBackPressed();
                backToFloatWindow();
            default:
                break;
        }

    }
    
    @Override
    public boolean goBack() {
    	// In pull-up mode backToFloatWindow runs before the normal back handling.
    	if (pullUpMode) {
            backToFloatWindow();
    	}
    	return super.goBack();
    }

    @Override
    public void onNotify(Notification notification) {
        if ("im_group_pick_game_finished".equals(notification.mId)) {
            // A finished pick with a gameInfo parcel replaces id, logo and name and shows the
            // name; a missing parcel changes nothing.
            GuildGameInfo gameInfo = (GuildGameInfo) notification.mBundleData.getParcelable("gameInfo");
            if (gameInfo != null) {
                gameId = gameInfo.gameId;
                gameLogo = gameInfo.logoUrl;
                gameName = gameInfo.name;
                gameNameView.setText(gameName);
            }
        } else if ("im_pick_game_canceled".equals(notification.mId)) {
            // A cancel clears the id to 0 and the name, and leaves gameLogo as it was.
            gameId = 0;
            gameName = null;
            gameNameView.setText("");
        }
    }
}
