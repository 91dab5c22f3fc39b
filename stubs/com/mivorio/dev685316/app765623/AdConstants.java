/*
 * Stand-in for the ad network's constants, which is not rebuilt here: where a banner is placed.
 */
package com.mivorio.dev685316.app765623;

public final class AdConstants {
    private AdConstants() {
    }

    public enum Placement {
        CONTENT
    }
}
