/*
 * Runs the checks in order (length, digits, birth date, check character) and returns the message
 * of the first one that fails, or the input unchanged when all pass, so success is told by
 * comparing the result with the input.
 */
package cc.caltetia.yungou.shopping.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-character resident ID number: 17 digits, a real birth date and the
 * ISO 7064 MOD 11-2 check character.
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'x', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns idCard itself when it is valid, otherwise the error text to show. A check
     * character X is expected in lower case, as the caller lowercases the input.
     */
    public static String validate_effective(String idCard) {
        if (idCard.length() != 18) {
            return "身份证号码长度应该为18位";
        }
        String body = idCard.substring(0, 17);
        if (!body.matches("\\d{17}")) {
            return "身份证号码前17位应该都为数字";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a month 13 or a day 31 in a 30-day month instead of rolling
        // it forward into the next month.
        format.setLenient(false);
        Date birthday;
        try {
            // Characters 6 to 13 of the body are the birth date as yyyyMMdd; characters 6 to 9 are
            // the year checked below.
            birthday = format.parse(body.substring(6, 14));
        } catch (ParseException e) {
            return "身份证生日无效";
        }
        if (birthday.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
            return "身份证生日不在有效范围";
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES: for example a sum of 255 gives 255 % 11 = 2, so the 18th
        // character must be 'x'.
        if (idCard.charAt(17) != CHECK_CODES[sum % 11]) {
            return "身份证号码校验错误";
        }
        return idCard;
    }
}
