package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts a download notification's data on the row wrapper of its game (wrappers keyed by
 * AppUtils.combine(gameId, pkgName)) and redraws the list on the UI thread; rows of other games
 * are left alone.
 */
public final class DownloadListUpdater {
    /** When each wrapper's progress last changed, for the speed shown on its row. */
    private static final Map<DownLoadItemDataWrapper, Long> lastProgressTime = new WeakHashMap<DownLoadItemDataWrapper, Long>();

    private DownloadListUpdater() {
    }

    private static void refresh(final DownloadBaseAdapter adapter) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /** A new state of a download (prepare, pause, complete, error, queue, stop...). */
    public static void handleRecord(DownloadRecord record, Map<String, DownLoadItemDataWrapper> wrapperMap,
                                    DownloadBaseAdapter adapter, AbsListView listView, Context context, int listMode) {
        if (record == null) {
            return;
        }
        DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(record.gameId, record.pkgName));
        if (wrapper != null) {
            wrapper.setDownloadRecord(record);
            wrapper.setCurSpeed(0);
            refresh(adapter);
        }
    }

    /** Progress of a running download: its bytes so far and the speed since the last event. */
    public static void handleEvent(DownloadEventData eventData, Map<String, DownLoadItemDataWrapper> wrapperMap,
                                   DownloadBaseAdapter adapter, AbsListView listView, Context context, int listMode) {
        if (eventData == null || eventData.downloadRecord == null) {
            return;
        }
        DownloadRecord record = eventData.downloadRecord;
        DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(record.gameId, record.pkgName));
        if (wrapper == null) {
            return;
        }
        long now = System.currentTimeMillis();
        DownloadRecord old = wrapper.getDownloadRecord();
        Long last = lastProgressTime.get(wrapper);
        if (old != null && last != null && now > last && eventData.downloadedBytes >= old.downloadedBytes) {
            wrapper.setCurSpeed((eventData.downloadedBytes - old.downloadedBytes) * 1000 / (now - last));
        }
        lastProgressTime.put(wrapper, now);
        record.downloadedBytes = eventData.downloadedBytes;
        if (eventData.fileLength > 0) {
            record.fileLength = eventData.fileLength;
        }
        wrapper.setDownloadRecord(record);
        refresh(adapter);
    }

    /** A data package being unpacked: its progress (percent) shows on the button. */
    public static void handleExtracting(Bundle data, Map<String, DownLoadItemDataWrapper> wrapperMap,
                                        DownloadBaseAdapter adapter, AbsListView listView, Context context, int listMode) {
        if (data == null) {
            return;
        }
        DownloadRecord record = data.getParcelable("download_record");
        if (record == null) {
            return;
        }
        DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(record.gameId, record.pkgName));
        if (wrapper != null) {
            record.downloadState = 6;
            wrapper.setDownloadRecord(record);
            wrapper.setExtractingProgress(data.getInt("progress"));
            refresh(adapter);
        }
    }

    /** A download about to be retried: the retry's data is kept on its wrapper. */
    public static void handleRetry(Bundle data, Map<String, DownLoadItemDataWrapper> wrapperMap,
                                   DownloadBaseAdapter adapter, AbsListView listView, Context context, int listMode) {
        if (data == null) {
            return;
        }
        DownLoadItemDataWrapper wrapper = wrapperMap.get(AppUtils.combine(data.getInt("gameId"), data.getString("pkgName")));
        if (wrapper != null) {
            wrapper.setBundleData(data);
            refresh(adapter);
        }
    }

    /** The holder of the row that shows wrapper, or null when that row is not on screen. */
    public static DownloadViewHolder findHolder(DownLoadItemDataWrapper wrapper, DownloadBaseAdapter adapter, AbsListView listView) {
        if (wrapper == null || adapter == null || listView == null) {
            return null;
        }
        List<DownLoadItemDataWrapper> items = adapter.getItems();
        int index = items == null ? -1 : items.indexOf(wrapper);
        if (index < 0) {
            return null;
        }
        int position = index + (listView instanceof ListView ? ((ListView) listView).getHeaderViewsCount() : 0);
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null && row.getTag() instanceof DownloadViewHolder) {
            return (DownloadViewHolder) row.getTag();
        }
        return null;
    }
}
