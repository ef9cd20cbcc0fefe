/*
 * Application subclass with an empty companion; it adds no behaviour of its own.
 */
package me.ixvalia.spyder.application;

import android.app.Application;

public final class SpyderApplication extends Application {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
