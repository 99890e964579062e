/*
 * Checks offline documents: the server's store holds a file, the order arrives already accepted
 * with a document element marked offline-available whose URL points at that file, and after the
 * download service runs, the FileDownload row must exist with its flagR set.
 */
package de.zenvimex.logistics.habbl.work.service;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.helper.App;

/** The download service fetches a document that an accepted order marks offline-available. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends ActivatedDevice {

    @Test
    public void offlineDocumentOfAcceptedOrderIsDownloaded() throws Exception {
        server.store().putFile("doc-1", "manual.pdf", "%PDF-1.4 manual".getBytes(StandardCharsets.UTF_8));
        // The document's URL uses the store's file path for id "doc-1" and name "manual.pdf",
        // matching the file put in the store above.
        String app = "{\"Id\":\"app-doc\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-1\","
                + "\"Payload\":{\"Title\":{\"en\":\"Tour Kiel\"}},\"SubElements\":[{\"Id\":\"doc-1\",\"ElementType\":9,"
                + "\"Payload\":{\"Title\":{\"en\":\"Manual\"},\"DocumentType\":1,\"OfflineAvailable\":true,"
                + "\"Url\":\"" + server.url() + "/json/v1/file/order/doc-1/manual.pdf\"}}]}}";
        // the order comes already accepted (e.g. accepted in the office for this driver)
        receiveOrder("{\"AppConfigurationId\":\"app-doc\",\"Accepted\":\"2026-01-05T08:00:00.000\",\"JsonApp\":" + app + "}");

        // The service is built directly, without a start intent, and run once.
        Robolectric.buildService(HabblDownloadService.class).create().startCommand(0, 1);

        AtomicReference<FileDownload> download = new AtomicReference<>();
        await("the document downloaded", () -> {
            // The row is read inside a database transaction, and the condition is checked again
            // until the row exists with flagR set.
            App.getDatabase().executeTransaction(w -> download.set(SQLite.select().from(FileDownload.class).querySingle(w)));
            return download.get() != null && download.get().flagR;
        });
    }
}
