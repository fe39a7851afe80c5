package com.cat.catwallpaper.pet.cute.animal.background.offline;

/**
 * The app's styleable attribute sets, in the order their users read them.
 */
final class AppResources {
    private AppResources() {
    }

    static final class Styleables {
        /**
         * 0 adjust flags, 1 height ratio, 2 target view id, 3 width ratio.
         */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
