/*
 * Downloads the file named by the start intent's "url" extra into the folder that
 * AppUtils.getUpgradeDir gives, as "upgrade.apk", then stops the start request that asked for it.
 * onStartCommand checks the extra and starts one thread for each request, and that thread runs the
 * blocking HTTP copy in fetch. Each thread stops only its own startId, so while several starts are
 * pending the service stays up until the latest one calls stopSelf.
 */
package cn.brivovia.gamemanager.system.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.AppUtils;
import unnamed.Logger;

/**
 * Fetches the app's new version (the "url" extra) into the upgrade folder as "upgrade.apk" while
 * it runs, then stops.
 */
public class UpgradeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding gets no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent is treated the same as a missing URL, and the request is stopped at once.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // onStartCommand runs on the main thread, where network I/O is not allowed, so the
        // download runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(url);
                // This runs whether the download worked or not, because fetch catches and logs
                // every exception.
                stopSelf(startId);
            }
        }, "UpgradeService").start();
        return START_NOT_STICKY;
    }

    private void fetch(String url) {
        File dir = AppUtils.getUpgradeDir(this);
        if (!dir.exists()) {
            // If the folder can't be made, the FileOutputStream below throws and the exception is
            // logged.
            dir.mkdirs();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(new File(dir, "upgrade.apk"));
            byte[] buffer = new byte[8192];
            int n;
            // The copy goes in 8 KB chunks and stops when read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure (bad URL, an HTTP error raised by getInputStream, a disk error) ends up
            // here.
            Logger.logException();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
