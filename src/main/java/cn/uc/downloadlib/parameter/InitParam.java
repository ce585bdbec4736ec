package cn.uc.downloadlib.parameter;

/**
 * Who uses the download library: the app's key, name, version and partner id.
 */
public class InitParam {
    public String mAppKey;
    public String mAppName;
    public String mAppVersion;
    public String mPartnerId;
}
