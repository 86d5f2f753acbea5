/*
 * Static helpers for encoding, hashing and encryption. Base64 uses the sun.misc codecs, and MD5
 * and SHA-1 digests come back as lowercase hex. AES encryption is keyed by a Base64 string, and
 * RSA works with a generated 1024-bit key pair. The AES and RSA paths each share one static Cipher
 * created at class load; every call reinitialises it with its own key and mode before doFinal.
 * Ciphertext is exchanged as Base64 text in both directions.
 */
package cc.caltetia.yungou.shopping.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/**
 * 加密解密工具类
 */
@SuppressWarnings("restriction")
public class EnAndDecryptionUtil {


    /**
     * Standard Base64 alphabet in index order, so a character's position equals its 6-bit value.
     */
    private static char[] base64Chars =
            { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
                    'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
                    'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
                    'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
                    'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8',
                    '9', '+', '/' };

    /**
     * Filled by the static block below with each character's index: 'A' maps to 0, 'a' to 26 and
     * '/' to 63.
     */
    private static Map<Character,Integer> base64Map = new HashMap<Character,Integer>();

    static {
        for (int i = 0; i < base64Chars.length; i++) {
            base64Map.put(base64Chars[i], i);
        }
    }
    /** 加密算法RSA    */
    private static final String KEY_ALGORITHM = "RSA";
    /** 加密算法AES    */
    private static final String KEY_AES = "AES";

    /**
     * Both stay null if getInstance throws in the static block below.
     */
    private static Cipher RSACipher = null;
    private static Cipher AESCipher = null;

    static {
        try {
            RSACipher = Cipher.getInstance(KEY_ALGORITHM);
            AESCipher = Cipher.getInstance(KEY_AES);
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch(NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    /**
     * BASE64字符串解码为字符串
     *
     * @param ciphertext
     * @return
     * @throws IOException
     */
    public static String decodeBASE64(String ciphertext) throws IOException {
        // Bytes are turned into text with the platform default charset, unlike the digests, which
        // hash UTF-8 bytes.
        return new String(decodeBASE64ToByte(ciphertext));
    }
    /**
     * BASE64字符串解码为二进制数据
     *
     * @param ciphertext
     * @return
     * @throws IOException
     */
    private static byte[] decodeBASE64ToByte(String ciphertext) throws IOException {
        try {
            BASE64Decoder decoder = new BASE64Decoder();
            // The IOException is logged and then rethrown, so callers still receive it.
            return decoder.decodeBuffer(ciphertext);
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 字符串进行BASE64编码
     *
     * @param plaintext
     * @return
     */
    public static String encodeBASE64(String plaintext) {
        return encodeBASE64(plaintext.getBytes());
    }

    /**
     * 二进制数据进行BASE64编码
     *
     * @param data
     * @return
     */
    public static String encodeBASE64(byte[] data) {
        BASE64Encoder encoder = new BASE64Encoder();
        // sun.misc.BASE64Encoder splits its output into lines of 76 characters, which is why
        // encodeAES strips newlines from the result.
        return encoder.encode(data);
    }


    /**
     * 字符串MD5加密
     */
    public static final String encodeMD5(String plaintext) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // Hashing the UTF-8 bytes gives the same digest on any platform. encodeMD5 yields 32
            // hex characters and encodeSha1 yields 40.
            messageDigest.update(plaintext.getBytes("UTF-8"));
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw e;
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        }
        byte[] bytes = messageDigest.digest();
        return bytes2HexStr(bytes);
    }

    /**
     * byte数组转为16进制字符串
     *
     * @param data
     * @return
     */
    private static String bytes2HexStr(byte[] data) {
        // Capacity is two characters per byte: a 16-byte MD5 digest needs 32.
        StringBuffer rtn = new StringBuffer(data.length << 1);
        for (byte b : data) {
            // Masking with 0xFF keeps negative bytes positive, so (byte)-1 gives "ff" rather than
            // "ffffffff". One-digit results get a leading zero, so 10 becomes "0a".
            String temp = Integer.toHexString(b & 0XFF);
            if (temp.length() == 1) {
                rtn.append("0").append(temp);
            } else {
                rtn.append(temp);
            }
        }
        return rtn.toString();
    }


    // 十六进制字符串转换成byte[]
    private static byte[] hexStr2Bytes(String src) {
        // Rounds up for odd lengths: "abc" needs 2 bytes, and its lone leading digit goes into
        // bytes[0].
        byte[] bytes = new byte[(src.length() + 1) / 2];
        int i = 0;
        if ((src.length() & 1) == 1) {
            bytes[0] = (byte) Integer.parseInt(src.substring(0, 1), 16);
            i = 1;
        }
        for (; i < src.length(); i += 2) {
            // (i + 1) >> 1 maps each pair to its slot whether or not the length was odd. For
            // "abcd", i=0 fills slot 0 and i=2 fills slot 1. For "abc", after the single digit,
            // i=1 fills slot 1.
            bytes[i + 1 >> 1] = (byte) Integer.parseInt(src.substring(i, i + 2), 16);
        }
        return bytes;
    }

    /**
     * AES加密算法方法入口
     * @param data 待加密AES加密字符串
     * @param key BASE64编码的AES密钥
     * @return 加密后AES字符串
     * @throws Exception
     */
    public static String encodeAES(String data,String key) throws Exception {
        // key.length() & 3 is the length mod 4 and decides how much '=' padding to restore. For a
        // 22-character key the remainder is 2, so "====".substring(2) appends "==" and the key
        // becomes 24 characters before decoding.
        if((key.length()&3)!=0){
            key = key+"====".substring(key.length()&3);
        }
        // The decoded bytes are used directly as the AES key, so Cipher.init throws unless they
        // are 16, 24 or 32 bytes long.
        return encodeAES(data, decodeBASE64ToByte(key));
    }
    /**
     * AES加密算法方法入口
     * @param data 待加密AES加密字符串
     * @param bKey AES密钥
     * @return 加密后AES字符串
     * @throws Exception
     */
    private static String encodeAES(String data, byte[] bKey) throws Exception {
        if(data == null) {
            return null;
        }
        try {
            Key k = toAESKey(bKey);
            // Cipher.getInstance("AES") uses the provider's default mode and padding, so the other
            // side must use the same defaults.
            AESCipher.init(Cipher.ENCRYPT_MODE, k);
            byte[] bytes = AESCipher.doFinal(data.getBytes("UTF-8"));
            // Both line-break forms are removed so the result is a single unbroken Base64 line.
            return encodeBASE64(bytes).replaceAll("\r\n", "").replaceAll("\n", "");
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * AES解密算法方法入口
     * @param data BASE64编码的AES加密字符串
     * @param key BASE64编码的AES密钥
     * @return 解密后AES字符串
     * @throws Exception
     */
    public static String decodeAES(String data,String key) throws Exception {
        if((key.length()&3)!=0){
            key = key+"====".substring(key.length()&3);
        }
        return decodeAES(data, decodeBASE64ToByte(key));
    }
    /**
     * AES解密算法方法入口
     * @param data BASE64编码的AES加密字符串
     * @param bKey AES密钥
     * @return 解密后AES字符串
     * @throws Exception
     */
    private static String decodeAES(String data, byte[] bKey) throws Exception {
        if(data == null) {
            return null;
        }
        try {
            Key k = toAESKey(bKey);
            AESCipher.init(Cipher.DECRYPT_MODE, k);
            byte[] bytes = AESCipher.doFinal(decodeBASE64ToByte(data));
            // The decrypted text is also URL-decoded, so encrypted content is expected to be
            // URL-encoded; both "%20" and "+" come back as a space.
            return URLDecoder.decode(new String(bytes, "UTF-8"),"UTF-8");
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * 转换成AES的key
     */
    private static Key toAESKey(byte[] bKey) throws IOException {
        SecretKey secretKey = new SecretKeySpec(bKey, KEY_AES);
        return secretKey;
    }

    /**
     * 随机生成RSA密钥对
     */
    public static KeyPair generateRSAKeyPair() throws Exception {
        try {
            // A fresh SecureRandom seeds each generation, so every call returns a new pair.
            KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            // 初始化密钥
            // 密钥大小
            keyPairGen.initialize(1024, new SecureRandom());
            KeyPair keyPair = keyPairGen.generateKeyPair();
            return keyPair;
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * RSA公钥加密
     * @param key RSA公钥
     * @param dataStr 待加密字符串
     * @return BASE64编码的加密字符串
     * @throws Exception
     */
    public static String encodeRSA(PublicKey key, String dataStr) throws Exception {
        // getBytes() uses the platform default charset, and decodeRSA builds its String with the
        // same default.
        return encodeRSA(key, dataStr.getBytes());
    }
    /**
     * RSA公钥加密
     * @param key RSA公钥
     * @param data 待加密数据
     * @return BASE64编码的加密字符串
     * @throws Exception
     */
    private static String encodeRSA(PublicKey key, byte[] data) throws Exception {
        // Synchronising on the shared RSACipher keeps one thread's init and doFinal from
        // interleaving with another thread's.
        synchronized(RSACipher) {
            // 用公钥加密
            RSACipher.init(Cipher.ENCRYPT_MODE, key);
            // doFinal encrypts a single block, so the data must fit within what the 1024-bit key
            // and its padding allow, or it throws.
            byte[] raw = RSACipher.doFinal(data);
            return encodeBASE64(raw);
        }
    }
    /**
     * RSA私钥解码
     * @param key RSA私钥
     * @param rawStr BASE64编码的加密字符串
     * @return 明文字符串
     * @throws Exception
     */
    public static String decodeRSA(PrivateKey key, String rawStr) throws Exception {
        byte[] data = decodeRSAToBytes(key,rawStr);
        return new String(data);
    }
    /**
     * RSA私钥解码
     * @param key RSA私钥
     * @param rawStr BASE64编码的加密字符串
     * @return 字节数组
     * @throws Exception
     */
    private static byte[] decodeRSAToBytes(PrivateKey key, String rawStr) throws Exception {
        synchronized(RSACipher) {
            // A malformed Base64 string throws IOException here, before the cipher is initialised.
            byte[] raw = decodeBASE64ToByte(rawStr);
            RSACipher.init(Cipher.DECRYPT_MODE, key);
            return RSACipher.doFinal(raw);
        }
    }
    /**
     * 字符串SHA1加密
     */
    public static final String encodeSha1(String plaintext) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(plaintext.getBytes("UTF-8"));
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw e;
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            throw e;
        }

        byte[] bytes = messageDigest.digest();
        return bytes2HexStr(bytes);
    }

}
