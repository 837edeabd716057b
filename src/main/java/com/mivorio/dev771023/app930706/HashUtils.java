/*
 * Combines hash values by multiplying the seed by 31 and adding; overflow simply wraps.
 */
package com.mivorio.dev771023.app930706;

import java.util.Arrays;

final class HashUtils {
    static int hash(int seed, int value) {
        return 31 * seed + value;
    }

    static int hash(int seed, Object[] values) {
        return hash(seed, Arrays.hashCode(values));
    }
}
