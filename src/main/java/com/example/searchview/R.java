package com.example.searchview;

/**
 * The search view module's resources, which the app's resource step merges into the app's R. This
 * class names the ones that code outside the module reads through the module's own R.
 */
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int searchTextView = com.welmevia.android.pos.R.id.searchTextView;
    }
}
