/*
 * A static logging front end that tags each message with the calling class's simple name and
 * routes it through Timber to whatever trees are planted. Every level method goes through log,
 * which first clears an expired timed log level and then checks the requested level against the
 * stored one; debug builds let every level through. ERROR and WTF skip that check. logGps and
 * logRoute bypass Timber and append directly to GPS.txt and Route.GPX in the Logs storage folder,
 * swallowing any failure.
 */
package de.zenvimex.logistics.habbl.work.helper.log;

import android.location.Location;

import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public abstract class Logger {
    public static void debug(Class cl, String message) {
        log(LogLevel.DEBUG, message, null, cl);
    }

    /**
     * This path never consults the stored level, so it always reaches Timber; e may be null.
     */
    public static void error(Class cl, String message, Throwable e) {
        log(LogLevel.ERROR, message, e, cl);
    }

    /**
     * Each call opens the file, appends one "time | Class | message" line and closes it again; if
     * anything throws, the line is lost without notice.
     */
    public static void logGps(Class cl, String message) {
        try {
            DateFormat format = new SimpleDateFormat("HH:mm:ss:SSS", LocaleManager.getLocale());
            String now = format.format(new Date());

            // create the empty file, where we can write it
            File dir = FileUtils.getStorageFile(null, "Logs");
            File file = new File(dir, "GPS.txt");
            if (!file.exists()) file.createNewFile();


            Writer writer;
            writer = new FileWriter(file, true);

            writer.append(now).append(" | ");
            writer.append(cl.getSimpleName()).append(" | ").append(message).append("\n");

            writer.flush();
            writer.close();
        } catch (Exception ignore) {

        }
    }

    /**
     * The GPX header, which opens trk and trkseg, is written only when the file is first created;
     * every call after that appends one trkpt with latitude, longitude, time and speed.
     */
    public static void logRoute(Location l) {
        try {

            // create the empty file, where we can write it
            File dir = FileUtils.getStorageFile(null, "Logs");
            File file = new File(dir, "Route.GPX");
            if (!file.exists()) {
                file.createNewFile();
                Writer writer = new FileWriter(file, true);
                writer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n<gpx version=\"1.1\" creator=\"Ersteller der Datei\">\n <trk> <trkseg> ");
                writer.flush();
                writer.close();
            }


            // The time comes from the fix itself, not from the clock, and Z writes a numeric zone
            // offset such as +0100.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", LocaleManager.getLocale());
            String now = format.format(l.getTime());

            Writer writer;
            writer = new FileWriter(file, true);

            writer.append("<trkpt lat=\"").append(String.valueOf(l.getLatitude())).append("\" lon=\"").append(String.valueOf(l.getLongitude())).append("\"> <time>").append(now).append("</time> <speed>").append(String.valueOf(l.getSpeed())).append("</speed>").append("</trkpt>\n");
            writer.flush();
            writer.close();
        } catch (Exception ignore) {

        }
    }

    public static void info(Class cl, String message) {
        log(LogLevel.INFO, message, null, cl);
    }

    private static void log(LogLevel level, String message, Throwable throwable, Class cl) {
		// An end time of 0 means the stored level never expires. Once a non-zero end time has
		// passed, both prefs are reset before the level is read, so a temporarily raised level
		// ends on the first call after expiry.
		long end = SharedPrefs.getDefault().logLevelEndDate.get();
		if (end != 0 && end < System.currentTimeMillis() ) {
			SharedPrefs.getDefault().logLevel.reset();
			SharedPrefs.getDefault().logLevelEndDate.reset();
		}
		// Example: with DEBUG(3) stored, DEBUG, INFO and WARNING pass, since their priority is 3
		// or more, while VERBOSE(2) and ASSERT(1) are dropped; with OFF stored, every gated level
		// is dropped.
		LogLevel optimum = SharedPrefs.getDefault().logLevel.get();
        boolean debug = BuildConfig.IS_DEBUG.booleanValue();
        switch (level) {
            case VERBOSE:
                if (debug || LogLevel.VERBOSE.includes(optimum)) Timber.tag(cl.getSimpleName()).v("%s", message);
                else String.format(LocaleManager.getLocale(), "%s", message);
                break;
            case DEBUG:
                if (debug || LogLevel.DEBUG.includes(optimum)) Timber.tag(cl.getSimpleName()).d("%s", message);
                else String.format(LocaleManager.getLocale(), "%s", message);
                break;
            case INFO:
                if (debug || LogLevel.INFO.includes(optimum)) Timber.tag(cl.getSimpleName()).i("%s", message);
                else String.format(LocaleManager.getLocale(), "%s", message);
                break;
            case WARNING:
                if (debug || LogLevel.WARNING.includes(optimum)) {
                	// Timber.tag only applies to the next log call on the same thread, so it has
                	// to come directly before whichever w call follows.
                	Timber.tag(cl.getSimpleName());
                	if(throwable == null)
						Timber.w("%s", message);
					else
						Timber.w(throwable, "%s", message);
                }
                break;
            case ERROR:
                Timber.tag(cl.getSimpleName()).e(throwable, "%s", message);
                break;
            case ASSERT:
                // Passing ASSERT messages are sent through Timber's i, so the trees see them with
                // INFO priority.
                if (debug || LogLevel.ASSERT.includes(optimum)) Timber.tag(cl.getSimpleName()).i("%s", message);
                else String.format(LocaleManager.getLocale(), "%s", message);
                break;
            case WTF:
                // No class tag is set on this path.
                Timber.wtf(throwable, "%s", message);
                break;
        }
    }

    public static void verbose(Class cl, String message) {
        log(LogLevel.VERBOSE, message, null, cl);
    }

    public static void warning(Class cl, String message) {
        log(LogLevel.WARNING, message, null, cl);
    }

    public static void warningWithError(Class cl, String message, Throwable throwable) {
        log(LogLevel.WARNING, message, throwable, cl);
    }

    public enum LogLevel {

        OFF(0),
        ASSERT(1),
        VERBOSE(2),
        DEBUG(3),
        INFO(4),
        WARNING(5),
        ERROR(6),
        WTF(7);

		private final int priority;

		LogLevel(int priority) {
			this.priority = priority;
		}

		/**
		 * Maps a stored number onto its own scale, separate from the enum priorities: 0 gives OFF,
		 * 1 DEBUG, 2 INFO, 4 ERROR, and 3 or any unknown value gives WARNING. For example,
		 * fromPriority(3) returns WARNING, whose priority is 5.
		 */
		public static LogLevel fromPriority(int prio) {
			switch (prio) {
				case 0:
					return OFF;
				case 1:
					return DEBUG;
				case 2:
					return INFO;
				case 4:
					return ERROR;
				case 3:
				default:
					return WARNING;
			}
		}

        /**
         * For example, WARNING.includes(INFO) is 5 >= 4, so true, while any level checked against
         * OFF gives false.
         */
        public boolean includes(LogLevel optimum) {
			return optimum != OFF && (priority >= optimum.priority);
		}

    }


}
