package com.mivorio.dev771023.app930706.ads;

public final class AdConfig {
    public static final int type = 0;
}
