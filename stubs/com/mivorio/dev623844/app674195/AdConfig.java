package com.mivorio.dev623844.app674195;

/**
 * Stand-in for the ad service's configuration: where an ad is placed.
 */
public final class AdConfig {

    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
