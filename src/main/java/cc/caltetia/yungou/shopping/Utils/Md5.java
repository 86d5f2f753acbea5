/*
 * The two methods are independent: md5 hashes text to a hex digest, and getStrTime turns an
 * epoch-seconds string into local time text.
 */
package cc.caltetia.yungou.shopping.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The request signature: md5 of the parameters' JSON text, "#", and the key (or, for
 * common/getKey, the request time as yyyyMMddHHmmss).
 */
public class Md5 {

    /** The MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 and %02x keeps a leading zero, so
                // 0x0a becomes "0a" and the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Epoch seconds as local yyyyMMddHHmmss, like AccountModel.getStrTime. */
    public static String getStrTime(String cc_time) {
        // cc_time must be a decimal count of seconds, or Long.valueOf throws
        // NumberFormatException; it is multiplied by 1000 because Date takes milliseconds, and
        // formatting uses the default time zone.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(Long.valueOf(cc_time) * 1000L));
    }
}
