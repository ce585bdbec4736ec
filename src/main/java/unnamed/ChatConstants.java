package unnamed;

/**
 * IM chat types. Each value carries one number under the several names the code reads it by
 * (value, bizType, code, typeId): it is the bizType of messages and conversations.
 */
public final class ChatConstants {

    private ChatConstants() {
    }

    public enum ChatType {
        SingleChat(1),
        GroupChat(2),
        PublicAccount(3),
        OfficialChat(4),
        Assembler(5);

        public final int value;
        public final int bizType;
        public final int code;
        public final int typeId;

        ChatType(int value) {
            this.value = value;
            this.bizType = value;
            this.code = value;
            this.typeId = value;
        }

        /**
         * The type with this value, or null for an unknown one.
         */
        public static ChatType fromValue(int value) {
            for (ChatType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }

        public static ChatType fromBizType(int bizType) {
            return fromValue(bizType);
        }
    }

    /**
     * The business types of stored sessions; the same numbers as ChatType.
     */
    public enum BizType {
        SingleChat(1),
        GroupChat(2),
        PublicAccount(3);

        public final int value;

        BizType(int value) {
            this.value = value;
        }
    }
}
