/*
 * Turns a byte array into Base64 characters in one pass, three input bytes to four output
 * characters.
 */
package cc.caltetia.yungou.shopping.Utils;

/**
 * Base64 encoding (RFC 4648 alphabet, "=" padding, no line breaks).
 */
public class Base64Coder {

    private static final char[] MAP = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /** Encodes the bytes into Base64 characters. */
    public static char[] encode(byte[] in) {
        // The output length is ceil(n / 3) * 4: for example 4 bytes give (4 + 2) / 3 * 4 = 8
        // characters, the last two being "=" padding; an empty array gives an empty result.
        char[] out = new char[(in.length + 2) / 3 * 4];
        int o = 0;
        for (int i = 0; i < in.length; i += 3) {
            // Pack up to three bytes into 24 bits and write them as four 6-bit characters.
            int b0 = in[i] & 0xff;
            int b1 = i + 1 < in.length ? in[i + 1] & 0xff : 0;
            int b2 = i + 2 < in.length ? in[i + 2] & 0xff : 0;
            out[o++] = MAP[b0 >>> 2];
            out[o++] = MAP[((b0 & 0x03) << 4) | (b1 >>> 4)];
            out[o++] = i + 1 < in.length ? MAP[((b1 & 0x0f) << 2) | (b2 >>> 6)] : '=';
            out[o++] = i + 2 < in.length ? MAP[b2 & 0x3f] : '=';
        }
        return out;
    }
}
