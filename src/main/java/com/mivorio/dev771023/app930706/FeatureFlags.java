/*
 * Holds a fixed build switch for wallpaper actions; the answer never varies at runtime.
 */
package com.mivorio.dev771023.app930706;

final class FeatureFlags {
    /**
     * Wallpaper actions are offered in this build.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
