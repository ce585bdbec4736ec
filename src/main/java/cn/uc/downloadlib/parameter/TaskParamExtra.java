package cn.uc.downloadlib.parameter;

/**
 * What the app knows of a file before it is fetched: its size, the size and md5 of its head and
 * the crc of its tail, and the app's game id, download id and content type.
 */
public class TaskParamExtra {
    public long fileSize;
    public int hashSize;
    public String headMd5;
    public String tailCrc;
    public int gameId;
    public int downloadId;
    public int contentType;
}
