package se.obteza.humlan.util.crypt;

import org.apache.commons.net.util.Base64;

/** XOR bitwise encode/decode data */
public class Scrambler {
    private static byte keyBytes[] = null;

    /** Set key bytes as XOR bitwise decryption key */
    public static void setKey(String key) {
        keyBytes = key.getBytes();
    }

    /** Set the key from Base64 text, padded with 'A' to a decodable length */
    public static void setKeyBase64(String key) {
        // The loop bound is re-read after each 'A', so the length grows to the next multiple of 4;
        // e.g. length 6 gets two 'A's and length 5 gets three.
        for (int i = 0; i < key.length() % 4; i++) {
            key += 'A';
        }

        keyBytes = Base64.decodeBase64(key);
  }

    /**
     * Each byte is XORed with the key byte at the same position modulo the key length. A key must
     * be set first.
     */
    public static byte[] scramble(byte[] bytes) {
        byte[] result = new byte[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            byte keyByte = keyBytes[i % keyBytes.length];
            result[i] = (byte)(bytes[i] ^ keyByte);
        }
        return result;
    }

    /** encrypt data */
    public static String encode(String s) {
        String result = new String(Base64.encodeBase64String( scramble(s.getBytes())));
        return result;
    }

    /** decrypt XOR encoded data */
    public static String decode(String s) {
        // XOR is its own inverse, so scramble also undoes encode.
        String result = new String(scramble(Base64.decodeBase64(s)));
        return result;
    }
}
