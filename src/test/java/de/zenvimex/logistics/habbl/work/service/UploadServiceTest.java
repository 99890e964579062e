/*
 * Checks that HabblUploadService sends stored uploads to the backend stub. The first test clears
 * the service starts caused by the order's arrival, saves one StateUpload of type 0 for the order,
 * and has HabblBackgroundWorker start the service. It then runs the service by hand with the
 * captured intent and expects one state and one delivery state. The second queues a DEBUG_INFO
 * push, processes the queue, and runs the service. It then checks the process's open file
 * descriptors for the uploaded file's name.
 */
package de.zenvimex.logistics.habbl.work.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.stream.Stream;

import de.zenvimex.logistics.habbl.work.ActivatedDevice;
import de.zenvimex.logistics.habbl.work.api.logic.QueueLogic;
import de.zenvimex.logistics.habbl.work.database.StateUpload;
import de.zenvimex.logistics.habbl.work.helper.App;

/** The worker starts the upload service, which drains the pending uploads of each type to the backend. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest extends ActivatedDevice {

    @Test
    public void startedServiceDrainsPendingStatesAndDeliveryStates() throws Exception {
        String orderId = receiveOrder();
        // Each call removes one recorded start, so the loop empties the list and the next
        // getNextStartedService returns the worker's intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the order's arrival asked for; the worker asks again below
        }
        StateUpload state = new StateUpload();
        state.uploadType = 0;
        state.label = orderId;
        state.elementId = "el-1";
        state.payload = "{\"State\":1}";
        state.createdAt = new Date();
        // The StateUpload is saved inside a database transaction before the worker is asked to
        // upload.
        App.getDatabase().executeTransaction(state::save);

        HabblBackgroundWorker.startUploadService();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HabblUploadService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run the started service by itself, so it is built from the captured
        // intent and onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(HabblUploadService.class, started).create().startCommand(0, 1);

        await("state and delivery state at the backend",
                () -> !server.store().states(orderId).isEmpty() && !server.store().deliveryStates(orderId).isEmpty());
        assertEquals("el-1", server.store().states(orderId).get(0).get("ElementId").getAsString());
        // The pause gives a second send of the same upload time to arrive before the counts are
        // checked.
        Thread.sleep(1500);
        assertEquals("each upload sent once", 1, server.store().states(orderId).size());
        assertEquals("each upload sent once", 1, server.store().deliveryStates(orderId).size());
    }

    /** A file sent to the backend (here the debug info a push asks for) is read into the request and closed again. */
    @Test
    public void uploadedFileIsNotLeftOpen() throws Exception {
        server.store().queuePush(principalId, "DEBUG_INFO", "debug-req-1", "");
        // processQueue runs away from the main thread, and the lambda returns null because offMain
        // takes a value-returning block.
        offMain(() -> {
            new QueueLogic().processQueue();
            return null;
        });
        Robolectric.buildService(HabblUploadService.class).create().startCommand(0, 1);
        await("the debug info at the backend", () -> !server.store().fileNames("debug-req-1").isEmpty());

        String name = server.store().fileNames("debug-req-1").get(0);
        // On Linux each entry of /proc/self/fd is a symbolic link to a file the process has open,
        // so a link containing the uploaded name means it is still open.
        try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
            assertEquals("open handles of " + name, 0, handles.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().contains(name);
                } catch (Exception gone) {
                    // A descriptor closed between listing and reading its link throws, and is
                    // counted as not pointing to the file.
                    return false;
                }
            }).count());
        }
    }
}
