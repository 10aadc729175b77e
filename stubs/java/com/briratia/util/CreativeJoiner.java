// Stand-in for the BatMobi Etap SDK (com.briratia.util) helper that joins creative sizes into one value.
package com.briratia.util;

public class CreativeJoiner {
    public static String join(String... creatives) {
        return String.join(",", creatives);
    }
}
