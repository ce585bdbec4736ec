/*
 * Carries one script project's metadata between processes as a Parcelable, along with groups of
 * int codes prefixed ENGINE_START_, STATE_, SCRIPT_STATE_, TYPE_, FLAG_ and RUN_TYPE_.
 * writeToParcel and readFromParcel walk the same 22 fields in the same order, and CREATOR rebuilds
 * an entry through the Parcel constructor. The nested ScriptEntryStatus holds update progress
 * values together with an OnScriptUpdateListener.
 */
package com.rallano.octopus.api.pub.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.rallano.octopus.api.pub.listener.OnScriptUpdateListener;

/**
 * 脚本项目信息实体
 */
public class ScriptEntry implements Parcelable {
    /**
     * The code groups reuse the same small values: 0 is ENGINE_START_SUCCESS, STATE_DISABLE,
     * SCRIPT_STATE_NORMAL_STOP, TYPE_SCRIPT and RUN_TYPE_RUN. A bare int therefore only has
     * meaning together with the group it was taken from.
     */
    public static final int ENGINE_START_SUCCESS = 0;
    public static final int ENGINE_START_NO_ROOT = 1;
    public static final int ENGINE_START_SERVICE_ERROR = 2;
    public static final int ENGINE_START_REJECT_ROOT = 3;

    public static final int STATE_DISABLE = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_SDK_VERSION_NOT_MATCH = 2;
    public static final int STATE_SCREEN_NOT_MATCH = 3;
    public static final int STATE_VERSION_CODE_NOT_MATCH = 4;
    public static final int STATE_INVALID_PARAM = 5;

    public static final int SCRIPT_STATE_NORMAL_STOP = 0;
    public static final int SCRIPT_STATE_BUTTON_STOP = 1;
    public static final int SCRIPT_STATE_FORCE_STOP = 2;
    public static final int SCRIPT_STATE_STOP_IN_WRONG_START_SCREEN = 3;

    public static final int TYPE_SCRIPT=0;
    public static final int TYPE_APK = 1;
    public static final int TYPE_WEB=2;

    /**
     * The FLAG_ values are distinct single bits, so several can be combined in one int. For
     * example, FLAG_ROOT | FLAG_ON gives 4 | 16 = 20, and one bit is tested with (value &
     * FLAG_ROOT) != 0.
     */
    public static final int FLAG_UPDATED = 1;
    public static final int FLAG_NOT_HOT = 1 << 1;
    public static final int FLAG_ROOT = 1 << 2;
    public static final int FLAG_STARTED = 1 << 3;
    public static final int FLAG_ON = 1 << 4;

    public static final int RUN_TYPE_RUN = 0;
    public static final int RUN_TYPE_SWITCH = 1;
    public static final int RUN_TYPE_DETAIL = 2;

    /**
     * 脚本项目ID
     */
    public int scriptId;
    /**
     * 脚本项目名
     */
    public String scriptName;
    /**
     * 脚本项目所在路径
     */
    public String scriptDir;
    /**
     * 脚本项目所应用的APP名称
     */
    public String appName;
    /**
     * 脚本项目所应用的APP包名
     */
    public String pkgName;
    /**
     * 脚本项目依赖APP的屏幕尺寸
     */
    public String screen;
    /**
     * 脚本项目依赖APP的版本信息
     */
    public String appVersion;
    /**
     * 脚本项目版本ID
     */
    public int scriptVersion;
    /**
     * 脚本项目链接
     */
    public String scriptUrl;

    public String detailUrl;

    /**
     * 脚本引擎版本
     */
    public String sdkVersion;
    /**
     * 脚本项目的创建时间
     */
    public long createTime;
    /**
     * 脚本项目的修改时间
     */
    public long modifyTime;
    /**
     * 脚本项目状态
     */
    public int state;
    /**
     * 脚本项目支持的屏幕方向
     */
    public String supportedRotation;
    /**
     * 脚本项目ID
     */
    public String projectId;
    /**
     * 脚本项目的特殊标志
     */
    public int flags;

    /**
     * 脚本项目的图标链接
     */
    public String iconUrl;

    /**
     * 插件类名
     */
    public String pluginClass;

    /**
     * 插件大小
     */
    public long pluginSize;

    public int pluginType;

    public int runtimeType;
    /**
     * 构造所用的重要的字段
     * @param id 项目ID
     * @param appName 依赖应用的名称
     * @param packageName 依赖应用的包名
     * @param projectName 项目名称
     * @param rootPath 脚本项目存储路径
     * @param screenSize 依赖应用的屏幕尺寸
     * @param appVersion 依赖应用的版本
     * @param version 项目的版本
     * @param scriptUrl 项目链接
     * @param sdkVersion sdk版本
     * @param startTime 创建时间
     * @param updateTime 修改时间
     * @param state 状态
     * @param flags 项目标记
     */
    public ScriptEntry(int id, String appName, String packageName, String projectName, String rootPath,
                       String screenSize, String appVersion, int version, String scriptUrl, String sdkVersion,
                       long startTime, long updateTime, int state, int flags, String detailUrl,
                       int pluginType, int runtimeType ,String iconUrl, String pluginClassName, long pluginSize) {
        // Parameter names differ from field names: projectName becomes scriptName, rootPath
        // becomes scriptDir, screenSize becomes screen, version becomes scriptVersion, startTime
        // becomes createTime and updateTime becomes modifyTime. supportedRotation and projectId
        // are not parameters and stay null.
        this.scriptId = id;
        this.appName = appName;
        this.pkgName = packageName;
        this.scriptName = projectName;
        this.scriptDir = rootPath;
        this.screen = screenSize;
        this.appVersion = appVersion;
        this.scriptVersion = version;
        this.scriptUrl = scriptUrl;
        this.sdkVersion = sdkVersion;
        this.createTime = startTime;
        this.modifyTime = updateTime;
        this.state = state;
        this.flags = flags;
        this.detailUrl = detailUrl;
        this.pluginType = pluginType;
        this.runtimeType = runtimeType;
        this.iconUrl = iconUrl;
        this.pluginClass = pluginClassName;
        this.pluginSize = pluginSize;
    }

    /**
     * 脚本项目的更新状态
     * @see OnScriptUpdateListener#onScriptUpdateRequestFinished(ScriptEntry)
     */
    public static class ScriptEntryStatus {
        /**
         * 无需更新
         */
        public static final int STATUS_NOT_NEED_TO_UPDATE = 5;
        /**
         * 初始化错误
         */
        public static final int STATUS_INIT_ERROR = 0;
        /**
         * 脚本状态禁用
         */
        public static final int STATUS_STATE_DISABLED = 1;
        /**
         * 下载失败
         */
        public static final int STATUS_DOWNLOAD_FAILED = 2;
        /**
         * 正在下载
         */
        public static final int STATUS_DOWNLOADING = 3;
        /**
         * 下载成功
         */
        public static final int STATUS_DOWNLOAD_SUCCESS = 4;
        /**
         * 下载池已满
         */
        public static final int STATUS_DOWNLOADER_POOL_FULL = 6;

        /**
         * Listener stored alongside the status; nothing in this class calls it.
         */
        public OnScriptUpdateListener scriptUpdateListener;
        public int state;
        public int scriptId;
        /**
         * downloadedBytes and length are plain values with no link to state in this class. A
         * fraction such as 512 of 2048 bytes, giving 25 percent, only makes sense when length is
         * above zero.
         */
        public long downloadedBytes;
        public long length;

        /**
         * A new status starts as STATUS_NOT_NEED_TO_UPDATE (5) rather than the int default 0,
         * which would read as STATUS_INIT_ERROR.
         */
        public ScriptEntryStatus() {
            state = STATUS_NOT_NEED_TO_UPDATE;
        }
    }

    /**
     * Leaves every field at its Java default (0 or null) until readFromParcel or direct field
     * writes fill it in.
     */
    public ScriptEntry() {
    }

    @Override
    public int describeContents() {
        // Every field is an int, a long or a String, none a file descriptor, so no content bits
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match readFromParcel exactly, because a Parcel carries no field
        // names. A new field must be inserted at the same position in both methods. This order
        // differs from the constructor's parameter order.
        dest.writeInt(scriptId);
        dest.writeString(scriptName);
        dest.writeString(scriptDir);
        dest.writeString(appName);
        dest.writeString(pkgName);
        dest.writeString(screen);
        dest.writeString(appVersion);
        dest.writeInt(scriptVersion);
        dest.writeString(scriptUrl);
        dest.writeString(sdkVersion);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(state);
        dest.writeString(supportedRotation);
        dest.writeString(projectId);
        // this.flags is required because the method's flags parameter, the Parcelable write flags,
        // shadows the field and is not itself written.
        dest.writeInt(this.flags);
        dest.writeString(detailUrl);
        dest.writeInt(pluginType);
        dest.writeInt(runtimeType);
        dest.writeString(iconUrl);
        dest.writeString(pluginClass);
        dest.writeLong(pluginSize);
    }
    /**
     * Package-private, so it can be called from this package, which is how ScriptEntryCreator
     * builds entries; it delegates all field reads to readFromParcel.
     */
    ScriptEntry(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Public and overwrites every field in place, so an existing entry can be refilled from a
     * Parcel. It reads the 22 values in writeToParcel's order; any mismatch would shift every
     * later value into the wrong field.
     */
    public void readFromParcel(Parcel in) {
        scriptId = in.readInt();
        scriptName = in.readString();
        scriptDir = in.readString();
        appName = in.readString();
        pkgName = in.readString();
        screen = in.readString();
        appVersion = in.readString();
        scriptVersion = in.readInt();
        scriptUrl = in.readString();
        sdkVersion = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        state = in.readInt();
        supportedRotation = in.readString();
        projectId = in.readString();
        flags = in.readInt();
        detailUrl = in.readString();
        pluginType = in.readInt();
        runtimeType = in.readInt();
        iconUrl = in.readString();
        pluginClass = in.readString();
        pluginSize = in.readLong();
    }

    @Override
    public String toString() {
        // super.toString() here is Object's, so the text starts with the class name and hash code,
        // followed by every field in bracketed name=value form.
        return new StringBuilder(super.toString())
                .append(" [").append("scriptId=" + scriptId)
                .append(", scriptName=" + scriptName).append(", scriptDir=" + scriptDir)
                .append(", appName=" + appName).append(", pkgName=" + pkgName)
                .append(", screen=" + screen).append(", appVersion=" + appVersion)
                .append(", scriptVersion=" + scriptVersion).append(", scriptUrl=" + scriptUrl)
                .append(", sdkVersion=" + sdkVersion).append(", createTime=" + createTime)
                .append(", modifyTime=" + modifyTime).append(", state=" + state)
                .append(", supportedRotation=" + supportedRotation).append(", projectId=" + projectId)
                .append(", flags=" + flags).append(", detailUrl=" + detailUrl)
                .append(", pluginType=" +pluginType)
                .append(", runtimeType=" +runtimeType)
                .append(", iconUrl=" +iconUrl)
                .append(", pluginClass=" +pluginClass)
                .append(", pluginSize=" + pluginSize)
                .append("]")
                .toString();
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field to rebuild entries,
     * so renaming it or changing its type breaks unparcelling.
     */
    public static final Parcelable.Creator<ScriptEntry> CREATOR = new ScriptEntryCreator();
}
