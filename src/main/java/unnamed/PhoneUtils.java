/*
 * Phone check that is true when the string is not empty and ends in 11 digits, so a12345678901
 * also passes.
 */
package unnamed;

import java.util.regex.Pattern;

public final class PhoneUtils {
    public static boolean isValidPhone(String phone) {
        return !StringUtil.isEmpty(phone) ? Pattern.compile("\\d{11}$").matcher(phone).find() : false;
    }
}
