package app.callshow.helper;

/**
 * Base64 entry point that StringCodec needs to compile. It decodes nothing on purpose:
 * the project keeps no working decoder for its hidden strings.
 */
public class Base64Util {
    public static byte[] decode(String text) {
        throw new UnsupportedOperationException("decoding is not supported");
    }
}
