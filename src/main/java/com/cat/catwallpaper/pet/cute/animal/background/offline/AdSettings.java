package com.cat.catwallpaper.pet.cute.animal.background.offline;

/**
 * The kinds of ad slot a screen can have.
 */
public final class AdSettings {
    private AdSettings() {
    }

    public enum AdConfig {
        CONTENT
    }
}
