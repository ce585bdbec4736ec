package cn.brivovia.gamemanager.download;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import unnamed.DownloadDao;
import unnamed.InstanceFactory;

/**
 * Runs the button of a download's notification (NotificationViewBuilder.setPauseAction): the
 * action ("notify_btn_action", a DownloadExecutor command such as stop or resume) on the download
 * of the game "gameId" with package "pkgName". A game without a download record is left alone.
 */
public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int action = intent.getIntExtra("notify_btn_action", 0);
            DownloadRecord record = InstanceFactory.getInstance(DownloadDao.class)
                    .findRecord(intent.getIntExtra("gameId", 0), intent.getStringExtra("pkgName"));
            if (record != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", action);
                bundle.putParcelable("parcelable_val", record);
                new DownloadExecutor().handleBusiness(bundle, null);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
