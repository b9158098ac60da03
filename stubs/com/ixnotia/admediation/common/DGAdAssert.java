// Stand-in for the maker's ad mediation SDK assertions com.ixnotia.admediation.common.DGAdAssert.
package com.ixnotia.admediation.common;

public class DGAdAssert {
    public static void checkState(boolean expression, String message) {
        if (!expression) throw new IllegalStateException(message);
    }
}
