/*
 * A background runnable that attaches current download records to the items of every game-list
 * section in the fragment. It then posts a UI task that rebuilds the adapter. Any section whose
 * data is not IndexGameListData is skipped.
 */
package unnamed;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.IndexGameListData;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SingleGameDataLoader implements Runnable {
	final SingleGameFragment fragment;

	public SingleGameDataLoader(SingleGameFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void run() {
        for(SingleGameData data : SingleGameFragment.getGameDataList(fragment)) {
            if(!(data.data instanceof IndexGameListData)) {
                continue;
            }

            IndexGameListData gameListData = (IndexGameListData) data.data;
            List<DownLoadItemDataWrapper> list = gameListData.dataWrapperList;

            // A section with a null list gets no records bound.
            if(list == null) {
                new ArrayList<DownLoadItemDataWrapper>();
            } else {
            	// Both record maps, for games and for packets, are loaded again for every section
            	// that has a list.
            	DownloadDao manager = InstanceFactory.getInstance(DownloadDao.class);
                HashMap<String, DownloadRecord> gameRecords = manager.getAllRecords();
                HashMap<String, DownloadRecord> packetReocrds = manager.getAllPacketRecords();

                for(DownLoadItemDataWrapper item : list) {
                    // Clears any record from an earlier run before binding against the fresh maps.
                    item.setDownloadRecord(null);
                    DownloadDataHelper.bindDownloadRecord(item, gameRecords, packetReocrds);
                }
            }
        }
        
        // The UI update is posted only after every section is processed, so the new adapter sees
        // fully bound items, and it runs on the UI thread where views may be touched.
        TaskRunner.runOnUiThread(new SingleGameUpdateTask(this));
	}
}
