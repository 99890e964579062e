// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.config;

import android.util.Log;

/** Log output of the database layer, below a minimum level suppressed. */
public final class FlowLog {

    public enum Level {
        V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR), WTF(Log.ASSERT);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private static Level minimumLevel = Level.E;

    private FlowLog() {
    }

    public static void setMinimumLoggingLevel(Level level) {
        minimumLevel = level;
    }

    public static void log(Level level, String message, Throwable throwable) {
        if (level.ordinal() >= minimumLevel.ordinal()) {
            // The WTF level writes through Log.println at ASSERT priority, while DBFlow's WTF
            // level calls Log.wtf.
            Log.println(level.priority, "FlowLog", throwable == null ? message
                    : message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
