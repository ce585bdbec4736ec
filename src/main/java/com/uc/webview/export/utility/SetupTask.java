/*
 * Prepares an alternative web core for use at runtime in three stages that run on a dedicated
 * background HandlerThread. Setup picks a candidate package and builds a class loader for it. Load
 * installs that loader and its native libraries into SDKFactory. Init runs an initializer on the
 * UI thread and waits for it to finish. start() first copies options into SDKFactory and then
 * either switches to system-webview mode and returns, or hands the task to the setup thread; tasks
 * that arrive while the thread is busy queue in pendingTasks, and each run() posts the next one.
 * The static loadedOptions, loadDone and initDone are shared by all tasks, so later tasks skip
 * stages that already ran, and callbacks registered with onEvent receive the task after each stage
 * or on failure.
 */
package com.uc.webview.export.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;

import com.uc.webview.export.Build;
import com.uc.webview.export.annotations.Api;
import com.uc.webview.export.extension.BreakpadConfig;
import com.uc.webview.export.extension.NotAvailableUCListener;
import com.uc.webview.export.internal.CrashReporter;
import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.interfaces.IGlobalSettings;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.library.LibraryLoader;
import com.uc.webview.export.internal.utility.InitCrashImprover;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.ReflectionUtil;
import com.uc.webview.export.internal.utility.SignatureVerifier;
import com.uc.webview.export.internal.utility.UCMPackageInfo;
import com.uc.webview.export.utility.download.UpdateTask;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This task do all the work that need to make ucmobile core prepared for runtime.
 */
@Api
public class SetupTask implements Runnable {

    /**
     * True when the device runs API level 14 or higher; it is evaluated once, when the class
     * loads.
     */
    static final boolean hasHandlerApi14 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    /**
     * Per-task option map filled by setup(). start() may add SYSTEM_WEBVIEW to it, and finishInit
     * removes wap_deny from it once that value has been applied.
     */
    HashMap<String, Object> options;
    /**
     * One slot per event, chosen by onEvent: 0 setup, 1 load, 2 init, 3 switch, 4 exception.
     * Registering twice for the same event replaces the earlier callback.
     */
    ValueCallback<SetupTask>[] eventCallbacks = new ValueCallback[5];
    /**
     * One-slot holder for the Throwable from the latest failed setup, load or init stage of this
     * task, read by getException. A later failure overwrites an earlier one.
     */
    private final Object[] exceptionHolder = new Object[1];
    /**
     * Receives the InitCrashImprover when shouldDelay() asks for the load to be deferred instead
     * of run now; otherwise it stays null.
     */
    Runnable pendingLoader = null;
    /**
     * Monitor that guards publishing loadedOptions, the core load block in run(), and all of
     * finishInit, so those steps never overlap between tasks.
     */
    private static Object lock = new Object();
    /**
     * Set only after a load stage completes; run() skips the load stage while it is true, and
     * finishInit proceeds only once it is true.
     */
    private static boolean loadDone = false;
    /**
     * Set after finishInit's attempt whether that attempt succeeded or failed, so the UI-thread
     * init is tried at most once per class lifetime.
     */
    private static boolean initDone = false;
    /**
     * Tasks started while the setup thread already exists. The list is also the monitor for
     * creating, handing over and quitting setupThread.
     */
    private static final LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();
    /**
     * Created by the first start() and quit and cleared by run() once the queue is empty, so a
     * later start() creates a fresh thread.
     */
    private static HandlerThread setupThread = null;
    /**
     * The params map of the first successful setup: CONTEXT, loadPolicy, VERIFY_POLICY,
     * ClassLoader, UCMPackage and BREAKPAD_CONFIG. The load stage uses it only for the task that
     * published it, and a load failure resets it to null.
     */
    static HashMap<String, Object> loadedOptions = null;
    /**
     * The InitRunnable most recently posted to the UI thread by finishInit; it stays null until
     * the first init attempt.
     */
    private static Runnable initInUiThreadRun = null;

    public SetupTask() {
        // A new task starts with no options and all five callback slots null.
        options = new HashMap<String, Object>();
    }

    public SetupTask(SetupTask from) {
        // Options are copied into a new map, so later setup() calls on either task do not affect
        // the other. The callback array is cloned shallowly, so both tasks share the same callback
        // objects.
        options = new HashMap<String, Object>();
        options.putAll(from.options);
        eventCallbacks = from.eventCallbacks.clone();
    }

    public static File getDir(Context context, String directory) {
        // Context.getDir creates the private "ucmsdk" directory itself. The subdirectory is
        // created on demand, and the File is returned whether or not mkdirs succeeded.
        File file = new File(context.getDir("ucmsdk", Context.MODE_PRIVATE), directory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Written byte for byte by extractShellJar. Only its length is used afterwards, to decide
     * whether the cached copy is current.
     */
    private static byte[] ZIPED_SHELL_JAR = new byte[]{0x50, 0x4B, 0x03, 0x04, 0x14, 0x00, 0x00, 0x00, 0x08, 0x00, (byte) 0xD6, 0x78, 0x36, 0x47, 0x0C, 0x51, (byte) 0xBA, 0x5C, 0x03, 0x01, 0x00, 0x00, (byte) 0xCC, 0x01, 0x00, 0x00, 0x0B, 0x00, 0x1C, 0x00, 0x63, 0x6C, 0x61, 0x73, 0x73, 0x65, 0x73, 0x2E, 0x64, 0x65, 0x78, 0x55, 0x54, 0x09, 0x00, 0x03, 0x04, (byte) 0xFE, 0x00, 0x56, 0x04, (byte) 0xFE, 0x00, 0x56, 0x75, 0x78, 0x0B, 0x00, 0x01, 0x04, (byte) 0xE9, 0x03, 0x00, 0x00, 0x04, (byte) 0xE9, 0x03, 0x00, 0x00, 0x4B, 0x49, (byte) 0xAD, (byte) 0xE0, 0x32, 0x30, 0x36, 0x65, (byte) 0xE0, 0x34, (byte) 0xC9, (byte) 0xDE, (byte) 0xEC, 0x6F, (byte) 0xFB, (byte) 0xE8, 0x5D, 0x46, (byte) 0xA7, (byte) 0xF5, 0x5C, 0x51, (byte) 0xE5, (byte) 0xF2, (byte) 0xF0, (byte) 0xF7, (byte) 0x97, 0x77, (byte) 0xCD, 0x2A, 0x10, (byte) 0xE9, 0x10, 0x3B, (byte) 0xC3, (byte) 0xC8, (byte) 0xC0, 0x50, (byte) 0xC0, (byte) 0xC0, (byte) 0xC0, 0x50, 0x11, 0x66, 0x22, (byte) 0xC4, 0x00, 0x05, 0x2E, 0x40, 0x31, 0x36, 0x06, (byte) 0x88, 0x38, 0x33, 0x10, 0x77, 0x00, 0x31, 0x50, (byte) 0x88, 0x61, 0x0A, 0x03, 0x02, 0x30, 0x01, (byte) 0xF1, 0x02, (byte) 0xA8, (byte) 0xF8, 0x06, 0x20, (byte) 0xFE, 0x03, (byte) 0xC4, 0x17, (byte) 0x80, (byte) 0xF8, 0x05, 0x10, 0x7F, 0x00, 0x62, 0x4E, (byte) 0xA0, (byte) 0x84, 0x2C, 0x10, 0x2B, 0x00, (byte) 0xB1, 0x1E, 0x23, 0x44, 0x1D, 0x13, (byte) 0xD4, 0x3C, 0x66, 0x28, 0x1B, 0x19, 0x30, (byte) 0xA2, (byte) 0xB1, 0x61, 0x7C, 0x16, 0x28, 0x6D, (byte) 0xC9, 0x08, (byte) 0x93, 0x63, 0x04, (byte) 0xCB, (byte) 0x99, 0x30, 0x42, (byte) 0xE4, 0x0A, 0x04, 0x40, 0x3C, 0x3E, 0x06, 0x36, (byte) 0x9B, (byte) 0xCC, (byte) 0xBC, (byte) 0xCC, 0x12, 0x3B, 0x06, 0x71, (byte) 0x9F, (byte) 0xE4, (byte) 0xFC, 0x5C, (byte) 0xFD, (byte) 0xD2, 0x64, (byte) 0xFD, (byte) 0xF2, (byte) 0xD4, (byte) 0xA4, (byte) 0xEC, (byte) 0xCC, 0x12, (byte) 0xFD, (byte) 0xF0, (byte) 0xD4, (byte) 0xA4, (byte) 0xB0, (byte) 0xCC, (byte) 0xD4, 0x72, 0x6B, 0x06, 0x21, (byte) 0x9F, (byte) 0xAC, (byte) 0xC4, (byte) 0xB2, 0x44, (byte) 0xFD, (byte) 0x9C, (byte) 0xC4, (byte) 0xBC, 0x74, 0x7D, (byte) 0xFF, (byte) 0xA4, (byte) 0xAC, (byte) 0xD4, (byte) 0xE4, 0x12, 0x6B, 0x06, (byte) 0xC6, 0x30, 0x06, 0x1E, (byte) 0xA8, 0x02, 0x3D, (byte) 0x90, 0x2C, 0x03, 0x4B, 0x49, 0x46, 0x66, 0x31, (byte) 0xD0, (byte) 0xEF, (byte) 0xEC, 0x7C, 0x10, 0x27, 0x34, 0x36, (byte) 0xB0, 0x5C, 0x60, 0x64, (byte) 0xE0, 0x46, 0x73, 0x23, (byte) 0x88, (byte) 0x86, (byte) 0x85, 0x0F, (byte) 0xCC, 0x4F, 0x1D, 0x50, 0x1A, 0x16, 0x4E, (byte) 0xAC, 0x48, 0x61, (byte) 0xC4, (byte) 0x86, 0x14, 0x4E, (byte) 0x8C, 0x0A, 0x10, 0x36, 0x28, (byte) 0xAC, (byte) 0x98, 0x14, 0x20, 0x72, (byte) 0xA0, 0x30, 0x63, (byte) 0x86, (byte) 0x8A, (byte) 0x83, (byte) 0xFC, (byte) 0xC5, 0x00, 0x65, (byte) 0x83, (byte) 0xFD, 0x2C, 0x00, 0x61, (byte) 0x83, (byte) 0xE2, 0x04, 0x00, 0x50, 0x4B, 0x01, 0x02, 0x1E, 0x03, 0x14, 0x00, 0x00, 0x00, 0x08, 0x00, (byte) 0xD6, 0x78, 0x36, 0x47, 0x0C, 0x51, (byte) 0xBA, 0x5C, 0x03, 0x01, 0x00, 0x00, (byte) 0xCC, 0x01, 0x00, 0x00, 0x0B, 0x00, 0x18, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xB4, (byte) 0x81, 0x00, 0x00, 0x00, 0x00, 0x63, 0x6C, 0x61, 0x73, 0x73, 0x65, 0x73, 0x2E, 0x64, 0x65, 0x78, 0x55, 0x54, 0x05, 0x00, 0x03, 0x04, (byte) 0xFE, 0x00, 0x56, 0x75, 0x78, 0x0B, 0x00, 0x01, 0x04, (byte) 0xE9, 0x03, 0x00, 0x00, 0x04, (byte) 0xE9, 0x03, 0x00, 0x00, 0x50, 0x4B, 0x05, 0x06, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x51, 0x00, 0x00, 0x00, 0x48, 0x01, 0x00, 0x00, 0x00, 0x00};
    /**
     * Writes the embedded bytes to sdk_shell_patch.jar in the cache directory and returns that
     * path. On any failure it deletes the file but still returns the path, so callers must test
     * exists(), as the shell class loader setup does.
     */
    private static File extractShellJar(Context context) {
        File file = new File(context.getCacheDir(), "sdk_shell_patch.jar");
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Length is the only freshness test. An empty file just created here has length 0 and
            // is rewritten, while a file of equal length is reused without reading its content.
            if (file.length() == ZIPED_SHELL_JAR.length) {
                return file;
            }
            fos = new FileOutputStream(file);
            fos.write(ZIPED_SHELL_JAR);
        } catch (Throwable t) {
            // Deleting on failure keeps a partly written file out of the dex path, because the
            // caller appends the jar only when it exists.
            file.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Throwable e) {
            }
        }
        return file;
    }

    /**
     * Set an option of the setup task.
     * Null values and empty keys are ignored.
     *
     * @param key   The given key to be set.
     * @param value The given value to be set.
     * @return The current SetupTask instance.
     */
    public SetupTask setup(String key, Object value) {
        // A null value or a null or empty key is dropped without error; returning this lets calls
        // be chained.
        if (value != null && key != null && key.length() != 0) {
            options.put(key, value);
        }
        return this;
    }

    /**
     * Register a {@link ValueCallback} to receive specified event.
     *
     * @param event    The given event name. The valid event names are:<br/>
     *                 <tt>setup</tt>:The {@link ValueCallback} will be called when setup is done.<br/>
     *                 <tt>load</tt>:The {@link ValueCallback} will be called when load is done.<br/>
     *                 <tt>init</tt><br/>
     *                 <tt>switch</tt><br/>
     *                 <tt>exception</tt>:The {@link ValueCallback} will be called when any exception occurred.
     * @param callback The callback object to be called when the specified event occurred.
     * @return The current SetupTask instance.
     */
    public SetupTask onEvent(String event, ValueCallback<SetupTask> callback) {
        // Names are matched case-sensitively. A null event throws NullPointerException from
        // equals, and an unknown name throws RuntimeException before any slot changes.
        if (event.equals("setup")) {
            eventCallbacks[0] = callback;
        } else if (event.equals("load")) {
            eventCallbacks[1] = callback;
        } else if (event.equals("init")) {
            eventCallbacks[2] = callback;
        } else if (event.equals("switch")) {
            eventCallbacks[3] = callback;
        } else if (event.equals("exception")) {
            eventCallbacks[4] = callback;
        } else {
            throw new RuntimeException("The given event:" + event + " is unknown.");
        }
        return this;
    }

    public Throwable getException() {
        return (Throwable) exceptionHolder[0];
    }

    // If not found, just return null.
    public static UCMPackageInfo getLoadedUCMPackageInfo() {
        // Returns null until some setup has published loadedOptions, and null again after a load
        // failure resets it.
        return loadedOptions != null ? (UCMPackageInfo) loadedOptions.get("UCMPackage") : null;
    }

    /**
     * Returns null when the key is absent. A Boolean is returned as is, and the strings "true" and
     * "false" are accepted in any case. Any other string or type throws. Traces: "TRUE" gives true
     * at the first test; "False" fails the first test, then the second gives !true, which is
     * false, so false is returned; "yes" makes the second test true and throws.
     */
    private static final Boolean getBooleanOption(HashMap<String, Object> options, String key) {
        Boolean value = null;
        Object o = options.get(key);
        if (o != null) {
            if (o instanceof Boolean) {
                value = (Boolean) o;
            } else if (o instanceof String) {
                value = "true".equalsIgnoreCase((String) o);
                if (!value) {
                    value = !"false".equalsIgnoreCase((String) o);
                    if (value) {
                        throw new RuntimeException("String \"true\" or \"false\" or boolean value expected with key:" + key);
                    }
                }
            } else {
                throw new RuntimeException("String \"true\" or \"false\" or boolean value expected with key:" + key);
            }
        }
        return value;
    }

    /**
     * Start the setup task asynchronously.
     */
    public void start() {
        // The SDKFactory "swv" setting, when present, overrides any SYSTEM_WEBVIEW value the
        // caller set through setup().
        if (SDKFactory.hasKey("swv")) {
            boolean use_sys_wv = SDKFactory.getBoolean("swv", false);
            options.put("SYSTEM_WEBVIEW", use_sys_wv);
        }
        SDKFactory.sSetupStarted = true;
        SDKFactory.setContext((Context) options.get("CONTEXT"));
        SDKFactory.setOptions(options);

        Boolean sysWv = getBooleanOption(options, "SYSTEM_WEBVIEW");
        Log.d("SetupTask", "start: SYSTEM_WEBVIEW=" + sysWv);
        // In system-webview mode the task sets flag 1 and core type 2 and returns. No thread
        // starts, no stage runs, and no event callback fires.
        if (sysWv != null && sysWv) {
            SDKFactory.setFlag(1L);
            SDKFactory.setCoreType(2);
            return;
        }
        // The cast requires an Integer; a value of any other type makes start() throw
        // ClassCastException before any thread is started.
        Integer webViewPolcy = (Integer) options.get("WEBVIEW_POLICY");
        Log.d("SetupTask", "start: WEBVIEW_POLICY=" + webViewPolcy);
        if (webViewPolcy != null) {
            SDKFactory.sWebViewPolicy = webViewPolcy;
        }
        Boolean multicore = getBooleanOption(options, "MULTI_CORE_TYPE");
        Log.d("SetupTask", "start: MULTI_CORE_TYPE=" + multicore);
        if (multicore != null) {
            SDKFactory.sMultiCoreType = multicore;
        }

        Boolean ac = getBooleanOption(options, "AC");
        Log.d("SetupTask", "start: AC=" + ac);
        if (ac != null) {
            // A true AC value maps to mode 1 and a false one to mode 0; when AC is absent, the
            // current mode is left untouched.
            SDKFactory.setAcMode(ac ? 1 : 0);
        }

        // Creating the thread, or queuing the task, happens under the same monitor as run()'s quit
        // check. So a task is either queued before the running thread checks the queue, or it sees
        // the thread cleared and starts a new one.
        synchronized (pendingTasks) {
            if (setupThread == null) {
                setupThread = new SetupThread("ucsdk_setup", this);
                setupThread.start();
                return;
            }
            pendingTasks.add(this);
        }
    }

    /**
     * Does nothing when the SDK factory class is on this app's own classpath, leaving params
     * empty. Otherwise it builds the candidate list from the load policy, tries each candidate in
     * order, and publishes the first one that passes every check. The class monitor serialises
     * setups across tasks.
     */
    private void doSetup(HashMap<String, Object> params, boolean sdkfpresent) {
        if (sdkfpresent) {
            return;
        }

        final ValueCallback<SetupTask> cb_setup = eventCallbacks[0];
        final ValueCallback<SetupTask> cb_exception = eventCallbacks[4];
        List<UCMPackageInfo> list = null;

        synchronized (SetupTask.class) {
            int errorCode = 0;
            boolean grant_all_builds = false;
            try {
                // A copy is worked on, and later passed to the shell's tryLoadUCCore, so anything
                // that call changes in the map does not reach this task's options.
                HashMap<String, Object> options = new HashMap<String, Object>();
                options.putAll(this.options);
                for (Map.Entry<String, Object> entry : options.entrySet()) {
                    Log.d("SetupTask", "setup: option (" + entry.getKey() + "," + entry.getValue() + ")");
                }

                // Context.
                Context context = (Context) options.get("CONTEXT");
                params.put("CONTEXT", context);
                Log.d("SetupTask", "setup: CONTEXT=" + context);

                // Load policy
                String policy = (String) options.get("loadPolicy");
                Log.d("SetupTask", "setup: loadPolicy=" + policy);
                // Policies as used below: UCMOBILE_ONLY skips the specified directory,
                // SPECIFIED_ONLY skips installed packages, SPECIFIED_OR_UCMOBILE tries the
                // specified candidates first, and any other value, including this default, tries
                // installed packages first.
                if (policy == null) {
                    policy = "UCMOBILE_OR_SPECIFIED";
                }
                params.put("loadPolicy", policy);

                // Check for specified dir (path)
                String path = (String) options.get("dexFilePath");
                String soPath = (String) options.get("soFilePath");
                // Path should not in sdcard
                if (isSdcardPath(path) || isSdcardPath(soPath)) {
                    errorCode = 1;
                    throw new RuntimeException("dexFilePath or soFilePath can't be in sdcard ");
                } else {
                    if (!"UCMOBILE_ONLY".equals(policy)) {
                        // The specified directory is searched only when dexFilePath is non-empty;
                        // soFilePath is passed along as is and may be null.
                        if (path != null && path.length() != 0) {
                            File dir = new File(path);
                            Log.d("SetupTask", "setup: Searching specified dir=" + path);
                            list = UCMPackageInfo.getUninstalledUCMPackageInfos(context, dir, soPath, null);
                        }
                    }

                    // Check for installed
                    if (!"SPECIFIED_ONLY".equals(policy)) {
                        Log.d("SetupTask", "setup: Searching UCMobile");
                        // This package name always grants all builds. Otherwise the option is
                        // parsed with Boolean.parseBoolean, so any string except "true" in some
                        // case means false, unlike getBooleanOption, which throws. A value of any
                        // other type fails with code 6.
                        if (context.getPackageName().equals("com.ucsdk.cts")) {
                            grant_all_builds = true;
                        } else {
                            Object grant_build = options.get("grant_all_builds");
                            if (grant_build != null) {
                                if (grant_build instanceof String) {
                                    grant_all_builds = Boolean.parseBoolean((String) grant_build);
                                } else if (grant_build instanceof Boolean) {
                                    grant_all_builds = (Boolean) grant_build;
                                } else {
                                    errorCode = 6;
                                    throw new RuntimeException("The value: " + grant_build + " of key: grant_all_builds is error");
                                }
                            }
                        }
                        Log.d("SetupTask", "setup: grant_all_builds=" + grant_all_builds);
                        List<UCMPackageInfo> listinstall = UCMPackageInfo.getInstalledUCMPackageInfos(context, "com.UCMobile", grant_all_builds);
                        // Order sets priority, because the loop below takes the first candidate
                        // that passes. With specified [S] and installed [I1, I2],
                        // SPECIFIED_OR_UCMOBILE gives [S, I1, I2], and the default gives [I1, I2,
                        // S].
                        if (list != null) {
                            if ("SPECIFIED_OR_UCMOBILE".equals(policy)) {
                                list.addAll(listinstall);
                            } else {
                                list.addAll(0, listinstall);
                            }
                        } else {
                            list = listinstall;
                        }
                    }

                    for (UCMPackageInfo info : list) {
                        Log.d("SetupTask", "setup: UCMPackageInfo item: {" + info.pkgName + "," + info.coreImplModule.first + "," + info.coreImplModule.second + "," + info.soDirPath + "}");
                    }

                    //Verify policy
                    Integer verifyPolicy = (Integer) options.get("VERIFY_POLICY");
                    Log.d("SetupTask", "setup: VERIFY_POLICY=" + verifyPolicy);
                    // Bit 1 checks the shell module's signature, bit 2 the browserIF module and
                    // bit 4 the coreImpl module. For example, 5 checks the shell and coreImpl
                    // modules, and the default 0 checks none.
                    if (verifyPolicy == null) {
                        verifyPolicy = 0;
                    }
                    params.put("VERIFY_POLICY", verifyPolicy);

                    // Select the target ucmobile
                    if (list == null) {
                        // Codes 2 (no list) and 3 (empty list) leave params without a ClassLoader,
                        // which triggers the not-found failure after the selection block.
                        errorCode = 2;
                    } else if (list.size() <= 0) {
                        errorCode = 3;
                    } else {
                        Log.d("SetupTask", "setup: selecting ucmobile from list.");
                        // excluded versions.
                        String excludes = (String) options.get("core_ver_excludes");
                        Log.d("SetupTask", "setup: core_ver_excludes=" + excludes);
                        ClassLoader pcl = SetupTask.class.getClassLoader();
                        // errorCode is overwritten by each rejected candidate, so the thrown
                        // message carries only the last candidate's reason.
                        errorCode = 0;
                        for (UCMPackageInfo item : list) {
                            try {
                                // check specified
                                Log.d("SetupTask", "setup: check package: {" + item.pkgName + "," + item.coreImplModule.first + "," + item.coreImplModule.second + "," + item.soDirPath + "}");
                                File sdkShellDir = new File(item.sdkShellModule.first).getParentFile();
                                if ("specified".equals(item.pkgName)) {
                                    // A specified package is used only once UpdateTask reports
                                    // core.jar finished in its shell directory; otherwise the
                                    // package is skipped with code 4.
                                    if (!UpdateTask.isFinished(sdkShellDir, "core.jar")) {
                                        Log.d("SetupTask", "setup: check finish download and extract = false.");
                                        errorCode = 4;
                                        continue;
                                    }
                                }

                                // check sdk shell signature
                                if ((verifyPolicy & 1) != 0 && !SignatureVerifier.verify(item.sdkShellModule.first, context, context, "com.UCMobile", null)) {
                                    Log.d("SetupTask", "setup: check sdk_shell signature = false.");
                                    errorCode = 5;
                                    continue;
                                }

                                // Let's just load
                                File shell_patch = extractShellJar(context);
                                // The dex path is the shell module, plus the patch jar after a
                                // colon when that jar exists. The second element of sdkShellModule
                                // is the optimized directory, and this class's loader is the
                                // parent.
                                ClassLoader cl = new ShellClassLoader(item.sdkShellModule.first + (shell_patch.exists() ? (":" + shell_patch.getAbsolutePath()) : ""), item.sdkShellModule.second, item.soDirPath, pcl);
                                try {
                                    // These Build fields are written for every candidate examined,
                                    // so after the loop they describe the last candidate reached,
                                    // not necessarily the one selected. If the read fails,
                                    // API_LEVEL falls back to 1 and the version strings keep their
                                    // previous values.
                                    Class<?> cls_uc_build = Class.forName("com.uc.webview.browser.shell.Build$Version", false, cl);
                                    String ucVer = cls_uc_build.getField("NAME").get(null).toString();
                                    String uc_sdk_min = cls_uc_build.getField("SUPPORT_SDK_MIN").get(null).toString();
                                    Build.UCM_VERSION = ucVer;
                                    Build.UCM_SUPPORT_SDK_MIN = uc_sdk_min;
                                    Build.Version.API_LEVEL = cls_uc_build.getField("API_LEVEL").getInt(null);
                                } catch (Exception e) {
                                    Build.Version.API_LEVEL = 1;
                                }

                                try {
                                    // When these fields are missing, CORE_VERSION and CORE_TIME
                                    // keep their previous values and the candidate is not
                                    // rejected.
                                    Class<?> cls_uc_build = Class.forName("com.uc.webview.browser.shell.Build", false, cl);
                                    Build.CORE_VERSION = cls_uc_build.getField("CORE_VERSION").get(null).toString();
                                    Build.CORE_TIME = cls_uc_build.getField("TIME").get(null).toString();
                                } catch (Exception e) {
                                }

                                // Check build type unless all builds are granted
                                Log.d("SetupTask", "setup: grant_all_builds=" + grant_all_builds);
                                // Unless all builds are granted, a non-specified package needs a
                                // TYPE that starts with ucrelease or ucpatch, or it is skipped
                                // with code 7. TYPE is read for specified packages as well, and a
                                // failure there is caught by the per-candidate catch.
                                if (!grant_all_builds) {
                                    Class<?> cls_uc_build2 = Class.forName("com.uc.webview.browser.shell.Build", false, cl);
                                    String buildType = (String) cls_uc_build2.getField("TYPE").get(null);
                                    if (!item.isSpecified && !buildType.startsWith("ucrelease") && !buildType.startsWith("ucpatch")) {
                                        Log.d("SetupTask", "setup: check build type buildType = " + buildType);
                                        errorCode = 7;
                                        continue;
                                    }
                                }
                                // check excluded versions
                                if (isExcludedVersion(excludes, cl)) {
                                    Log.d("SetupTask", "setup: check excluded version = false.");
                                    errorCode = 8;
                                    continue;
                                }
                                Class<?> cls_auth = cl.loadClass("com.uc.webview.browser.shell.SdkAuthentication");
                                int errorCode_auth = 0;
                                Object result = null;
                                Method m3_tryLoadUCCore = null;
                                // The three-argument form is preferred; when the shell lacks it,
                                // getMethod throws and the two-argument form below is used.
                                try {
                                    m3_tryLoadUCCore = cls_auth.getMethod("tryLoadUCCore", Context.class, UCMPackageInfo.class, HashMap.class);
                                } catch (Exception e) {
                                }
                                if (m3_tryLoadUCCore != null) {
                                    try {
                                        result = ReflectionUtil.invoke(null, cls_auth, m3_tryLoadUCCore, new Object[]{context, item, options});
                                    } catch (Exception e) {
                                        // The message starts with a four digit error code.
                                        try {
                                            // For example, a message starting "9012" gives 9012. A
                                            // message that is shorter or non-numeric leaves the
                                            // code at 0, and the empty catch absorbs the parse
                                            // error.
                                            errorCode_auth = Integer.parseInt(e.getMessage().substring(0, 4));
                                        } catch (Exception ign) {
                                        }
                                        Log.d("SetupTask", "setup: tryLoadUCCore(" + item.pkgName + ")=" + e.getMessage());
                                    }
                                } else {
                                    // Older shells only offer the two argument form.
                                    result = ReflectionUtil.invoke(cls_auth, "tryLoadUCCore", new Class[]{Context.class, UCMPackageInfo.class}, new Object[]{context, item});
                                }
                                // Only a Boolean true accepts the candidate; null, false or a
                                // failed invoke falls through to the rejection code below.
                                if (result != null && (boolean) (Boolean) result) {
                                    // Check signature
                                    if (((verifyPolicy & 2) != 0) && !SignatureVerifier.verify(item.browserIFModule.first, context, context, "com.UCMobile", null)
                                            || ((verifyPolicy & 4) != 0) && !SignatureVerifier.verify(item.coreImplModule.first, context, context, "com.UCMobile", null)) {
                                        Log.d("SetupTask", "setup: check core signature = false.");
                                        errorCode = 10;
                                        continue;
                                    }
                                    // check dynamic load
                                    ClassLoader cl2 = new ShellClassLoader(item.browserIFModule.first + ":" + item.coreImplModule.first, item.browserIFModule.second, item.soDirPath, pcl);
                                    Class<?> cls_uc_webview = Class.forName("com.uc.webkit.WebView", false, cl2);
                                    if (cls_uc_webview == null) {
                                        Log.d("SetupTask", "setup: check dynamic load result = false");
                                        errorCode = 11;
                                        continue;
                                    }
                                    // Native libraries are unpacked from the archive before the
                                    // candidate is accepted, so a failed extraction throws into
                                    // the per-candidate catch and the next candidate is tried.
                                    if (item.soDirPath != null && item.soDirPath.length() > 0) {
                                        decompress7zSo(context, item.soDirPath + "/libWebViewCore7z_UC.so", item.soDirPath, true);
                                    }
                                    // A ClassLoader entry in params marks success for the check
                                    // after the loop, and break ends the search at this first
                                    // accepted candidate.
                                    params.put("ClassLoader", cl2);
                                    params.put("UCMPackage", item);
                                    break;
                                }
                                Log.d("SetupTask", "setup: tryLoadUCCore(" + item.pkgName + ")=" + result);
                                // The shell's own code is kept only when it is above 9000;
                                // otherwise the code is 9. For example, 9012 stays 9012, and 1234
                                // or 0 becomes 9.
                                errorCode = errorCode_auth > 9000 ? errorCode_auth : 9;
                            } catch (Throwable t) {
                                // The code becomes the hash of the exception class name, so it
                                // identifies the exception type rather than the step that failed.
                                errorCode = t.getClass().getName().hashCode();
                                Log.e("SetupTask", "setup", t);
                                continue;
                            }
                        }
                    }
                }

                if (!params.containsKey("ClassLoader")) {
                    // Reason 1 means there were no candidates at all, and reason 2 means there
                    // were candidates but all were rejected. The message goes to SDKFactory's
                    // handler before the throw below records errorCode.
                    int failedReason = (list == null || list.size() == 0 ? 1 : 2);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.arg1 = failedReason;
                    SDKFactory.getHandler().sendMessage(msg);
                    throw new RuntimeException(errorCode + ": Available UCMobile core not found for setup.");
                }
                SDKFactory.setNotAvailableUCListener((NotAvailableUCListener) null);
                BreakpadConfig breakpadConfig = (BreakpadConfig) options.get("BREAKPAD_CONFIG");
                params.put("BREAKPAD_CONFIG", breakpadConfig);
                Log.d("SetupTask", "setup: BREAKPAD_CONFIG=" + breakpadConfig);
                // Only the first successful setup publishes its params. Later tasks keep their own
                // map, which fails the identity test in run(), so they do not load a second core.
                synchronized (lock) {
                    if (loadedOptions == null) {
                        loadedOptions = params;
                    }
                }

                if (cb_setup != null) {
                    // Exceptions from the callback are swallowed, so they cannot turn a completed
                    // setup into a failure.
                    try {
                        cb_setup.onReceiveValue(this);
                    } catch (Throwable t) {
                    }
                }
            } catch (Throwable exception) {
                // On failure, errorCode is reported as a stat and stored as sdk_eci. The setup
                // callback is not called; only the exception callback is.
                IWaStat.WaStat.stat("sdk_stp_le", errorCode);
                SDKFactory.sStatData.put("sdk_eci", errorCode);
                exceptionHolder[0] = exception;
                if (cb_exception != null) {
                    try {
                        cb_exception.onReceiveValue(this);
                    } catch (Throwable t) {
                    }
                }
            }
        }

        boolean switchParamEnabled = false;
        // This runs after the monitor whatever the outcome: flag 2 is set when any candidate came
        // from the specified directory, even if that candidate was rejected, and cleared
        // otherwise.
        if (list != null) {
            for (UCMPackageInfo info : list) {
                if ("specified".equals(info.pkgName)) {
                    switchParamEnabled = true;
                    break;
                }
            }
        }

        if (switchParamEnabled) {
            SDKFactory.setFlag(2L);
        } else {
            SDKFactory.clearFlag(2L);
        }
    }

    public static void decompress7zSo(Context context, String from7z, String to_dir, boolean delete7z) throws Exception {
        // Extraction runs when libWebCore_UC.so is missing, or when the isExtracting or
        // otherMarker file exists while neither the hasExtracted marker nor a fourth marker file
        // exists. An extraction interrupted after the isExtracting file was created, but before
        // hasExtracted was written, is therefore redone on the next call.
        File dir = new File(to_dir);
        boolean hasExtracted = new File(dir, "4e806c4c57a605e6977d9d6ac045f133").exists();
        boolean isExtracting = new File(dir, "0ec41bd4a70f6449cf48c0bdb8f02b9a").exists();
        boolean otherMarker = new File(dir, "e3218dcadfd5601476f8c642ca5fe0c1").exists();
        // Since && binds tighter than ||, the test reads: core library missing, or (isExtracting
        // or otherMarker) and no hasExtracted and no fourth marker.
        if (!new File(dir, "libWebCore_UC.so").exists() || (isExtracting || otherMarker) && !hasExtracted && !new File(dir, "5b5b38fc6526f5ea41ab996c22506dad").exists()) {
            File zip7z = new File(from7z);
            // A missing archive throws only when extraction is needed; a directory that is already
            // complete never touches the archive.
            if (!zip7z.exists()) {
                throw new Exception("7Z file:" + zip7z.getAbsolutePath() + " not exists.");
            }

            // Clearing the hasExtracted marker before decompressing, and recreating it only
            // afterwards, means a crash in between is detected as unfinished work.
            new File(dir, "4e806c4c57a605e6977d9d6ac045f133").delete();
            new File(dir, "0ec41bd4a70f6449cf48c0bdb8f02b9a").createNewFile();
            Utils.decompress(true, context, from7z, to_dir);
            new File(dir, "4e806c4c57a605e6977d9d6ac045f133").createNewFile();
            if (delete7z) {
                // The archive is deleted only after the hasExtracted marker exists, so a rerun
                // after a crash still finds its source.
                zip7z.delete();
            }
        }
    }

    /**
     * Sets up the crash reporter when a config is given, then loads the core native library from
     * the first location that works: lib_path (a directory, or a file's parent directory), then
     * app_plugins_lib, then lib under the app data directory, then the system library path. It
     * returns true, or an Error from System.loadLibrary escapes.
     */
    static boolean loadCoreLibrary(BreakpadConfig breakPadCfg, String lib_path, Context ctx) {
        boolean loaded = false;
        if (breakPadCfg != null) {
            CrashReporter.setup(ctx, lib_path, breakPadCfg);
        }
        try {
            if (lib_path != null && lib_path.length() != 0) {
                File dirOrFile = new File(lib_path);
                if (dirOrFile.isDirectory()) {
                    LibraryLoader.load(ctx, lib_path);
                    loaded = true;
                } else if (dirOrFile.exists()) {
                    String searchPath = dirOrFile.getParent();
                    LibraryLoader.load(ctx, searchPath);
                    loaded = true;
                }
            }
        } catch (Throwable t) {
            loaded = false;
        }

        if (!loaded) {
            try {
                File coreFile = new File(ctx.getApplicationInfo().dataDir + "/app_plugins_lib", "libWebCore_UC.so");
                File coreFile2 = null;
                // The lib directory is checked only when app_plugins_lib lacks the core library. A
                // null coreFile2 therefore means the app_plugins_lib copy exists.
                if (!coreFile.exists()) {
                    coreFile2 = new File(ctx.getApplicationInfo().dataDir + "/lib", "libWebCore_UC.so");
                }
                if (coreFile2 == null || coreFile2.exists()) {
                    LibraryLoader.load(ctx, coreFile2 == null ? coreFile.getParent() : coreFile2.getParent());
                    loaded = true;
                }
            } catch (Exception e) {
            }
        }
        if (!loaded) {
            // As a last resort, the library is loaded by name from the system path. A failure
            // there throws UnsatisfiedLinkError out of this method instead of returning false.
            System.loadLibrary("WebCore_UC");
            loaded = true;
        }
        return loaded;
    }

    private static boolean isSdkFactoryPresent() {
        boolean presented = true;
        try {
            // ClassNotFoundException is an Exception, so an absent class yields false. When the
            // class is present, setup is skipped and run() loads through LoadSdkFactoryRunnable
            // instead.
            Class.forName("com.uc.webkit.sdk.CoreFactoryImpl");
        } catch (Exception e) {
            presented = false;
        }
        return presented;
    }

    public static Runnable getInitInUiThreadRun() {
        return initInUiThreadRun;
    }

    private static boolean isSdcardPath(String path) {
        // For example, " /SDCard/core" is true, while "/storage/emulated/0/core" is false.
        return path != null && path.trim().toLowerCase().startsWith("/sdcard");
    }

    /**
     * Acts only when load has finished and init has not been tried: it posts an InitRunnable to
     * the UI thread and blocks until it reports done. For that reason it must run off the main
     * looper, which run() enforces. If load has not finished, or init was already tried, it only
     * sets core type 2 while SDKFactory is still uninitialised.
     */
    private void finishInit(final Context context) {
        final ValueCallback<SetupTask> cb_exception = eventCallbacks[4];

        synchronized (lock) {
            if (!initDone && loadDone) {
                try {
                    InitRunnable initRun = new InitRunnable(this, context);
                    initInUiThreadRun = initRun;
                    SDKFactory.prepareInit();
                    SDKFactory.runOnUiThread(initRun);
                    Log.d("SetupTask", "init: runOnUIThread and waiting.");
                    // Polls every 400 ms because the work runs on another thread; calling this
                    // from the UI thread would wait forever for a runnable that thread can never
                    // execute.
                    while (!initRun.done) {
                        Log.i("SetupTask", "setup wait...");
                        SDKFactory.sleep(400L);
                    }
                    if (initRun.error != null) {
                        // An error raised on the UI thread is stored in the runnable and rethrown
                        // here, so it reaches this stage's catch and is reported in the same way.
                        throw initRun.error;
                    }
                    Log.d("SetupTask", "init: exit wait.");
                    SDKFactory.afterUiInit();
                    if (loadedOptions != null) {
                        UCMPackageInfo info = (UCMPackageInfo) loadedOptions.get("UCMPackage");
                        // Flag 524288 is set only for an installed (non-specified) package that
                        // SDKFactory.checkPackage accepts.
                        if (!"specified".equals(info.pkgName) && SDKFactory.checkPackage(context, info.pkgName)) {
                            SDKFactory.setFlag(524288L);
                        }
                    }
                    SDKFactory.postInit(context);
                    IGlobalSettings gs = SDKFactory.getGlobalSettings();
                    if (gs != null) {
                        if (options.containsKey("wap_deny")) {
                            Object deny = options.get("wap_deny");
                            // A null wap_deny becomes an empty string. The key is removed after it
                            // is applied, so it is not applied again from this task's options.
                            gs.setStringValue("SDKWapDeny", deny == null ? "" : deny.toString());
                            options.remove("wap_deny");
                        }
                        if (options.containsKey("proxy_adblock")) {
                            Object adblock = options.get("proxy_adblock");
                            boolean adb = false;
                            // A string is parsed with Boolean.parseBoolean, and any other non-null
                            // value is cast to Boolean. A value of another type throws
                            // ClassCastException, which the init catch reports.
                            if (adblock instanceof String) {
                                adb = Boolean.parseBoolean((String) adblock);
                            } else if (adblock != null) {
                                adb = (Boolean) adblock;
                            }
                            gs.setBoolValue("SDKAdBlock", adb);
                        }
                        gs.setStringValue("UBISiProfileId", Build.SDK_PROFILE_ID);
                        gs.setStringValue("UBISiPrd", Build.SDK_PRD);
                    }
                    Log.d("SetupTask", "init: init success.");
                    Log.d("SetupTask", "init: init success.");
                } catch (Throwable t) {
                    Log.e("SetupTask", "init error:" + t.getMessage());
                    IWaStat.WaStat.stat("sdk_stp_le", t.getClass().getName().hashCode());
                    // A failed init falls back to core type 2, the same value start() sets in
                    // system-webview mode.
                    SDKFactory.setCoreType(2);
                    exceptionHolder[0] = t;
                    if (cb_exception != null) {
                        try {
                            cb_exception.onReceiveValue(this);
                        } catch (Throwable t2) {
                        }
                    }
                }
                // Set after both success and failure, so later tasks do not retry init.
                initDone = true;
                // The crash reporter starts only when the published setup carried a
                // BREAKPAD_CONFIG, matching the setup done by loadCoreLibrary.
                if (loadedOptions != null && loadedOptions.get("BREAKPAD_CONFIG") != null) {
                    CrashReporter.start();
                }
            } else if (!SDKFactory.isInitialized()) {
                SDKFactory.setCoreType(2);
            }
        }
    }

    /**
     * Runs setup, load and init in order on the setup thread, then hands the thread to the next
     * queued task. Setup and load each sit in their own try, so a failure in one still lets the
     * later stages and the handoff run. A missing context or a main-looper caller aborts the whole
     * run, before any stage or the handoff.
     */
    @Override
    public void run() {
        Looper looper = Looper.myLooper();
        try {
            if (looper == Looper.getMainLooper()) throw new RuntimeException("Download should not run in UI thread.");
            Context context = (Context) options.get("CONTEXT");
            if (context == null) throw new RuntimeException("OPTION_CONTEXT is required for setup.");
            boolean sdkfpresent = isSdkFactoryPresent();
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Stats are recorded only while SDKFactory is still uninitialised, so tasks started
            // after init add no stage counts.
            boolean needStat = !SDKFactory.isInitialized();
            try {
                if (needStat) {
                    IWaStat.WaStat.stat("sdk_stp");
                }
                doSetup(params, sdkfpresent);
                // sdk_stp_s counts whenever some setup has published loadedOptions, including one
                // made by an earlier task.
                if (needStat && loadedOptions != null) {
                    IWaStat.WaStat.stat("sdk_stp_s");
                }
            } catch (Throwable t) {
            }
            try {
                if (!loadDone) {
                    ValueCallback<SetupTask> cb_load = eventCallbacks[1];
                    final ValueCallback<SetupTask> cb_exception = eventCallbacks[4];
                    try {
                        // When the SDK factory is already on the classpath, loading goes through
                        // LoadSdkFactoryRunnable, with the cache directory as the improver's
                        // directory. loadDone and load type 1 are set even when the improver
                        // deferred the run into pendingLoader.
                        if (sdkfpresent) {
                            InitCrashImprover improver = new InitCrashImprover(context.getCacheDir(), new LoadSdkFactoryRunnable(this, context));
                            improver.prepare();
                            if (improver.shouldDelay()) {
                                pendingLoader = improver;
                            } else {
                                improver.run();
                            }
                            loadDone = true;
                            SDKFactory.sLoadType = 1;
                        } else {
                            // The identity test means only the task whose params were published
                            // loads the core. Other tasks skip this block, but still reach the
                            // load callback below.
                            if (loadedOptions != null && loadedOptions == params) {
                                synchronized (lock) {
                                    SDKFactory.sClassLoader = (ClassLoader) loadedOptions.get("ClassLoader");
                                    Log.d("SetupTask", "load: SDKFactory.sClassLoader[" + SDKFactory.sClassLoader.hashCode() + "]");
                                    // Load library
                                    UCMPackageInfo info = (UCMPackageInfo) loadedOptions.get("UCMPackage");
                                    Log.d("SetupTask", "load: UCMPackageInfo[" + info + "]");
                                    String soDirPath = info.soDirPath;
                                    // For an installed package, a path listed in that package's
                                    // sdk_1 file replaces soDirPath when the path exists.
                                    if (!"specified".equals(info.pkgName)) {
                                        String temp = getSoPathFromFile(context, info.pkgName);
                                        Log.d("SetupTask", "getSoPathFromFile=" + temp);
                                        if (temp != null) {
                                            soDirPath = temp;
                                        }
                                    }
                                    Log.d("SetupTask", "load: soDirPath=" + soDirPath);
                                    InitCrashImprover improver = new InitCrashImprover(new File(info.coreImplModule.second), new LoadCoreRunnable(this, soDirPath, context));
                                    if ("specified".equals(info.pkgName)) {
                                        // Only specified packages get a ReportCallback, which
                                        // hands InitCrashImprover error codes to a ReportThread.
                                        improver.reportCallback = new ReportCallback(info, context, improver);
                                    }
                                    improver.prepare();
                                    if (improver.shouldDelay()) {
                                        pendingLoader = improver;
                                    } else {
                                        improver.run();
                                    }
                                    // Describe the loaded core
                                    String type = (String) params.get("loadPolicy");
                                    StringBuilder msg = new StringBuilder();
                                    msg.append("Type:").append(type);
                                    if (info.pkgName != null) {
                                        msg.append("\nPackage Name:").append(info.pkgName);
                                    }
                                    msg.append("\nSo files path:").append(info.soDirPath)
                                            .append("\nDex files:\n")
                                            .append(info.sdkShellModule.first)
                                            .append("\n")
                                            .append(info.browserIFModule.first)
                                            .append("\n")
                                            .append(info.coreImplModule.first);
                                    SDKFactory.setLoadInfo(msg.toString());

                                    // Load type 1 means the factory was present, 2 means a
                                    // specified package and 3 means an installed package.
                                    if ("specified".equals(info.pkgName)) {
                                        SDKFactory.sLoadType = 2;
                                    } else {
                                        SDKFactory.sLoadType = 3;
                                    }

                                    loadDone = true;
                                }
                            }
                        }
                        Log.d("SetupTask", "load: load finished");
                        if (cb_load != null) {
                            try {
                                cb_load.onReceiveValue(this);
                            } catch (Throwable t) {
                            }
                        }
                    } catch (Throwable t) {
                        Log.e("SetupTask", "load error:" + t.getMessage());
                        // Clearing loadedOptions makes getLoadedUCMPackageInfo return null, and
                        // lets the next queued task's setup publish its own params and retry the
                        // load, since loadDone stays false.
                        loadedOptions = null;
                        IWaStat.WaStat.stat("sdk_stp_le", t.getClass().getName().hashCode());
                        exceptionHolder[0] = t;
                        if (cb_exception != null) {
                            try {
                                cb_exception.onReceiveValue(this);
                            } catch (Throwable t2) {
                            }
                        }
                    }
                }
                // sdk_stp_l counts whenever the load has completed, including a load done by an
                // earlier task.
                if (needStat && loadDone) {
                    IWaStat.WaStat.stat("sdk_stp_l");
                }
            } catch (Throwable t) {
            }

            try {
                finishInit(context);
                if (needStat) {
                    // sdk_stp_i counts only when init left SDKFactory initialised with a core type
                    // other than 2, the fallback value.
                    if (SDKFactory.isInitialized() && SDKFactory.getCoreType() != 2) {
                        IWaStat.WaStat.stat("sdk_stp_i");
                    }
                }
            } catch (Throwable t) {
            }

            // With an empty queue the thread quits and is cleared, so the next start() creates a
            // new one. Otherwise the next task is posted to this same looper and runs after this
            // run() returns.
            synchronized (pendingTasks) {
                if (pendingTasks.size() <= 0) {
                    setupThread.quit();
                    setupThread = null;
                } else if (setupThread != null) {
                    new Handler(setupThread.getLooper()).post(pendingTasks.poll());
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * core_ver_excludes is a comma-separated list of substrings matched against the shell's
     * CORE_VERSION. For example, "1.2, 3.4" against version "2.0.3.4.1" matches "3.4", so the core
     * is excluded. Blank entries are skipped, and any reflection failure counts as not excluded.
     */
    private static final boolean isExcludedVersion(String excludes, ClassLoader cl) {
        if (excludes != null && excludes.length() > 0) {
            try {
                String[] es = excludes.split(",");
                if (es.length > 0) {
                    Class<?> cls_uc_build = Class.forName("com.uc.webview.browser.shell.Build", false, cl);
                    String coreVersion = cls_uc_build.getField("CORE_VERSION").get(null).toString();
                    Log.d("SetupTask", "isExcludedVersion: excludeRules=" + excludes + ", coreVersion=" + coreVersion);
                    if (coreVersion != null && coreVersion.length() > 0) {
                        for (String e : es) {
                            String trimed = e.trim();
                            if (trimed.length() > 0 && coreVersion.contains(trimed)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static boolean isSetupThread() {
        // False on every thread while no setup thread exists, since setupThread is then null.
        return Thread.currentThread() == setupThread;
    }

    /**
     * Reads the first line of the other package's sdk_1 file through a package context, and
     * returns it trimmed when a file or directory exists at that path. A missing file, an
     * unreadable file or a nonexistent path gives null.
     */
    private static String getSoPathFromFile(Context context, String packageName) {
        File file;
        try {
            Context dc = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            file = dc.getFileStreamPath("sdk_1");
            if (!file.exists()) {
                return null;
            }
        } catch (Exception e) {
            Log.e("SetupTask", "getSoPathFromFile", e);
            return null;
        }
        try {
            FileReader fr = null;
            BufferedReader bw = null;
            try {
                fr = new FileReader(file);
                bw = new BufferedReader(fr, 500);
                String path = bw.readLine();
                if (path != null) {
                    String soPath = path.trim();
                    if (new File(soPath).exists()) {
                        return soPath;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (bw != null) {
                    bw.close();
                }
                if (fr != null) {
                    fr.close();
                }
            }
        } catch (Exception e) {
            Log.e("SetupTask", "getSoPathFromFile", e);
        }
        return null;
    }

    /**
     * A DexClassLoader whose findClass falls back to the parent's loadClass when its own dex files
     * cannot supply the class. The ClassNotFoundException that reaches callers therefore comes
     * from the parent lookup.
     */
    public static final class ShellClassLoader extends DexClassLoader {
        public ShellClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
            super(dexPath, optimizedDirectory, librarySearchPath, parent);
        }

        /**
         * Any Exception from the dex lookup is swallowed and the parent is asked; a second failure
         * throws from getParent().loadClass.
         */
        @SuppressLint("NewApi")
        @Override
        protected final Class<?> findClass(String className) throws ClassNotFoundException {
            Class<?> cls = null;
            try {
                cls = super.findClass(className);
            } catch (Exception e) {
            }
            return cls == null ? getParent().loadClass(className) : cls;
        }
    }

    /**
     * Bound to one package, context and improver. Each error code it receives starts a new
     * ReportThread for this callback.
     */
    final class ReportCallback implements ValueCallback {
        UCMPackageInfo packageInfo;
        Context context;
        InitCrashImprover crashImprover;

        ReportCallback(UCMPackageInfo packageInfo, Context context, InitCrashImprover improver) {
            this.packageInfo = packageInfo;
            this.context = context;
            this.crashImprover = improver;
        }

        @Override
        public final void onReceiveValue(Object errorCode) {
            // The value must be an Integer; the cast runs before the try, so another type throws
            // ClassCastException to the caller, while a failure to start the thread is ignored.
            final Integer code = (Integer) errorCode;
            try {
                Thread thread = new ReportThread(this, code);
                thread.start();
            } catch (Exception ignored) {
            }
        }
    }
}
