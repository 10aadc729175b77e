/*
 * Turns text into a string in two steps. decodeText shifts each letter and digit back by its
 * index, then Base64-decodes the result. decodeCharCodes turns comma-separated decimal codes into
 * characters.
 */
package app.callshow.helper;

public class StringCodec {

    public static String decodeCharCodes(String posStr) {
        StringBuffer s1 = null;

        try {
            s1 = new StringBuffer();
            String[] s2 = posStr.split(",");
            for (String s : s2) {
                char code = (char) Integer.parseInt(s);
                s1.append(code);
            }
        } catch (Exception e) {
            // An unparsable or null input is printed and yields the characters built so far; for
            // example, a null input gives an empty string.
            e.printStackTrace();
        }
        return s1.toString();
    }

    public static String decodeText(String coded) {
        char[] charArray = coded.toCharArray();
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            char c = coded.charAt(i);
            int n = c;
            if ((c >= '0' && c <= '9') ||
                    (c >= 'A' && c <= 'Z') ||
                    (c >= 'a' && c <= 'z')) {
                // Letters and digits move back by i mod 10 and wrap across the 0-9, A-Z and a-z
                // ranges. For example, B at index 3 gives 63, which is below A, so it becomes 8; 0
                // at index 1 wraps to z.
                n = c - (i % 10);

                if (n < 48) {
                    n = 'z' - (('0' - n) - 1);
                } else if (c >= 'A' && n < 65) {
                    n = '9' - (('A' - n) - 1);
                } else if (c >= 'a' && n < 97) {
                    n = 'Z' - (('a' - n) - 1);
                }
            }
            try {
                String s = String.valueOf(n);
                // The decimal text of n is parsed back, so this appends the character with code n.
                stringBuffer.append(StringCodec.decodeCharCodes(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String decoded;
        try {
            byte[] decryptedBytes = Base64Util.decode(String.valueOf(stringBuffer));
            decoded = new String(decryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
            decoded = "";
        } catch (Throwable e) {
            e.printStackTrace();
            decoded = "";
        }
        return decoded;
    }
}
