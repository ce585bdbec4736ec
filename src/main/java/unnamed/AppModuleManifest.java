/*
 * Supplies the framework with this app's module description as plain strings: the fully qualified
 * class names of the controllers to register, and the class name of the activity used as the
 * default host. Because these are strings, the compiler does not check them. A controller class
 * that is moved or renamed must have its entry here changed by hand.
 */
package unnamed;

import cn.brivovia.genericframework.module.IModuleManifest;

import java.util.Arrays;
import java.util.List;

/**
 * The app's one module: every controller of the project (each BaseController with
 * @RegisterMessages), by class name, so that each message reaches the controller that names it;
 * pages that name no host open in BaseActivityWrapper, the app's base activity.
 */
public class AppModuleManifest implements IModuleManifest {
    /**
     * Each entry must be an exact fully qualified class name, since the framework receives the
     * names as strings.
     */
    private static final String[] CONTROLLERS = {
            "cn.brivovia.account.AccountController",
            "cn.brivovia.gamemanager.startup.StartupController",
            "cn.brivovia.guild.biz.myguild.guildinfo.GuildController",
            "cn.brivovia.im.biz.block.DisturbBlockController",
            "cn.brivovia.location.InitiativeLocationController",
            "unnamed.AssistantMonitorController",
            "unnamed.ChatEnterController",
            "unnamed.ClickedListController",
            "unnamed.CoinNotificationController",
            "unnamed.ComplainController",
            "unnamed.DownloadBizController",
            "unnamed.FeedEnterController",
            "unnamed.ForumController",
            "unnamed.FriendController",
            "unnamed.GroupImManager",
            "unnamed.GroupAnnouncementController",
            "unnamed.GuildApproveController",
            "unnamed.GuildAuthorityController",
            "unnamed.GuildGiftApplyController",
            "unnamed.GuildPickGameController",
            "unnamed.ImShareController",
            "unnamed.LocationController",
            "unnamed.PublicAccountController",
            "unnamed.RelationshipController",
            "unnamed.ReportDialogController",
            "unnamed.SearchKeywordController",
            "unnamed.ShareUrlController",
            "unnamed.StarOpenDetailController",
            "unnamed.StarRankController",
            "unnamed.UnreadCountManager",
            "unnamed.UpgradeController",
            "unnamed.UserHomeController",
    };

    @Override
    public List<String> getControllers() {
        // Arrays.asList returns a fixed-size list backed by the static array. Callers cannot add
        // or remove entries, and a set() on the list would write through to CONTROLLERS.
        return Arrays.asList(CONTROLLERS);
    }

    @Override
    public String getDefaultHostActivity() {
        // A class name string rather than a Class object, like the controller list.
        return "cn.brivovia.framework.adapter.BaseActivityWrapper";
    }
}
