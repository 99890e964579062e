/*
 * Uploads stored GPS locations to the server in batches of up to 100 on a background coroutine and
 * deletes each batch from the local database once the post returns. upload starts the work only
 * when no earlier job is still active, and stores the two callbacks the loop reports through.
 * postLocations keeps looping while rows stamped at or before its start time remain, stopping when
 * the connection is gone, a batch is empty, or an error other than a timeout ends it.
 */
package de.zenvimex.logistics.habbl.work.gps.provider

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction

import de.zenvimex.logistics.habbl.work.account.HabblAccount
import de.zenvimex.logistics.habbl.work.api.ApiFactory
import de.zenvimex.logistics.habbl.work.api.GpsLocationMapper
import de.zenvimex.logistics.habbl.work.api.RequestExceptionHandler
import de.zenvimex.logistics.habbl.work.database.GpsLocation
import de.zenvimex.logistics.habbl.work.database.GpsLocation_Table
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.ConnectionDetector
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs

import io.swagger.client.api.GpsApi

import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object GpsUploader {

    /** The object itself, as HabblLocationManager reads it. */
    val instance: GpsUploader = this

    /**
     * Last coroutine started by upload; it is checked so only one upload loop runs at a time.
     */
    private var job: Job? = null

    /**
     * Called after every uploaded batch, so a run over several batches invokes it several times.
     */
    private var finished: () -> Unit = { }
    /**
     * Called once when the loop finds no connection, just before it stops.
     */
    private var noInternet: () -> Unit = { }


    private fun postLocations() {
        val connectionDetector = ConnectionDetector.getInstance()

        // Starts at 1 only to enter the loop; afterwards it holds how many rows with TIME at or
        // before the start time remain.
        var count = 1L

        var gpsLocations: List<GpsLocation>? = null
        val gpsLocationMapper = GpsLocationMapper()

        // Cutoff for the remaining count, so rows recorded during the upload don't keep the loop
        // running; e.g. 250 older rows give batches of 100, 100 and 50, with counts of 150, 50 and
        // 0.
        val currentTimeMillis = System.currentTimeMillis()

        // The auth token goes both into a header here and as a parameter of each post.
        val gpsApi = GpsApi(ApiFactory.create(App.instance)).apply {
            basePath = SharedPrefs.getDefault().baseUrl.get()
            addHeader("authToken", HabblAccount.getInstance().authToken2)
        }

        try {
            while (count > 0) {
                // check, if the app is connected to the internet
                if (connectionDetector.isConnectedToInternet()) {
                    App.database.executeTransaction { wrapper ->
                        // get the first 100 database elements
                        gpsLocations = SQLite
                                .select()
                                .from(GpsLocation::class.java)
                                .limit(100)
                                .queryList(wrapper)
                    }

                    // The mapper's converted list, not the raw query result, decides whether
                    // anything is sent.
                    gpsLocationMapper.setLocations(gpsLocations)

                    // if gpsLocations is not empty, contact the server
                    if (gpsLocationMapper.locations.isNotEmpty()) {
                        try {
                            // send the transactions
                            gpsApi.postGpsLocations(
                                HabblAccount.getInstance().authToken2,
                                gpsLocationMapper.locations
                            )

                            // take the locations on a list, they are already uploaded
                            val locations = gpsLocations

                            // store all the locations which are uploaded
                            App.database.executeTransaction(
                                FastStoreModelTransaction
                                        .deleteBuilder(FlowManager.getModelAdapter(GpsLocation::class.java))
                                        .addAll(locations)
                                        .build()
                            )

                            // delete all GpsLocations which are uploaded
                            App.database.executeTransaction { wrapper ->
                                count = SQLite.selectCountOf()
                                        .from(GpsLocation::class.java)
                                        .where((GpsLocation_Table.TIME).lessThanOrEq(currentTimeMillis))
                                        .count(wrapper)
                            }

                            // Log the finished process
                            Logger.debug(GpsUploader::class.java, "gpsPostLocations finished")

                            // Runs on the coroutine's background thread, not the main thread.
                            finished.invoke()

                            // catch the connection timeout
                        } catch (connect: TimeoutException) {
                            Logger.error(GpsUploader::class.java, "gpsPostLocations", connect)
                            // count is left unchanged, so after 10 seconds the same rows are read
                            // and sent again.
                            Thread.sleep(10000L)
                        } finally {
                            // Clears the mapped batch so the next pass starts from only the rows
                            // it reads.
                            gpsLocationMapper.reset()
                        }
                    } else {
                        // An empty batch means nothing is left to send, so the loop ends.
                        count = 0L
                    }
                } else {
                    noInternet.invoke()
                    count = 0L
                }
            }
        } catch (ex: Exception) {
            // Any other failure, including from the post or the database, ends the whole run
            // without invoking either callback.
            RequestExceptionHandler.handleException(GpsUploader::class.java, "Couldn't process gps locations.", ex)
        }
    }

    /**
     * Calls made while a job is still active are ignored, and so are their callbacks.
     */
    fun upload(finished: () -> Unit, noInternet: () -> Unit) {
        val isActive = job?.let { job ->
            job.isActive
        } ?: false

        if (!isActive) {
            this.finished = finished
            this.noInternet = noInternet
            // The loop does blocking network and database work, hence the Default dispatcher
            // rather than the main thread.
            job = CoroutineScope(Dispatchers.Default).launch {
                postLocations()
            }
        }
    }
}
