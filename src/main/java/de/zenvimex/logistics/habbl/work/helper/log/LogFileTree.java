package de.zenvimex.logistics.habbl.work.helper.log;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

/**
 * This will write all messages to a log file.
 * <p>
 * best practice:
 * use verbose and debug for everything that happens often.
 * use info and debug for the use of all single user interactions (on button click, text changes...)
 * use warn and error for everything that goes wrong
 * use wtf for all App crashes
 */
public class LogFileTree extends Timber.Tree {

    private static int maxSizeMb = 2;

    private void logInternalError(String message, final Exception e) {
        Log.e(getClass().getName(), String.format("%s", message), e);
        if (!BuildConfig.IS_DEBUG)
            FirebaseCrashlytics.getInstance().log(String.format("%s %s", message, Arrays.toString(e != null ? e.getStackTrace() : null)));
    }

    /**
     * Without stack traces enabled, and outside debug builds, the throwable is flattened into the
     * line, e.g. "save failed | IOException | disk full". A "%" in the throwable's message is
     * doubled, as the line is still formatted with the call's arguments.
     */
    private String formatMessage(String message, Throwable throwable) {
        return (throwable != null && (!SharedPrefs.getDefault().logStackTraces.get() && !BuildConfig.IS_DEBUG)) ? message + " | " + throwable.getClass().getSimpleName() + " | " + String.valueOf(throwable.getMessage()).replace("%", "%%") : message;
    }

    /**
     * Pairs with formatMessage, so a throwable is either shown in full or summarised, never both.
     */
    private Throwable getLoggableThrowable(Throwable throwable) {
        return (SharedPrefs.getDefault().logStackTraces.get() || BuildConfig.IS_DEBUG) ? throwable : null;
    }


    private long fileSizeMb(File file) {
        // Integer division rounds down, so a 2.9 MB file counts as 2 and is only refused at 3 MB
        // or more with the default limit of 2.
        return file.length() / 1024 / 1024;
    }

    /**
     * Every name is padded to seven characters so the level column lines up in the file, and
     * unknown levels show as DEBUG.
     */
    private String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
            default:
                return "DEBUG  ";
            case Log.INFO:
                return "INFO   ";
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.WARN:
                return "WARN   ";
            case Log.ERROR:
                return "ERROR  ";
            case Log.ASSERT:
                return "ASSERT ";
            case 8:
                return "WTF    ";
        }
    }

    // region Log functions
    @Override
    public void e(String message, Object... args) {
        super.e(formatMessage(message, (Throwable) null), args);
    }

    @Override
    public void e(Throwable t, String message, Object... args) {
        message = formatMessage(message, t);
        t = getLoggableThrowable(t);
        super.e(t, message, args);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        try {
            DateFormat format = new SimpleDateFormat("HH:mm:ss:SSS", LocaleManager.getLocale());
            Writer writer;
            String now = format.format(new Date());

            File file = getLogFile();

            // check if file is writable
            if (!file.canWrite()) {
                logInternalError("Couldn't write log, no write access", null);
                return;
            }

            // give debug build more space
            if (BuildConfig.IS_DEBUG) maxSizeMb = 10;

            // check if the file has reached its maximum size
            if (fileSizeMb(file) >= maxSizeMb) {
                logInternalError("Log-File at maximum size: " + LogFileTree.maxSizeMb + " MB", null);
                return;
            }

            // write the log line
            // create a new Writer, with the param "Append" set true
            writer = new FileWriter(file, true);

            // write time, level, tag and message
            writer.append(now).append(" | ");
            writer.append(levelName(priority)).append(" | ");
            if (tag != null) writer.append(tag).append(" | ");
            writer.append(message).append(" | ").append('\n');

            // close/ release writer
            writer.flush();
            writer.close();

        } catch (Exception e) {
            // This path must not log through Timber, or the failure would come back into this
            // tree.
            logInternalError("Error while writing log", e);
        }
    }

    @Override
    public void w(String message, Object... args) {
        super.w(formatMessage(message, (Throwable) null), args);
    }

    @Override
    public void w(Throwable t, String message, Object... args) {
        message = formatMessage(message, t);
        t = getLoggableThrowable(t);
        super.w(t, message, args);
    }

    @Override
    public void wtf(Throwable t, String message, Object... args) {
        message = formatMessage(message, t);
        t = getLoggableThrowable(t);
        super.wtf(t, message, args);
    }
    // endregion

    /**
     * this will return the current log file.
     * it will recreate a new one, if the old one is deleted or its new day.
     *
     * @return the current log file
     */
    public File getLogFile() {
        // create the empty file, where we can write it
        File dir = FileUtils.getStorageFile(null, "Logs");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", LocaleManager.getLocale());
        // A failed mkdirs only logs, and createNewFile below then fails and lands in its catch.
        if (!dir.exists() && !dir.mkdirs()) {
            logInternalError("mkdirs failed", null);
        }
        // Today's date in the name gives one file per day, so a new file starts at the first call
        // after midnight.
        String fileName = "Log-" + dateFormat.format(new Date()) + ".txt";
        File file = new File(dir, fileName);
        // check if the file already exist
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) throw new IOException("no NewFileCreated");
            } catch (IOException e) {
                logInternalError("Error while creating new log file", e);
            }

            //Delete log files older than seven days
            File[] files = dir.listFiles();
            Calendar monthBack = Calendar.getInstance();
            // The cut-off is seven days before now, e.g. on the 10th any file dated before the 3rd
            // is deleted.
            monthBack.add(Calendar.DATE, -7);
            // A name that will not parse is skipped, so files such as GPS.txt and Route.GPX are
            // left alone.
            Date newDate = new Date();
            if (files != null) {
                for (File logFile : files) {
                    String sDate = logFile.getName().replace("Log-", "").replace(".txt", "");
                    try {
                        newDate = dateFormat.parse(sDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }
                    if (newDate != null && newDate.getTime() < monthBack.getTimeInMillis()) {
                        logFile.delete();
                    }
                }
            }
        }
        return file;
    }

}
