package cn.uc.downloadlib.parameter;

/**
 * A file to fetch: its url, the folder (ending with '/') and name to save it as, and what the app
 * knows of it.
 */
public class TaskParam {
    public String mUrl;
    public String mFilePath;
    public String mFileName;
    public TaskParamExtra mExtra;
}
