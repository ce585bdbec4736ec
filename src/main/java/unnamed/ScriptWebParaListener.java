/*
 * Connects the framework's notification bus to the detail view. Once registered, each
 * script_web_para_js_get notification passes its script_message string to the owner's
 * getScriptDetailPara.
 */
package unnamed;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

final class ScriptWebParaListener implements NotificationExtHandler {
    final ScriptWebDetailView owner;

    ScriptWebParaListener(ScriptWebDetailView detailView) {
        this.owner = detailView;
    }

    public final void registerNotificationExt() {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("script_web_para_js_get", this);
    }

    /**
     * Must be called with the same instance that registered, because both calls pass this as the
     * handler.
     */
    public final void unregisterNotificationExt() {
        FrameworkFacade.getInstance().getEnvironment().unregisterNotification("script_web_para_js_get", this);
    }

    public final void onNotify(Notification notification) {
        if ("script_web_para_js_get".equals(notification.mId)) {
            // Bundle.getString yields null when script_message is absent, and that null is
            // forwarded unchecked.
            String message = notification.mBundleData.getString("script_message");
            owner.getScriptDetailPara(message);
        }
    }


}
