/*
 * Builds sort parameters of the form field:direction.
 */
package unnamed;

import android.text.TextUtils;

public final class SortUtils {
    /**
     * Choosing the field already in use toggles between asc and desc, and any other field starts
     * at asc: (price, asc, price) gives price:desc. sortValue must be non-null, since equals is
     * called on it.
     */
    public static String buildSortParam(String sortType, String sort, String sortValue) {
        String field = sortValue;
        if (TextUtils.isEmpty(sortValue)) {
            field = "default";
        }
        if (sortValue.equals(sortType)) {
            sort = "asc".equals(sort) ? "desc" : "asc";
        } else {
            sort = "asc";
        }
        return formatSortParam(field, sort);
    }

    public static String formatSortParam(String sortValue, String sortType) {
        return sortValue + ":" + sortType;
    }
}
