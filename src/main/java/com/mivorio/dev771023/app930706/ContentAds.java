package com.mivorio.dev771023.app930706;

public final class ContentAds {
    public static void load() {
        AdManager.loadAds();
    }
}
