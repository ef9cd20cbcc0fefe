package me.ixvalia.spyder.bus;

import io.reactivex.subjects.BehaviorSubject;

// Holds a shared subject through which the selected package is handed on.
public final class SubjectHolder {
    /**
     * Created once when the class loads, so every caller in the process gets this same instance.
     */
    private static final BehaviorSubject<Object> subject = BehaviorSubject.create();
    public static final Companion Companion = new Companion();

    public static final BehaviorSubject<Object> getSubject() {
        return subject;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the same static instance as getSubject.
         */
        public final BehaviorSubject<Object> getSubject() {
            return SubjectHolder.getSubject();
        }
    }
}
