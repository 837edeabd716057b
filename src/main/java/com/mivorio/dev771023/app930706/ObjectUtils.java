/*
 * Null-safe equality: two nulls match, otherwise the equals of a decides.
 */
package com.mivorio.dev771023.app930706;

final class ObjectUtils {
    static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
