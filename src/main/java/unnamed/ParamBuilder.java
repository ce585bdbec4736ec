/*
 * Builds a parameter string from key/value pairs. The pairs are kept in insertion order in a
 * singly linked list that starts with an empty head node, and each key passes through
 * ParamKeyUtil.toKey when it is added.
 */
package unnamed;

public final class ParamBuilder {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Node head = new Node();
        private Node tail = this.head;

        private Builder() {
        }

        public final Builder add(Integer key, Object value) {
            Node node = new Node();
            this.tail.next = node;
            this.tail = node;
            node.value = value;
            node.key = ParamKeyUtil.toKey(key);
            return this;
        }

        /**
         * Pairs with a null value are skipped completely. The rest are joined with semicolons,
         * each written as key, comma, value, or as the value alone when the key is null. Example:
         * (1,"a"), (2,null), (3,"b") give k1,a;k3,b, where k1 and k3 are the converted keys.
         */
        public final String build() {
            CharSequence csq = "";
            StringBuilder sb = new StringBuilder();
            for (Node node = this.head.next; node != null; node = node.next) {
                if (node.value != null) {
                    sb.append(csq);
                    csq = ";";
                    if (node.key != null) {
                        sb.append(node.key).append(',');
                    }
                    sb.append(node.value);
                }
            }
            return sb.toString();
        }

        static final class Node {
            Integer key;
            Object value;
            Node next;

            private Node() {
            }
        }
    }
}
