// Stand-in for the JDK's old sun.misc.BASE64Decoder (removed from the JDK since Java 9): reads Base64, line breaks allowed.
package sun.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
