package com.mivorio.dev771023.app930706.ads;

public final class AppInfo {
    public static final int BACKWALL_ID = 0;
}
