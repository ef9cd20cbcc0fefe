package me.ixvalia.spyder.application;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Application class holding only an empty companion. It keeps no state of its own.
 */
public final class SpyderApplication extends Application {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
