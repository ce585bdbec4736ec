/*
 * Turns download records and installed-package data into the string state codes that are sent to a
 * web view. getPackageState reads a record's stored state JSON and hands its fields to
 * resolvePackageState. That method maps numeric download states to codes and falls back to
 * getInstalledState when no known download state applies. The notify methods push live changes:
 * they send an IPC download-event notification and call callbackJSWithDownloadState, which bundles
 * gameId, pkgName, the code and JSON data plus the network type. Before sending, a record's
 * errorState is reset to 100 unless its state is 4 or 9.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadStateHelper {
    /**
     * With no stored record, downloadState stays -1 and the other fields stay 0, so
     * resolvePackageState goes to its installed-package check.
     */
    public static String getPackageState(int gameId, String pkgName, int versionCode) {
        int downloadState = -1;
        JSONObject recordStateJson = InstanceFactory.getInstance(DownloadDao.class).getRecordStateJson(gameId, pkgName);
        int recordVersionCode;
        int errorState;
        if (recordStateJson != null) {
            recordVersionCode = 0;
            try {
                if (recordStateJson.has("downloadState")) {
                    downloadState = recordStateJson.getInt("downloadState");
                }
                recordVersionCode = recordStateJson.has("versionCode") ? recordStateJson.getInt("versionCode") : 0;
                errorState = recordStateJson.has("errorState") ? recordStateJson.getInt("errorState") : 0;
            } catch (JSONException e) {
                Logger.error("%s#getPackageStateImpl2 JSONException:%s", "Download", e);
                errorState = 0;
            }
        } else {
            recordVersionCode = 0;
            errorState = 0;
        }
        return resolvePackageState(gameId, pkgName, versionCode, downloadState, recordVersionCode, errorState);
    }

    public static String resolvePackageState(int gameId, String pkgName, int versionCode, int downloadState, int recordVersionCode, int errorState) {
        String result;
        DownloadDao downloadDao = InstanceFactory.getInstance(DownloadDao.class);
        int state;
        // a finished download may already be further along as a packet (extracting, installing, ...)
        if (downloadState == 3) {
            state = downloadDao.getPacketState(gameId, pkgName);
            // A packet state of -1 or 3 reports no later packet step, so the download's own state
            // 3 stands. For example, download state 3 with packet state 5 resolves to "200".
            if (state == -1 || state == 3) {
                state = downloadState;
            }
        } else {
            state = downloadState;
        }
        switch (state) {
            case 0:
                result = "100";
                break;
            case 1:
                result = "104";
                break;
            case 2:
                result = "103";
                break;
            case 3:
                result = "107";
                break;
            case 4:
                // Error 400 gives "206" and 401 gives "207"; every other error code, including 301
                // and 302, gives "106".
                if (errorState == 400) {
                    result = "206";
                } else if (errorState == 401) {
                    result = "207";
                } else if (errorState == 301) {
                    result = "106";
                } else if (errorState == 302) {
                    result = "106";
                } else {
                    result = "106";
                }
                break;
            case 5:
                result = "200";
                break;
            case 6:
                result = "205";
                break;
            case 7:
                result = "102";
                break;
            case 8:
                result = "101";
                break;
            case 9:
                result = "108";
                break;
            default:
                // Reached for -1 (no record) and for any unknown state. A non-empty installed code
                // is returned without the debug log, and null or empty falls back to "0".
                result = getInstalledState(pkgName, gameId, versionCode, recordVersionCode, downloadState);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
                result = "0";
                break;
        }
        Logger.debug("%s PkgName:%s, result:%s", "Download", pkgName, result);
        return result;
    }

    /**
     * Returns "300", "301", "302" or null.
     */
    public static String getInstalledState(String pkgName, int gameId, int versionCode, int recordVersionCode, int downloadState) {
        String result = null;
        InstalledGameInfo installedGame = InstalledPkgManager.getInstance().getInstalledGame(pkgName);
        // If the tracked game is missing or belongs to another gameId, the platform package
        // manager is asked. It gives "300" if the package is found, and null if it is not.
        if (installedGame == null || installedGame.gameId != gameId) {
            try {
                BrivoViaClientApplication.getInstance().getPackageManager().getApplicationInfo(pkgName, 8192);
                result = "300";
            } catch (PackageManager.NameNotFoundException e) {
            }
        } else {
            int installedVersionCode = installedGame.versionCode;
            // "302" is used only when a finished download (state 3) holds a newer version than the
            // installed one. A newer requested versionCode then overrides it with "301". For
            // example, installed 10, record 12, requested 11 gives "301".
            result = (downloadState != 3 || recordVersionCode <= installedGame.versionCode) ? "300" : "302";
            if (versionCode > installedGame.versionCode) {
                result = "301";
            }
        }
        return result;
    }

    public static void notifyDownloadState(DownloadRecord downloadRecord) {
        // Reports the record's own stored progress.
        notifyDownloadStateWithProgress(downloadRecord, downloadRecord.downloadedBytes, downloadRecord.fileLength);
    }

    public static void notifyDownloadStateWithProgress(DownloadRecord downloadRecord, long downloadedBytes, long fileSize) {
        // A null record is ignored.
        if (downloadRecord != null) {
            if (downloadRecord.downloadState != 4 && downloadRecord.downloadState != 9) {
                downloadRecord.errorState = 100;
            }
            // Download state 5 and any state not listed send nothing.
            switch (downloadRecord.downloadState) {
                case 0:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_prepare", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        // Speed is always reported as 0 here.
                        data.put("downloadSpeed", 0);
                        callbackJSWithDownloadState(downloadRecord, "100", data);
                        return;
                    } catch (JSONException e) {
                        return;
                    }
                case 1:
                    callbackJSWithEmptyData(downloadRecord, "104");
                    return;
                case 2:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_pause", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);
                        callbackJSWithDownloadState(downloadRecord, "103", data);
                        return;
                    } catch (JSONException e) {
                        Logger.logException();
                        return;
                    }
                case 3:
                    // Sends the installed-aware "107" or "302" code before the completion event.
                    notifyInstalledState(downloadRecord, 1);
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_complete", "download_record", downloadRecord);
                    return;
                case 4:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_error", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("msg", getErrorMessage(downloadRecord));
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);
                        // Errors 400 and 501 also clear the installing or extracting state and
                        // report "206". Every other error reports "106".
                        if (downloadRecord.errorState == 400 || downloadRecord.errorState == 501) {
                            IPCNotificationTransfer.sendNotification("base_biz_package_clear_installing_or_extracting_state", "download_record", downloadRecord);
                            callbackJSWithDownloadState(downloadRecord, "206", data);
                            return;
                        } else {
                            callbackJSWithDownloadState(downloadRecord, "106", data);
                            return;
                        }
                    } catch (JSONException e) {
                        Logger.logException();
                        return;
                    }
                case 6:
                    callbackJSWithEmptyData(downloadRecord, "205");
                    return;
                case 7:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_queue", "download_record", downloadRecord);
                    callbackJSWithEmptyData(downloadRecord, "102");
                    return;
                case 8:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_pending", "download_record", downloadRecord);
                    callbackJSWithEmptyData(downloadRecord, "101");
                    return;
                case 9:
                    IPCNotificationTransfer.sendNotification("base_biz_download_event_stop", "download_record", downloadRecord);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("downloadedBytes", downloadedBytes);
                        data.put("fileSize", fileSize);
                        data.put("downloadSpeed", 0);
                        callbackJSWithDownloadState(downloadRecord, "108", data);
                        return;
                    } catch (JSONException e) {
                        Logger.logException();
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Maps errorState to localized message text. An errorState of 100 and any unknown code give an
     * empty string.
     */
    public static String getErrorMessage(DownloadRecord downloadRecord) {
        Context context = BrivoViaClientApplication.getInstance();
        switch (downloadRecord.errorState) {
            case 100:
                return "";
            case 200:
                return context.getString(R.string.download_error_unknown);
            case 201:
                return context.getString(R.string.download_error_no_space);
            case 301:
                return context.getString(R.string.download_error_network);
            case 302:
                return context.getString(R.string.download_error_file_missing);
            case 303:
                return getErrorMessage303();
            case 304:
                return getErrorMessage304();
            case 400:
                return context.getString(R.string.download_error_install_failed);
            case 401:
                return context.getString(R.string.download_error_extract_failed);
            case 501:
                return context.getString(R.string.download_error_file_broken);
            default:
                return "";
        }
    }

    public static String getErrorMessage304() {
        return BrivoViaClientApplication.getInstance().getString(R.string.download_error_data_pack_space);
    }

    public static String getErrorMessage303() {
        return BrivoViaClientApplication.getInstance().getString(R.string.download_error_data_pack);
    }

    /**
     * Only modes 1 and 2 send a code; any other mode sends nothing. A package that is not tracked,
     * or is tracked with gameId -1, gives "0" in mode 2 and "107" in mode 1. A tracked package
     * gives "302" in mode 1; in mode 2 it compares versions, for example installed 10 against
     * record 10 gives "300" and against record 11 gives "301".
     */
    public static void notifyInstalledState(DownloadRecord downloadRecord, int mode) {
        if (downloadRecord.downloadState != 4) {
            downloadRecord.errorState = 100;
        }
        InstalledGameInfo installedGame = InstalledPkgManager.getInstance().getInstalledGame(downloadRecord.pkgName);
        if (installedGame == null || installedGame.gameId == -1) {
            if (mode == 2) {
                callbackJSWithEmptyData(downloadRecord, "0");
            } else if (mode == 1) {
                callbackJSWithEmptyData(downloadRecord, "107");
            }
        } else if (mode == 2) {
            if (installedGame.versionCode >= downloadRecord.versionCode) {
                callbackJSWithEmptyData(downloadRecord, "300");
            } else {
                callbackJSWithEmptyData(downloadRecord, "301");
            }
        } else if (mode == 1) {
            callbackJSWithEmptyData(downloadRecord, "302");
        }
    }

    private static void callbackJSWithEmptyData(DownloadRecord downloadRecord, String state) {
        callbackJSWithDownloadState(downloadRecord, state, new JSONObject());
    }

    /**
     * Adds a "network" entry to the caller's data object, so that object is changed by this call.
     * A JSON failure is logged and no notification is sent.
     */
    public static void callbackJSWithDownloadState(DownloadRecord downloadRecord, String state, JSONObject data) {
        if (downloadRecord.downloadState != 4 && downloadRecord.downloadState != 9) {
            downloadRecord.errorState = 100;
        }
        String network = NetworkUtil.getInstance().networkType;
        Logger.debug("%s callbackJSWithDownloadState gameId:%d, pkgName:%s, state:%s, network:%s, data:%s", "Download", Integer.valueOf(downloadRecord.gameId), downloadRecord.pkgName, state, network, data.toString());
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("gameId", downloadRecord.gameId);
            bundle.putString("pkgName", downloadRecord.pkgName);
            bundle.putString("state", state);
            data.put("network", network);
            bundle.putString("data", data.toString());
            IPCNotificationTransfer.sendNotification("base_biz_webview_pkg_states_change", bundle);
        } catch (JSONException e) {
            Logger.error("Download#callbackJSWithDownloadState get JSONException:" + e);
        }
    }
}
