/*
 * Click handler for one list entry. It logs the entry's flags and hands the entry to the adapter's
 * listener through onSecondaryActionIcon, which decides what the click does.
 */
package unnamed;

import android.view.View;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

/**
 * 脚本列表项按钮右边点击监听器设置
 */
final class ScriptItemClickListener implements View.OnClickListener {
    /**
     * 持有脚本列表适配器
     */
    final ScriptGridAdapter adapter;

    /**
     * 持有脚本元数据
     */
    final ScriptEntry entry;

    /**
     * 脚本列表项按钮右边点击监听器设置
     */
    ScriptItemClickListener(ScriptGridAdapter adapter, ScriptEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug("%s#,item.flags: %d", "ScriptDetail#", entry.flags);
        this.adapter.listener.onSecondaryActionIcon(entry);
    }
}
