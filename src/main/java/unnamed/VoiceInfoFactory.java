package unnamed;

import android.content.Context;

/**
 * 音频信息工厂类<br>
 */
public final class VoiceInfoFactory {

    /**
     * 填充或更新vo id duration
     * 
     * @param pathOrUrl 网络路径或本地路径
     * @param duration 音频时长 秒
     */
    public static void fillInfo(Context context, VoiceInfo info, int id, String pathOrUrl, int duration) {
        // Any string containing "http" counts as a URL and gets a derived local path. Anything
        // else is used as the local path.
        if (pathOrUrl.contains("http") || pathOrUrl.contains("https")) {
            info.url = pathOrUrl;
            // 获取音频文件本地保存路径
            String dest = VoiceFileUtils.getVoiceFilePath(context, pathOrUrl);
            info.localPath = dest;
        } else {
            // 本地路径
            info.localPath = pathOrUrl;
        }
        // Duration in seconds.
        info.duration = duration;
        info.id = id;
    }

    /**
     * 创建
     * 
     * @param pathOrUrl 网络路径或本地路径
     * @param duration 音频时长 秒
     */
    public static VoiceInfo create(Context context, int id, String pathOrUrl, int duration) {
        final VoiceInfo vo = new VoiceInfo();
        // Delegates to fillInfo, so created and updated infos follow the same rules.
        fillInfo(context, vo, id, pathOrUrl, duration);
        return vo;
    }
}
