/*
 * Groups two constant enums: OpCode pairs each constant with an integer code, and ImageSize2 pairs
 * each constant with a string value.
 */
package unnamed;

public final class Constants {
    public enum OpCode {
        OP_0(0),
        OP_1(1),
        OP_2(2),
        OP_3(3),
        OP_4(4),
        OP_5(5),
        OP_6(6),
        OP_7(7),
        OP_100(100),
        OP_102(102),
        OP_103(103),
        OP_104(104),
        OP_106(106),
        OP_200(200),;
        
        /**
         * The code is not the ordinal. The codes jump from 7 to 100 and beyond, so read code, not
         * ordinal(), where the number matters.
         */
        final int code;

        private OpCode(int code) {
            this.code = code;
        }
    }

    public enum ImageSize2 {
        SMALL("64"),
        MIDDLE("120"),
        LARGE("200"),
        LARGE360("360"),
        HUGE("512");

        final String value;

        private ImageSize2(String value) {
            this.value = value;
        }
    }
}
