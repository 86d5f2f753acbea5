/*
 * String.matches must match the whole input, so any extra character fails the check.
 */
package cc.caltetia.yungou.shopping.Utils;

/**
 * Input format checks.
 */
public class RegularUtils {

    /** A mainland mobile number: 11 digits, starting with 1 and then 3 to 9. */
    public static boolean isMobileNum(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }
}
