/*
 * Static helpers that read hardware and subscriber identifiers, storage sizes and RAM from Android
 * system services and sysfs files; each swallows failures and returns a fallback instead of
 * throwing. The service-based readers take their Context from the NgdidRequester singleton, so
 * that context must be set before they are called. The sysfs readers work in two steps:
 * getSysBlockDevicePath finds the first mmcblk device whose type is sd, then readSysFile reads a
 * named attribute under it. The getEmmc methods read fixed mmcblk0 paths and serve as fallbacks
 * when that yields nothing.
 */
package unnamed;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

final class DeviceInfoUtils {

    /**
     * 读取sdcard存储容量
     *
     * @return sdcard存储容量，单位是byte
     */
    static long getExternalStorageTotalSize() {
        long size;
        // Total bytes is block size times block count; for example, 4096-byte blocks times
        // 1,000,000 blocks gives 4,096,000,000. Any failure returns -1, which the request handler
        // sends as the string "-1".
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
            } else {
                // The cast widens to long before multiplying, because the int product would
                // overflow: 4096 * 1,048,576 = 4,294,967,296 is past the int range.
                size = (long) statFs.getBlockSize() * statFs.getBlockCount();
            }
        } catch (Exception e) {
            Logger.error();
            size = -1;
        }

        return size;
    }

    /**
     * 读取data存储容量
     *
     * @return data存储容量，单位是byte
     */
    static long getDataTotalSize() {
        long size;
        try {
            // Same computation as the external-storage reader, applied to the data partition, with
            // -1 on failure.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
            } else {
                size = (long) statFs.getBlockSize() * statFs.getBlockCount();
            }
        } catch (Exception e) {
            Logger.error();
            size = -1;
        }

        return size;
    }

    /**
     * 读取ram容量
     *
     * @return ram容量
     */
    static String getTotalMemory() {
        String totalMem = "";

        // MemoryInfo gained totalMem in API 16, so older devices get an empty string; a failing
        // lookup also leaves it empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                ActivityManager am = (ActivityManager) NgdidRequester.getInstance().context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                totalMem = String.valueOf(memoryInfo.totalMem);
            } catch (Exception ignored) {
                Logger.trace();
            }
        }

        return totalMem;
    }

    // 是否是sd卡
    @SuppressWarnings({"SameReturnValue"})
    private static String getSysBlockDevicePath() {
        // One reader variable is shared by the three probes below; each finally block closes
        // whatever it holds before the next probe reassigns it.
        FileReader fileReader = null;
        try {
            // Probes mmcblk0, then mmcblk1, then mmcblk2. The first whose type file's first line
            // equals sd, ignoring case, wins; for example, mmcblk1 yields
            // /sys/block/mmcblk1/device/.
            String path = "/sys/block/mmcblk0/device/type";
            fileReader = new FileReader(path);
            BufferedReader brBuffer = new BufferedReader(fileReader);
            // An empty type file makes readLine return null, and the resulting
            // NullPointerException is caught and logged just like a missing file.
            String result = brBuffer.readLine();
            if (result.toLowerCase().contentEquals("sd")) {
                return path.replace("type", "");
            }
        } catch (Exception ex) {
            Logger.warn(ex.toString());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ignored) {

                }
            }
        }

        try {
            String path = "/sys/block/mmcblk1/device/type";
            fileReader = new FileReader(path);
            BufferedReader brBuffer = new BufferedReader(fileReader);
            String result = brBuffer.readLine();
            if (result.toLowerCase().contentEquals("sd")) {
                return path.replace("type", "");
            }
        } catch (Exception ex) {
            Logger.warn(ex.toString());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ignored) {

                }
            }
        }

        try {
            String path = "/sys/block/mmcblk2/device/type";
            fileReader = new FileReader(path);
            BufferedReader brBuffer = new BufferedReader(fileReader);
            String result = brBuffer.readLine();
            if (result.toLowerCase().contentEquals("sd")) {
                return path.replace("type", "");
            }
        } catch (Exception ex) {
            Logger.warn(ex.toString());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ignored) {

                }
            }
        }
        return "";
    }

    static String readSysFile(@SuppressWarnings("SameParameterValue") String key) {

        // Without an sd-type block device nothing is read and the result is empty, which makes the
        // request handler fall back to the fixed mmcblk0 readers.
        String sysBlockDevicePath = getSysBlockDevicePath();
        if (TextUtils.isEmpty(sysBlockDevicePath)) {
            return "";
        }

        FileReader fileReader = null;
        String result = "";
        try {
            // The key is appended to the directory, so "serial" on mmcblk1 reads
            // /sys/block/mmcblk1/device/serial. Only the first line is kept, and an empty file
            // gives null rather than an empty string.
            fileReader = new FileReader(sysBlockDevicePath + key);
            BufferedReader brBuffer = new BufferedReader(fileReader);
            result = brBuffer.readLine();
        } catch (Exception ex) {
            result = "";
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException ignored) {

                }
            }
        }

        return result;
    }

    static String getWifiMacAddress() {
        NgdidRequester ngdidRequester = NgdidRequester.getInstance();
        Context context = ngdidRequester.context;

        String macAddress = "";
        try {
            // The context is used here without a null check, so a missing context surfaces as an
            // exception inside this try and yields an empty string.
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null && wifiMgr.getConnectionInfo() != null) {
                macAddress = wifiMgr.getConnectionInfo().getMacAddress();
            }
        } catch (Exception ignored) {
        }

        return macAddress;
    }

    static String getImsi() {
        NgdidRequester ngdidRequester = NgdidRequester.getInstance();
        Context context = ngdidRequester.context;

        // Returns an empty string when there is no context or the telephony call throws, for
        // instance when the permission is missing. Otherwise the call's own return value, which
        // may be null, is passed through.
        String imsi = "";
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
            } catch (Exception ignored) {
            }
        }
        return imsi;
    }

    static String getBluetoothAddress() {
        // Starts as null, unlike the telephony readers, so an absent adapter or a failure yields
        // null and the bluetooth key is then left out of the JSON.
        String bluetoothAddress = null;
        try {
            BluetoothAdapter bluetoothDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothDefaultAdapter != null) {
                bluetoothAddress = bluetoothDefaultAdapter.getAddress();
            }
        } catch (Exception ignored) {
        }
        return bluetoothAddress;
    }

    static String getImei() {
        NgdidRequester ngdidRequester = NgdidRequester.getInstance();
        Context context = ngdidRequester.context;

        // Same fallback rules as getImsi: empty on a missing context or failure, otherwise
        // whatever getDeviceId returns.
        String imei = "";
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imei = tm.getDeviceId();
                }
            } catch (Exception ignored) {
            }
        }

        return imei;
    }

    static String getSimSerialNumber() {
        NgdidRequester ngdidRequester = NgdidRequester.getInstance();
        Context context = ngdidRequester.context;
        // Same fallback rules as getImsi, applied to the SIM card's serial number.
        String simSn = "";
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    simSn = tm.getSimSerialNumber();
                }
            } catch (Exception ignored) {
            }
        }

        return simSn;
    }

    public static String getEmmcSerial() {

        BufferedReader reader = null;
        // Always reads mmcblk0, whatever its type. Returns null when the file is missing or
        // unreadable, and an empty string when it is empty.
        String serialNum = null;
        try {
            File file = new File("/sys/block/mmcblk0/device/serial");
            reader = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder byteLine = new StringBuilder();
            // All lines are concatenated with no separator, so a file holding the lines "ab" and
            // "cd" becomes "abcd".
            while ((line = reader.readLine()) != null) {
                byteLine.append(line);
            }
            serialNum = byteLine.toString();
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return serialNum;
    }

    public static String getEmmcCid() {

        BufferedReader reader = null;
        String cid = null;
        try {
            // Same reading scheme as getEmmcSerial, applied to the card's cid attribute.
            File file = new File("/sys/block/mmcblk0/device/cid");
            reader = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder byteLine = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                byteLine.append(line);
            }
            cid = byteLine.toString();
        } catch (FileNotFoundException ignored) {
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return cid;
    }

    public static String getEmmcCsd() {

        BufferedReader reader = null;
        String csd = null;
        try {
            // Same reading scheme as getEmmcSerial, applied to the card's csd attribute.
            File file = new File("/sys/block/mmcblk0/device/csd");
            reader = new BufferedReader(new FileReader(file));
            String line;
            StringBuilder byteLine = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                byteLine.append(line);
            }
            csd = byteLine.toString();
        } catch (FileNotFoundException ignored) {
        } catch (IOException ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return csd;
    }


}
