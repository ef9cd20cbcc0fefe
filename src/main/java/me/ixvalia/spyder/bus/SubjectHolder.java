package me.ixvalia.spyder.bus;

import b.c.b.d;

// Holds a shared subject through which the selected package is handed on.
public final class SubjectHolder {
    /**
     * Created once when the class loads, so every caller in the process gets this same instance.
     */
    private static final a.a.i.a_2<Object> subject = a.a.i.a_2.b();
    public static final Companion Companion = new Companion(null);

    public static final a.a.i.a_2<Object> getSubject() {
        return subject;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(d marker) {
            this();
        }

        /**
         * Returns the same static instance as getSubject.
         */
        public final a.a.i.a_2<Object> getSubject() {
            return SubjectHolder.getSubject();
        }
    }
}
