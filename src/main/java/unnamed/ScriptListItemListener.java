/*
 * Routes taps on script grid items to the script detail page, sharing the selected entry and the
 * window's id map through the holder service.
 */
package unnamed;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

final class ScriptListItemListener implements ScriptItemAdapter.ItemActionListener<ScriptEntry> {

    final ScriptListWindow owner;

    ScriptListItemListener(ScriptListWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onSecondaryActionIcon(ScriptEntry item) {
        Logger.log("%s#onSecondaryActionIcon %s ,item.pluginType=%d,item.scriptDir=%s "
                , "ScriptDetail#" , item.scriptName, item.pluginType, item.scriptDir);
        // Icon taps navigate at once, but only for entries ScriptUtils accepts; any other entry
        // gets a toast instead.
        if (ScriptUtils.isReadyToScriptDetailWindow(item)) {
            owner.holderService.scriptEntry = item;
            owner.holderService.scriptEntries = owner.idToScriptMap;
            ScriptUtils.jumpToScriptDetailPage(owner.holderService, item, owner.windowIndex2,owner.arguments);
        } else {
            ToastUtil3.showToast(R.string.sp_script_no_support_error);
        }
    }

    @Override
    public final void onSecondaryActionButton(ScriptEntry item) {
        Logger.log("===+++onSecondaryActionButton="+item.scriptName);
        // Button taps navigate 200 ms later through ScriptEntryRunnable, without the readiness
        // check used for the icon.
        TaskRunner.postDelayed(200, new ScriptEntryRunnable(this, item));
    }

}
