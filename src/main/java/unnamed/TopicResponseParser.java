package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import org.json.JSONObject;

/**
 * Reads the topics of a feed answer, and names the cache list of a feed type.
 */
public final class TopicResponseParser {
    private TopicResponseParser() {
    }

    public static TopicInfo parse(JSONObject json) {
        return TopicInfo.parse(json);
    }

    /** The cache name of one feed type's list: the md5 of "path:type". */
    public static String buildPath(String path, int type) {
        return Md5Util.md5(path + ":" + type);
    }
}
