/*
 * Integer codes naming ad formats; an interstitial is format 1.
 */
package com.mivorio.dev771023.app930706;

public final class AdFormat {
    public static final int INTERSTITIAL = 1;
}
