/*
 * Gives screens one ad-loading call, which stops at once unless AdSdkInitializer reports an
 * enabled network.
 */
package com.mivorio.dev771023.app930706;

public final class AdManager {
    /**
     * The ad hook the screens call after their content. It loads nothing while no ad network is
     * switched on.
     */
    public static void loadAds() {
        if (!AdSdkInitializer.isAnyNetworkEnabled()) {
            return;
        }
    }
}
