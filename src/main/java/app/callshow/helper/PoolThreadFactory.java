/*
 * Builds thread factories whose threads are named from a printf-style pattern fed a per-factory
 * counter and are marked daemon or not; the Builder is set up by chained setters, then build()
 * returns the factory.
 */
package app.callshow.helper;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory with a name format ("%d" is the thread's number) and a daemon flag.
 */
public final class PoolThreadFactory {

    public static final class Builder {
        private String nameFormat = "pool-%d";
        private boolean daemon;

        public Builder setNameFormat(String nameFormat) {
            this.nameFormat = nameFormat;
            return this;
        }

        public Builder setDaemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public ThreadFactory build() {
            // Values are copied here, so later setter calls on the builder leave factories already
            // built unchanged.
            final String format = nameFormat;
            final boolean isDaemon = daemon;
            final AtomicInteger count = new AtomicInteger();
            return runnable -> {
                // The counter starts at 0, so the default pattern yields pool-0, pool-1, and so
                // on.
                Thread thread = new Thread(runnable, String.format(Locale.ENGLISH, format, count.getAndIncrement()));
                thread.setDaemon(isDaemon);
                return thread;
            };
        }
    }
}
