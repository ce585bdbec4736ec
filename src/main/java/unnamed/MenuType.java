package unnamed;

/**
 * Constant names are part of the JSON format, because MoreMenuItem.parse looks them up with valueOf.
 * Renaming a constant breaks items that still send the old name. Only some constants have an icon
 * in MenuManager.getIconRes, and the rest get 0.
 */
public enum MenuType {

    MY_THREAD,
    MESSAGE,
    STAR_MESSAGE,
    SHARE,
    FOLLOW,
    FOLLOW_FEED,
    FAVORITE,
    FAVORITE_FEED,
    REFRESH,
    OPEN_BY_BROWSER,
    DOWNLOAD_MANAGER,
    GAME_UPGRATE,
    FEEDBACK,
    SETTING,
    DELETE_POSTS,
    EDIT_POSTS,
    JUMP_PAGE,
    JUMP_SORT,

    CREATE_GROUP, // 创建群组
    SEARCH_GROUP, // 搜索群组

    // ------------------------ for group ------------------------------------
    GROUP_MEMBER_LIST_SORT_BY_DEFAULT, // 成员列表排序-默认排序
    GROUP_MEMBER_LIST_SORT_BY_ACTIVITY, // 成员列表排序-按活跃度

    GROUP_MEMBER_REPORT,  // 群成员列表菜单 - 举报
    GROUP_MEMBER_BAN,     // 群成员列表菜单 - 禁言
    GROUP_MEMBER_UNBAN,    // 群成员列表菜单 - 取消禁言
    GRANT_ADMIN_PRIVILEGE,    // 群成员列表菜单 - 设为管理员
    REVOKE_ADMIN_PRIVILEGE,   // 群成员列表菜单 - 撤销管理员
    GRANT_TEMPORARY_ADMIN_PRIVILEGE, // 群成员列表菜单 - 授予临时管理员权限
    TRANSFER_TEMPORARY_ADMIN_PRIVILEGE, // 群成员列表菜单 - 转让临时管理员权限
    REVOKE_TEMPORARY_ADMIN_PRIVILEGE, // 群成员列表菜单 - 撤销临时管理员权限
    REMOVE_MEMBER_FROM_GROUP,
    QUIT_GROUP,  // 群成员列表菜单  - 退出群


    // ---------------------- for guild  ---------------------------------------
    MY_GUILD_BUSINESS_CARD, // 群名片
    GUILD_GROUP_MEMBER_REPORT,  // 群成员列表菜单 - 举报
    GUILD_GROUP_MEMBER_BAN,     // 群成员列表菜单 - 禁言
    GUILD_GROUP_MEMBER_UNBAN,    // 群成员列表菜单 - 取消禁言
    GUILD_GRANT_ADMIN_PRIVILEGE,    // 群成员列表菜单 - 设为管理员
    GUILD_REMOVE_ADMIN_PRIVILEGE,   // 群成员列表菜单 - 解除管理员
    GUILD_GRANT_TEMPORARY_ADMIN_PRIVILEGE, // 群成员列表菜单 - 授予临时管理员权限
    GUILD_TRANSFER_TEMPORARY_ADMIN_PRIVILEGE, // 群成员列表菜单 - 转让临时管理员权限
    GUILD_REMOVE_TEMPORARY_ADMIN_PRIVILEGE, // 群成员列表菜单 - 撤销临时管理员权限
    GUILD_REMOVE_MEMBER_FROM_GROUP,
    GUILD_QUIT_GROUP,  // 群成员列表菜单  - 退出工会群
    GUILD_REMOVE_MEMBER,  // 移出工会
    GUILD_MESS_EXPULSION,  // MESS除名
    GUILD_ENTER_OR_RETREAT_RECORD,  // 进退名记录
    GUILD_UNACTIVATED_MEMBER,// 未激活玩家
    GUILD_BLACKLIST,// 工会黑名单

    CUSTOM,
    REPORT,
    DELETE_FRIEND,

    FLOAT_GROUP_RECOMMEND,
    FLOAT_CREATE_GROUP,

    MY_MESSAGES, // 我的消息
    MY_MARKS, // 我的收藏
    PIN,
    UNSUBSCRIBE_PUBLIC_ACCOUNT, //退订公众号
}
