package me.ixvalia.spyder.bus;

import kotlin.jvm.internal.DefaultConstructorMarker;

// Holds a shared subject through which the selected package is handed on.
public final class SubjectHolder {
    /**
     * Created once when the class loads, so every caller in the process gets this same instance.
     */
    private static final io.reactivex.subjects.BehaviorSubject<Object> subject = io.reactivex.subjects.BehaviorSubject.create();
    public static final Companion Companion = new Companion(null);

    public static final io.reactivex.subjects.BehaviorSubject<Object> getSubject() {
        return subject;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the same static instance as getSubject.
         */
        public final io.reactivex.subjects.BehaviorSubject<Object> getSubject() {
            return SubjectHolder.getSubject();
        }
    }
}
