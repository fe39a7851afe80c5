package com.cat.catwallpaper.pet.cute.animal.background.offline;

/**
 * Receives an int, such as the position of a tapped item.
 */
public interface IntCallback {
    void onValue(int value);
}
