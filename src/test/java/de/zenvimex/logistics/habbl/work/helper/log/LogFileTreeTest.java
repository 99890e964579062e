/*
 * Starts the main screen, logs one warning through Logger, and reads back the day's file under the
 * storage folder Logs. The file must contain a pipe-separated line made of the padded level, the
 * class's simple name and the message.
 */
package de.zenvimex.logistics.habbl.work.helper.log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;

/** What the app logs goes to the day's file under Logs/, kept for remote retrieval. */
@RunWith(RobolectricTestRunner.class)
public class LogFileTreeTest extends ActivatedDevice {

    @Test
    public void warningIsWrittenToTheDaysLogFile() throws Exception {
        ActMain main = startMain();
        Logger.warning(ActMain.class, "tour list could not be refreshed");

        // The file name is built from the current local date with the pattern yyyy-MM-dd.
        // Locale.US keeps the digits ASCII whatever the default locale is.
        File log = new File(FileUtils.getStorageFile(null, "Logs"), "Log-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt");
        assertTrue(log + " exists", log.exists());
        String text = new String(Files.readAllBytes(log.toPath()));
        // The padding after WARN is part of the expected line. Passing text as the failure message
        // prints the whole file when the line is missing.
        assertTrue(text, text.contains("| WARN    | ActMain | tour list could not be refreshed |"));
    }
}
