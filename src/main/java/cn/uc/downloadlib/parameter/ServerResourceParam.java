package cn.uc.downloadlib.parameter;

/**
 * Another address the same file can be fetched from, and its kind (Constant.ResourceType).
 */
public class ServerResourceParam {
    public String mUrl;
    public int mResType;
}
