// Stand-in for the JDK's old sun.misc.BASE64Encoder (removed from the JDK since Java 9): Base64 in lines of 76.
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] bytes) {
        // Lines end with '\n' on every platform here, while the JDK class ended each line with the
        // platform line separator, which is "\r\n" on Windows.
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes);
    }
}
