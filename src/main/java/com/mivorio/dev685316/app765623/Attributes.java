package com.mivorio.dev685316.app765623;

/**
 * The app's styleables from attrs.xml, as the views read them.
 */
public final class Attributes {
    private Attributes() {
    }

    public static final class Styleables {
        /** Index 0 fit flags, 1 height ratio, 2 ratio parent id, 3 width ratio. */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleables() {
        }
    }
}
