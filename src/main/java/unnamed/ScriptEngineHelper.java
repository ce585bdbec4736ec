package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rallano.octopus.api.pub.ScriptEngine;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnInitListener;
import com.rallano.octopus.api.pub.listener.OnScriptRequestListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.List;

/**
 * Starts the script engine for the script list and loads the scripts of a package. init reports
 * onTimeOut when the engine has not answered within INIT_TIMEOUT_MS; the list is read off the main
 * thread and handed back on it. (The engine asks for the host's info only through the
 * CustomInfoGettable given to ScriptEngine.start by WindowHelper; the list needs none.)
 */
public final class ScriptEngineHelper {
    static final long INIT_TIMEOUT_MS = 10000;
    private static ScriptEngineHelper instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ScriptEngineHelper(Context context) {
        this.context = context;
    }

    public static synchronized ScriptEngineHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScriptEngineHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void init(final OnInitListener listener) {
        final boolean[] answered = new boolean[1];
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (!answered[0]) {
                    answered[0] = true;
                    listener.onTimeOut();
                }
            }
        };
        handler.postDelayed(timeout, INIT_TIMEOUT_MS);
        ScriptEngine.start(new OnEngineStartListener() {
            @Override
            public void onEngineStarted(int state) {
                handler.removeCallbacks(timeout);
                if (!answered[0]) {
                    answered[0] = true;
                    listener.onInited(state);
                }
            }
        }, null);
    }

    public void loadScriptList(final String pkgName, final OnScriptRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<ScriptEntry> list = ScriptEngine.getScriptList(pkgName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestFinished(list);
                        }
                    });
                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestError();
                        }
                    });
                }
            }
        }, "script-list").start();
    }
}
