/*
 * Deferred navigation for a script item. It stores the entry and the window's id-to-script map in
 * the holder service, then opens the detail page. The window index and arguments are read when the
 * task runs, not when it is posted.
 */
package unnamed;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

final class ScriptEntryRunnable implements Runnable {
    final ScriptListItemListener owner;
    final ScriptEntry entry;
    
    ScriptEntryRunnable(ScriptListItemListener owner, ScriptEntry entry) {
        this.owner = owner;
        this.entry = entry;
    }
    
    @Override
    public final void run() {
        owner.owner.holderService.scriptEntry = entry;
        owner.owner.holderService.scriptEntries = owner.owner.idToScriptMap;
        ScriptUtils.jumpToScriptDetailPage(owner.owner.holderService, entry, owner.owner.windowIndex2,owner.owner.arguments);
    }
}
