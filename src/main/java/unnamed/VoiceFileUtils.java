/*
 * Builds paths for voice files: a cache path derived from the URL, and a new empty temp file named
 * after the current time in milliseconds.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 语音文件工具
 */
public final class VoiceFileUtils {

    /**
     * 语音缓存文件
     */
    public static String getVoiceFilePath(Context context, String url) {
        File dir = StorageChecker.getStorageDir(context, "voice");
        // hashCode can be negative, giving names such as "voice_-123". The same URL always maps to
        // the same file.
        String voiceFileName = "voice_" + url.hashCode();
        return dir.getAbsolutePath() + File.separator + voiceFileName;
    }

    /**
     * 语音临时文件
     */
    public static String createTempVoiceFile(Context ctx) {
        String tempFile = null;
        File voiceDir = StorageChecker.getStorageDir(ctx, "voice_tmp");
        File file = new File(voiceDir.getAbsolutePath() + File.separator + System.currentTimeMillis());
        // If a file with the same name already exists, its path is returned as it is. If creation
        // fails, null is returned.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                file = null;
            }
        }
        if (null != file) {
            tempFile = file.getAbsolutePath();
        }
        return tempFile;
    }
	
}
