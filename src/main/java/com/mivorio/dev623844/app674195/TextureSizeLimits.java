package com.mivorio.dev623844.app674195;

/**
 * The largest bitmap that the screen's canvas can draw. MaxTextureSizeLinearLayout records the
 * real limits on its first hardware-accelerated draw; until then they are 2048, which every
 * device supports.
 */
public final class TextureSizeLimits {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private TextureSizeLimits() {
    }
}
