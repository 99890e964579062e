/*
 * Runs a document element's download end to end. downloadAndShow puts a text file into the backend
 * store, delivers an order whose one sub-element points at a URL, starts ActMain, and taps the
 * element to begin the download. Once a FileDownload record carries flagR, it taps again to open
 * the text viewer and reads the viewer's WebView. Robolectric only records service starts, so
 * runDownloadService is called inside each await poll to actually run HabblDownloadService. The
 * redirect test serves a 302 from a second local HTTP server, and the percent test only waits for
 * an attempt to finish.
 */
package de.zenvimex.logistics.habbl.work.document;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.habbl.R;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.database.FileDownload;
import de.zenvimex.logistics.habbl.work.element.ElementBaseViewHolder;
import de.zenvimex.logistics.habbl.work.element.FrgElement;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.FileUtils;
import de.zenvimex.logistics.habbl.work.service.HabblDownloadService;

/** A document element downloads its file from the backend into app storage and shows the text in the app. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest extends ActivatedDevice {

    @Test
    public void textDocumentIsDownloadedAndShown() throws Exception {
        // The path ends in the element id and file name that downloadAndShow stores, so the
        // backend can serve the file at this address.
        downloadAndShow(server.url() + "/json/v1/file/order/doc-1/note.txt");
    }

    @Test
    public void documentWhoseSourceRedirectsIsDownloadedAndShown() throws Exception {
        // the document's source answers with a redirect to where the file is
        HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        moved.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", server.url() + "/json/v1/file/order/doc-1/note.txt");
            // The Location header is added before sendResponseHeaders because headers are sent
            // then; a length of -1 means the 302 has no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        moved.start();
        try {
            downloadAndShow("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + moved.getAddress().getPort() + "/note.txt");
        } finally {
            // Stopped in finally with no delay, so the port is freed even when the download
            // assertions fail.
            moved.stop(0);
        }
    }

    private void downloadAndShow(String url) throws Exception {
        // app storage on the external card laid out as on devices (Robolectric keeps cache and files apart): <app dir>/cache beside <app dir>/files
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Makes <app dir>/files a link to Robolectric's separate external files dir, so a path
        // built from the cache dir's parent reaches the same folder as getExternalFilesDir;
        // createSymbolicLink throws if that name already exists.
        Files.createSymbolicLink(RuntimeEnvironment.getApplication().getExternalCacheDir().getParentFile().toPath().resolve("files"),
                RuntimeEnvironment.getApplication().getExternalFilesDir(null).toPath());
        // Stored under doc-1 and note.txt, the same element id and file name that the tested URLs
        // end in.
        server.store().putFile("doc-1", "note.txt", "Ladeliste: 12 Paletten".getBytes(StandardCharsets.UTF_8));
        // The root element root-doc is the list tapElement opens, and doc-1 carries the URL under
        // test in its Payload.
        receiveOrder("{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-doc\","
                + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"doc-1\",\"ElementType\":9,"
                + "\"Payload\":{\"Title\":{\"en\":\"Loading list\"},\"Url\":\"" + url + "\"}}]}}}");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi: no mobile-data question
        ActMain main = startMain();
        // The first tap starts the download; the file does not exist yet.
        tapElement(main, "root-doc", "doc-1");
        // done once the app has recorded it (the file is written before the record)
        await("the download", () -> runDownloadService() && downloaded() != null && SQLite.select().from(FileDownload.class)
                .queryList(App.getDatabase().getWritableDatabase()).stream().anyMatch(download -> download.flagR));
        // With the file recorded as downloaded, this second tap is expected to open the viewer.
        tapElement(main, "root-doc", "doc-1");
        await("the text viewer", () -> current(main) instanceof FrgTextFileViewer);

        FrgTextFileViewer viewer = (FrgTextFileViewer) current(main);
        // The viewer loads its text with loadDataWithBaseURL; the shadow keeps the last call,
        // which stays null until the file has been loaded.
        await("the text in the viewer", () -> shadowOf(viewer.wvTextFileContent).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL shown = shadowOf(viewer.wvTextFileContent).getLastLoadDataWithBaseURL();
        // The loaded data is used as the failure message, so a failing run shows what the viewer
        // received.
        assertTrue(shown.data, shown.data.contains("Ladeliste: 12 Paletten"));
    }

    @Test
    public void documentWithPercentInItsUrlShowsAndItsRefusedDownloadEnds() throws Exception {
        // a literal "%" in the URL: the order still shows the document, and the tap's download ends (refused by the stand-in) without a crash
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file name holds a space and a raw % followed by characters that are not a valid
        // percent escape; the test only needs the order to show and an attempt to end.
        receiveOrder("{\"AutoAcceptConfiguration\":true,\"JsonApp\":{\"Id\":\"app-1\",\"DefaultLanguage\":\"en\",\"Element\":{\"Id\":\"root-doc\","
                + "\"Payload\":{\"Title\":{\"en\":\"Tour Hamburg\"}},\"SubElements\":[{\"Id\":\"doc-1\",\"ElementType\":9,"
                + "\"Payload\":{\"Title\":{\"en\":\"Report\"},\"Url\":\"" + server.url() + "/json/v1/file/order/doc-1/Report 100%.txt\"}}]}}}");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActMain main = startMain();
        tapElement(main, "root-doc", "doc-1");
        // An attemptCount above zero together with downloading false means an attempt ran and
        // ended, whatever its result; no file is checked.
        await("the download ended", () -> runDownloadService() && SQLite.select().from(FileDownload.class).queryList(App.getDatabase().getWritableDatabase())
                .stream().anyMatch(download -> download.attemptCount > 0 && !download.downloading));
    }

    private static Fragment current(ActMain main) {
        // content_frame holds the fragment on screen, so this returns whatever the last tap
        // opened.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
    /**
     * The system runs the download service the app started (Robolectric only records the start): one instance, as a
     * device hands repeated starts to the running service.
     */
    private static boolean runDownloadService() {
        Intent started;
        Intent download = null;
        // Drains every recorded start and keeps only the last one aimed at HabblDownloadService,
        // so repeated starts lead to a single run with the latest intent.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (HabblDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                download = started;
            }
        }
        if (download != null) {
            // create() followed by startCommand with flags 0 and start id 1 runs the command the
            // way the system would; each call that found a start builds a new service object.
            Robolectric.buildService(HabblDownloadService.class, download).create().startCommand(0, 1);
        }
        // Always true, so the call can lead an && chain inside an await condition.
        return true;
    }

    /** The downloaded copy in the app's document storage (Documents/<download key>/), or null. */
    private static File downloaded() {
        File[] dirs = FileUtils.getStorageFile(null, "Documents").listFiles();
        // listFiles returns null while Documents does not exist yet or is not a directory.
        if (dirs == null) return null;
        for (File dir : dirs) {
            File[] files = dir.listFiles();
            // Each download has its own subfolder, and the first non-empty one wins; with a single
            // document per test, that is its file.
            if (files != null && files.length > 0) return files[0];
        }
        return null;
    }
}
