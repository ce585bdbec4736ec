package com.rallano.octopus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import com.rallano.octopus.api.ICustomInfoGettable;
import com.rallano.octopus.api.ILogListener;
import com.rallano.octopus.api.IOnScriptRunningStateListener;
import com.rallano.octopus.api.IScriptEngine;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the Octopus script engine, a separate program that the app's ScriptEngine binds to
 * (the real engine can't be had). It keeps scripts as folders under files/octopus/PKG/ID_NAME,
 * each with a main.script file, and runs one on its own thread: each line "log TEXT" is reported as
 * a log line, "sleep MS" waits, "error TEXT" ends the run with that error, "screen WxH" (the screen
 * the script was made for) ends it with an error when this device's screen is another, and from
 * then on lists the script as STATE_SCREEN_NOT_MATCH; the end of the file reports the finish. A
 * script whose "sdk N" line names a later SDK than SDK_VERSION is listed as
 * STATE_SDK_VERSION_NOT_MATCH. Each listing reads the scripts from their folders; of what the app
 * sends back (updateScriptEntry) only the flags are kept, by folder. An entry whose folder or main.script is missing reports an error;
 * stopping a running script ends it with SCRIPT_STATE_BUTTON_STOP. The packages of the engine's own newer versions lie in
 * files/octopus_updates; an update request is answered with the newest. The script's views come
 * from OctopusScriptUi.
 */
public class OctopusEngineService extends Service {
    public static final String SCRIPT_FILE = "main.script";
    /** The script SDK that this engine runs; a script written for a later one needs the engine's update. */
    public static final int SDK_VERSION = 1;

    private final Map<Integer, Thread> running = new HashMap<>();
    /** The flags the app saved for each script (updateScriptEntry), by the script's folder. */
    private final Map<String, Integer> savedFlags = new HashMap<>();
    /** Scripts whose last run stopped because they were made for another screen. */
    private final Set<Integer> otherScreen = new HashSet<>();

    public File scriptsRoot() {
        return new File(getFilesDir(), "octopus");
    }

    /** Where the engine keeps the packages of its own newer versions. */
    public File updatesDir() {
        return new File(getFilesDir(), "octopus_updates");
    }

    private final IScriptEngine.Stub binder = new IScriptEngine.Stub() {
        @Override
        public int init(ICustomInfoGettable customInfo) {
            scriptsRoot().mkdirs();
            return ScriptEntry.ENGINE_START_SUCCESS;
        }

        @Override
        public List<ScriptEntry> getScriptList(String pkgName) {
            List<ScriptEntry> list = new ArrayList<>();
            File[] dirs = new File(scriptsRoot(), String.valueOf(pkgName)).listFiles();
            if (dirs == null) {
                return list;
            }
            for (File d : dirs) {
                String n = d.getName();
                int us = n.indexOf('_');
                if (!d.isDirectory() || us <= 0) {
                    continue;
                }
                int id;
                try {
                    id = Integer.parseInt(n.substring(0, us));
                } catch (NumberFormatException e) {
                    continue;
                }
                // read from the folder on every listing; only the flags the app saved are kept
                Integer flags;
                synchronized (savedFlags) {
                    flags = savedFlags.get(d.getAbsolutePath());
                }
                int sdk = sdkOf(d);
                ScriptEntry entry = new ScriptEntry(id, pkgName, pkgName, n.substring(us + 1), d.getAbsolutePath(),
                        "", "", 1, "", String.valueOf(sdk), d.lastModified(), d.lastModified(),
                        sdk > SDK_VERSION ? ScriptEntry.STATE_SDK_VERSION_NOT_MATCH : ScriptEntry.STATE_ENABLED,
                        flags == null ? 0 : flags, null, ScriptEntry.TYPE_SCRIPT, ScriptEntry.RUN_TYPE_RUN, null, null, 0);
                synchronized (otherScreen) {
                    if (otherScreen.contains(id)) {
                        entry.state = ScriptEntry.STATE_SCREEN_NOT_MATCH;
                    }
                }
                list.add(entry);
            }
            return list;
        }

        @Override
        public void startScript(final ScriptEntry entry, final IOnScriptRunningStateListener listener, final ILogListener log) {
            final File file = entry == null || entry.scriptDir == null ? null : new File(entry.scriptDir, SCRIPT_FILE);
            if (file == null || !file.isFile()) {
                try {
                    listener.onScriptError(entry, "script not found: " + (entry == null ? null : entry.scriptDir));
                } catch (RemoteException ignored) {
                }
                return;
            }
            Thread t = new Thread(() -> run(entry, file, listener, log), "octopus-script-" + entry.scriptId);
            synchronized (running) {
                Thread old = running.put(entry.scriptId, t);
                if (old != null) {
                    old.interrupt();
                }
            }
            t.start();
        }

        @Override
        public void stopScript(ScriptEntry entry) {
            if (entry == null) {
                return;
            }
            Thread t;
            synchronized (running) {
                t = running.get(entry.scriptId);
            }
            if (t != null) {
                t.interrupt();
            }
        }

        @Override
        public int getScriptStatus(ScriptEntry entry) {
            if (entry == null || entry.scriptDir == null || entry.scriptDir.length() == 0 || "null".equals(entry.scriptDir)) {
                return 0;
            }
            return new File(entry.scriptDir, SCRIPT_FILE).isFile() ? 0 : 2;
        }

        @Override
        public void updateScriptEntry(ScriptEntry entry) {
            if (entry != null && entry.scriptDir != null) {
                synchronized (savedFlags) {
                    savedFlags.put(entry.scriptDir, entry.flags);
                }
            }
        }

        @Override
        public String updateHostApk(int type, String source) {
            File newest = null;
            File[] files = updatesDir().listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().endsWith(".apk") && (newest == null || f.lastModified() > newest.lastModified())) {
                    newest = f;
                }
            }
            return newest == null ? null : newest.getAbsolutePath();
        }

        @Override
        public void setRetina(String pkgName, boolean on) {
        }
    };

    private void run(ScriptEntry entry, File file, IOnScriptRunningStateListener listener, ILogListener log) {
        int state = ScriptEntry.SCRIPT_STATE_NORMAL_STOP;
        try {
            listener.onScriptStart(entry);
            try (BufferedReader r = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = r.readLine()) != null) {
                    if (Thread.currentThread().isInterrupted()) {
                        state = ScriptEntry.SCRIPT_STATE_BUTTON_STOP;
                        break;
                    }
                    line = line.trim();
                    if (line.startsWith("log ")) {
                        if (log != null) {
                            log.onLog(line.substring(4));
                        }
                    } else if (line.startsWith("sleep ")) {
                        Thread.sleep(Long.parseLong(line.substring(6).trim()));
                    } else if (line.startsWith("error ")) {
                        listener.onScriptError(entry, line.substring(6));
                        return;
                    } else if (line.startsWith("screen ") && !isThisScreen(line.substring(7).trim())) {
                        synchronized (otherScreen) {
                            otherScreen.add(entry.scriptId);
                        }
                        listener.onScriptError(entry, "made for another screen: " + line.substring(7).trim());
                        return;
                    }
                }
            } catch (InterruptedException e) {
                state = ScriptEntry.SCRIPT_STATE_BUTTON_STOP;
            } catch (IOException | NumberFormatException e) {
                listener.onScriptError(entry, String.valueOf(e.getMessage()));
                return;
            }
            listener.onScriptFinished(entry, state);
        } catch (RemoteException ignored) {
        } finally {
            synchronized (running) {
                if (running.get(entry.scriptId) == Thread.currentThread()) {
                    running.remove(entry.scriptId);
                }
            }
        }
    }

    /** The SDK the script in the folder was written for: its "sdk N" line, 1 without one. */
    private static int sdkOf(File dir) {
        try (BufferedReader r = new BufferedReader(new FileReader(new File(dir, SCRIPT_FILE)))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.trim().startsWith("sdk ")) {
                    return Integer.parseInt(line.trim().substring(4).trim());
                }
            }
        } catch (IOException | NumberFormatException e) {
            // no script or no readable sdk line: the first SDK
        }
        return 1;
    }

    /** Whether "WxH" is this device's screen, in either orientation. */
    private boolean isThisScreen(String size) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String w = String.valueOf(metrics.widthPixels);
        String h = String.valueOf(metrics.heightPixels);
        return size.equals(w + "x" + h) || size.equals(h + "x" + w);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
