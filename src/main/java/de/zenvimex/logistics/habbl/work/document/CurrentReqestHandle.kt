/*
 * Tracks each running file download by its URL hash, keeping progress, a cancel flag, a progress
 * notification, progress subscriptions, the HTTP client, the Rx disposable and a target path. The
 * instance used as a registry stores one per-download instance of the same class per hash in
 * handles. handleFor returns the stored entry, or a fresh one that is not stored. Only add,
 * setProgressNotification, addSubscription and attachClient put that entry back into the map, so
 * setProgress, cancel and registerFilePath need an earlier add for the hash to keep their changes.
 * cancelDownload tears all of it down and drops the entry.
 */
package de.zenvimex.logistics.habbl.work.document

import de.zenvimex.logistics.habbl.work.database.FileDownload
import io.reactivex.disposables.Disposable
import java.io.File
import okhttp3.Call
import okhttp3.OkHttpClient

class CurrentReqestHandle {
    private var progressNotification: DownloadProgressNotification? = null
    private var progress: Int? = null
    private var cancelled = false
    private var disposable: Disposable? = null
    private var httpClient: OkHttpClient? = null
    private var clientBuilder: OkHttpClient.Builder? = null
    /**
     * Keyed by file URL hash. Every stored value is a per-download instance whose own handles map
     * stays empty.
     */
    val handles = hashMapOf<String, CurrentReqestHandle>()
    /**
     * Filled only on per-download instances, keyed by hash + class name + lastProgress. A repeated
     * key overwrites the earlier subscription.
     */
    val subscriptions = hashMapOf<String, DownloadLogic.DownloadProgressSubscription>()
    private var urlHash = ""
    private var absolutePath = ""

    /**
     * For an unknown hash this gives a default instance, so the getters return progress 0 and
     * cancelled false.
     */
    private fun handleFor(fileUrlHash: String): CurrentReqestHandle{
        return handles[fileUrlHash] ?: CurrentReqestHandle()
    }

    fun add(fileDownload: FileDownload) {
        val handle = handleFor(fileDownload.fileUrlHash)
        handle.urlHash = fileDownload.fileUrlHash
        // A non-null progress is what marks a download as started in getStartedHashes.
        handle.progress = 0
        handles[fileDownload.fileUrlHash] = handle
    }

    fun setProgressNotification(fileUrlHash: String, downloadProgressNotification: DownloadProgressNotification) {
        val handle = handleFor(fileUrlHash)
        handle.progressNotification = downloadProgressNotification
        handles[fileUrlHash] = handle
    }

    fun addSubscription(fileUrlHash: String, downloadProgressSubscription: DownloadLogic.DownloadProgressSubscription, classname:String) {
        val handle = handleFor(fileUrlHash)
        // With hash "ab", class name "List" and lastProgress 40, the key is "abList40".
        handle.subscriptions[fileUrlHash + classname + downloadProgressSubscription.lastProgress] = downloadProgressSubscription
        handles[fileUrlHash] = handle
    }

    fun cancelDownload(fileUrlHash: String) {
        val handle = handleFor(fileUrlHash)
        handle.progressNotification?.setNotificationVisible(false)
        handle.subscriptions.clear()
        // Calls are matched by request tag, so only requests built with the hash as their tag are
        // cancelled.
        handle.httpClient?.let { httpClient ->
            httpClient.dispatcher().queuedCalls().filter { call ->
                call.request().tag() == fileUrlHash
            }.forEach { call ->
                call.cancel()
            }
            httpClient.dispatcher().runningCalls().filter { call ->
                call.request().tag() == fileUrlHash
            }.forEach { call ->
                call.cancel()
            }
            // After this shutdown the client can't dispatch further async calls, for any hash that
            // shares it.
            httpClient.dispatcher().executorService().shutdown()
            httpClient.connectionPool().evictAll()
            httpClient.cache()?.close()
        }
        handle.disposable?.let { disposable ->
            disposable.dispose()
        }
        // Removal runs even when the hash was never stored, which leaves the map unchanged.
        handles.remove(fileUrlHash)
    }

    fun getStartedHashes(): MutableList<String> {
        return handles.filterValues { handle ->
            handle.progress != null
        }.keys.toMutableList()
    }

    /**
     * Reads this instance's own field, not a map entry, so it is meaningful on a per-download
     * instance.
     */
    fun getProgress() = progress ?: 0


    fun getProgressFor(fileUrlHash: String) = handleFor(fileUrlHash).progress ?: 0

    /**
     * The path is whatever registerFilePath last set on a stored handle. Otherwise it is the
     * field's initial value.
     */
    fun getFile(fileUrlHash: String) = File(handleFor(fileUrlHash).absolutePath)

    fun getAllHashes(): MutableList<String> {
        return handles.keys.toMutableList()
    }

    /**
     * Unlike handleFor, this never creates an instance.
     */
    fun hasHandle(fileUrlHash: String): Boolean {
        return handles.get(fileUrlHash) != null
    }

    fun isCancelled(fileUrlHash: String): Boolean {
        val handle = handleFor(fileUrlHash)
        return handle.cancelled
    }

    /**
     * This only raises the flag that isCancelled reports. It stops no calls; cancelDownload does
     * that.
     */
    fun cancel(fileUrlHash: String) {
        val handle = handleFor(fileUrlHash)
        handle.cancelled = true
    }

    fun setProgress(fileUrlHash: String, iProgress: Int) {
        val handle = handleFor(fileUrlHash)
        // Not written back to handles, so an unknown hash stays out of
        // getStartedHashes.
        handle.progress = iProgress
    }

    /**
     * Stores what cancelDownload later uses to cancel tagged calls, shut the client down and
     * dispose the subscription.
     */
    fun attachClient(fileUrlHash: String, dispatcher: Disposable, okHttpClient: OkHttpClient, client: OkHttpClient.Builder) {
        val handle = handleFor(fileUrlHash)
        handle.disposable = dispatcher
        handle.httpClient = okHttpClient
        handle.clientBuilder = client
        handles[fileUrlHash] = handle
    }

    fun registerFilePath(fileUrlHash: String, absolutePath: String) {
        val handle = handleFor(fileUrlHash)
        handle.absolutePath = absolutePath
    }

    /**
     * Does nothing when no notification was set for the hash.
     */
    fun setNotifying(fileUrlHash: String, notifying: Boolean) {
        val handle = handleFor(fileUrlHash)
        handle.progressNotification?.setNotificationVisible(notifying)
    }

    /**
     * Counts every stored handle, including ones created only by setProgressNotification, so it
     * can exceed getStartedHashes().size.
     */
    fun size(): Int {
        return handles.size
    }

}
