/*
 * Post kinds with their numeric codes: text and photo 1, video 2, shared info 3.
 */
package unnamed;

public final class PublishTypes {

    public enum PublishType {
        PUBLISH_TYPE_TEXT_PHOTO(1),
        PUBLISH_TYPE_VIDEO(2),
        PUBLISH_TYPE_SHARE_INFO(3);

        public int value = 1;

        private PublishType(int i) {
            this.value = i;
        }
    }
}
