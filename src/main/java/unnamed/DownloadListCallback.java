package unnamed;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Told which rows of a list a download event changed: their installed state (onListChanged), their
 * download record (onListUpdated) or a record taken off (onListRemoved).
 */
public interface DownloadListCallback {
    void onListChanged(List<? extends DownLoadItemDataWrapper> list);

    void onListUpdated(List<? extends DownLoadItemDataWrapper> list);

    void onListRemoved(List<? extends DownLoadItemDataWrapper> list);
}
