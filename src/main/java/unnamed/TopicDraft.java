package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic being published: its text, the images (local URIs, then the uploaded URLs), where it
 * goes (targetType 2: the guild) and the position shown with it (100000 = none).
 */
public class TopicDraft implements java.io.Serializable {
    public int type;
    public int targetType;
    public String content;
    public List<String> images = new ArrayList<>();
    public boolean showCoordinate;
    public float longitude = 100000.0f;
    public float latitude = 100000.0f;

    /** The same draft with its own image list. */
    public TopicDraft copy() {
        TopicDraft d = new TopicDraft();
        d.type = type;
        d.targetType = targetType;
        d.content = content;
        d.images = images == null ? null : new ArrayList<>(images);
        d.showCoordinate = showCoordinate;
        d.longitude = longitude;
        d.latitude = latitude;
        return d;
    }
}
