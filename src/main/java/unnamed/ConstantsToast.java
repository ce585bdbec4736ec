package unnamed;

/** Keys of the share settings kept in the app's preferences. */
public final class ConstantsToast {
    private ConstantsToast() {
    }

    public static final class SharedPreferencesKey {
        public static final String KEY_SHARE_GUIDE_SHOWN = "prefs_key_share_guide_shown";
        public static final String KEY_SPECIAL_GUIDE_SHOWN = "prefs_key_special_guide_shown";
        public static final String KEY_MSG_NUM = "prefs_key_msg_num";

        private SharedPreferencesKey() {
        }
    }
}
