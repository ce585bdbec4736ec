package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;

/**
 * A page that hears the common data messages pushed to the app (CommonDataInfo: a type and its
 * data) and answers whether it handled one. The pages name the callback after what the data means
 * to them; a message handed in through onCommonDataReceived passes down the names until it reaches
 * the one a page uses.
 */
public interface ListSubPage {
    default boolean onCommonDataReceived(CommonDataInfo info) {
        return onCommonData(info);
    }

    default boolean onCommonData(CommonDataInfo info) {
        return onDataReceived(info);
    }

    default boolean onDataReceived(CommonDataInfo info) {
        return onGuildInfoUpdated(info);
    }

    default boolean onGuildInfoUpdated(CommonDataInfo info) {
        return false;
    }
}
