/*
 * Writes the resource IDs of selected R classes, from this app and from the platform, to text
 * files on external storage, one file per class. dumpResources starts a background thread only
 * when storage is mounted and no dump is running. That thread looks up each selected key in the
 * lazily filled class map, writes the IDs, clears isDumping and posts a done dialog to the main
 * thread. Keys have the form package + "." + resource type, and dumpSelected splits them back into
 * those two parts.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.os.Environment
import android.os.Handler
import android.os.Looper
import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.R
import de.zenvimex.logistics.habbl.work.account.saveaccount.SaveAccountLogic
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * A Class with various utilities to help developing.
 */
object DumpHelper {
    /**
     * Set on the calling thread and cleared on the dump thread once all files are written; while
     * it is true, further dumpResources calls are ignored.
     */
    private var isDumping = false
    /**
     * Maps keys of the form "<package>.<type>" to their R inner class.
     */
    private var resourceClasses = HashMap<String, Class<*>>()
    private val pendingDumps = ArrayList<Any>()

    private fun dumpFieldIds(classType: String, clazz: Class<*>, packageName: String) {
        var dumpFile: File? = null
        try {
            // For key "android.string" this gives the file "android.R.string.txt" in the folder
            // HabblDump/android; any existing file is deleted first.
            dumpFile = File(getDumpDirectory(packageName), "$packageName.R.$classType.txt")
            dumpFile.delete()
        } catch (e: IOException) {
            Logger.debug(DumpHelper::class.java, "IOException")
        }

        if (dumpFile != null) {
            try {
                val fw = FileWriter(dumpFile)
                writeFieldIds(fw, classType, clazz, packageName)
                fw.flush()
                fw.close()
            } catch (e: IOException) {
                Logger.debug(DumpHelper::class.java, "FileWriterException")
            }
        }
    }

    private fun dumpSelected(selectedItems: IntArray, keys: Array<String>) {
        for (index in selectedItems) {
            val key = keys[index]
            // Both calls split at the last dot, so a package name with dots stays whole:
            // "a.b.layout" gives package "a.b" and type "layout".
            val valueParts = key.substringBeforeLast(".")
            val classType = key.substringAfterLast(".")
            // Keys that are not in the map are skipped.
            val rClass = getResourceClasses()[key]
            if (rClass != null) {
                dumpFieldIds(classType, rClass, valueParts)
            }
        }
        // Cleared before the dialog is posted, so a new dump can start as soon as the files are
        // written.
        isDumping = false

        // The dialog must be shown on the main thread, while this code runs on the dump thread.
        Handler(Looper.getMainLooper()).post { onDumpFinished() }
    }

    private fun onDumpFinished() {
        showDumpDoneDialog()
    }

    private fun getDumpDirectory(packageName: String): File {
        val baseDir = File(
            File(Environment.getExternalStorageDirectory(), "HabblDump"),
            packageName
        )
        // mkdirs creates HabblDump and the package folder in one call. A failure is only logged
        // and the path is still returned, so writing fails later at the FileWriter.
        if (!(baseDir.exists()) && !(baseDir.mkdirs())) {
            Logger.debug(SaveAccountLogic::class.java, "Could not create directory for dumping data")
        }
        return baseDir
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    private fun showDumpDoneDialog() {
        // The dialog appears only when the current activity is a HabblActivity; otherwise the
        // finished dump is not announced.
        val activity =
            App.getInstance().lifecycleHandler.currentActivity
        if (activity is HabblActivity) {
            SimpleAlertDialogBuilder(
                activity,
                activity.appBarLayout,
                activity.getString(com.habbl.R.string.dumpResourcesDone)
            ).setPositiveButtonDefaultColor {}
        }
    }

    private fun writeFieldIds(
        fw: FileWriter,
        classType: String,
        clazz: Class<*>,
        packageName: String
    ) {
        val fields = clazz.fields
        for (field in fields) {
            // Only fields of primitive type are looked up; int[] fields, such as those in
            // styleable, are not primitive and are skipped.
            val isAnInteger = field.type.isPrimitive
            if (isAnInteger) {
                // The ID is resolved by field name through Resources.getIdentifier instead of
                // being read from the field; 0 means no resource of that name, type and package
                // exists.
                val fieldId = App.getInstance().resources.getIdentifier(
                    field.name,
                    classType,
                    packageName
                )
                if (fieldId != 0) {
                    // Each line holds the decimal ID, its hex form and the name, e.g. "2131230720
                    // - #0x7f080000 - name".
                    fw.append("${fieldId} - #0x${Integer.toHexString(fieldId)} - ${field.name} \n")
                } else {
                    fw.append("ID NOT FOUND - ${field.name} \n")
                }
            }
        }
    }

    /**
     * Dumps Android IDs of an App to an external location.
     *
     * @param selectedItems The selected list of [keys] that need to be dumped
     * @param keys          The keyset of all availiable classes
     */
    fun dumpResources(selectedItems: IntArray, keys: Array<String>) {
        // Requests made while storage is unmounted or a dump is running are dropped without
        // notice.
        if (isExternalStorageMounted() && !isDumping) {
            isDumping = true

            val dumpThread = Thread(Runnable { dumpSelected(selectedItems, keys) })
            dumpThread.start()
        }
    }

    /**
     * Returns the shared map itself, so every caller sees the same instance.
     */
    fun getResourceClasses(): HashMap<String, Class<*>> {
        // Filled only while the map is empty, so the entries are built once unless the map is
        // cleared.
        if (resourceClasses.isEmpty()) {
            resourceClasses["${App.getInstance().packageName}.anim"] = R.anim::class.java
            resourceClasses["${App.getInstance().packageName}.animator"] = R.animator::class.java
            resourceClasses["${App.getInstance().packageName}.array"] = R.array::class.java
            resourceClasses["${App.getInstance().packageName}.attr"] = R.attr::class.java
            resourceClasses["${App.getInstance().packageName}.bool"] = R.bool::class.java
            resourceClasses["${App.getInstance().packageName}.color"] = R.color::class.java
            resourceClasses["${App.getInstance().packageName}.dimen"] = R.dimen::class.java
            resourceClasses["${App.getInstance().packageName}.drawable"] = R.drawable::class.java
            resourceClasses["${App.getInstance().packageName}.font"] = R.font::class.java
            resourceClasses["${App.getInstance().packageName}.id"] = R.id::class.java
            resourceClasses["${App.getInstance().packageName}.integer"] = R.integer::class.java
            resourceClasses["${App.getInstance().packageName}.interpolator"] =
                R.interpolator::class.java
            resourceClasses["${App.getInstance().packageName}.layout"] = R.layout::class.java
            resourceClasses["${App.getInstance().packageName}.menu"] = R.menu::class.java
            resourceClasses["${App.getInstance().packageName}.mipmap"] = R.mipmap::class.java
            resourceClasses["${App.getInstance().packageName}.plurals"] = R.plurals::class.java
            resourceClasses["${App.getInstance().packageName}.raw"] = R.raw::class.java
            resourceClasses["${App.getInstance().packageName}.string"] = R.string::class.java
            resourceClasses["${App.getInstance().packageName}.style"] = R.style::class.java
            resourceClasses["${App.getInstance().packageName}.styleable"] = R.styleable::class.java
            resourceClasses["${App.getInstance().packageName}.xml"] = R.xml::class.java

            // Platform keys use the fixed prefix "android", so their files go to the android
            // folder and their IDs are looked up in the android package.
            resourceClasses["android.anim"] = android.R.anim::class.java
            resourceClasses["android.animator"] = android.R.animator::class.java
            resourceClasses["android.array"] = android.R.array::class.java
            resourceClasses["android.attr"] = android.R.attr::class.java
            resourceClasses["android.bool"] = android.R.bool::class.java
            resourceClasses["android.color"] = android.R.color::class.java
            resourceClasses["android.dimen"] = android.R.dimen::class.java
            resourceClasses["android.drawable"] = android.R.drawable::class.java
            resourceClasses["android.id"] = android.R.id::class.java
            resourceClasses["android.integer"] = android.R.integer::class.java
            resourceClasses["android.interpolator"] = android.R.interpolator::class.java
            resourceClasses["android.layout"] = android.R.layout::class.java
            resourceClasses["android.menu"] = android.R.menu::class.java
            resourceClasses["android.mipmap"] = android.R.mipmap::class.java
            resourceClasses["android.plurals"] = android.R.plurals::class.java
            resourceClasses["android.raw"] = android.R.raw::class.java
            resourceClasses["android.string"] = android.R.string::class.java
            resourceClasses["android.style"] = android.R.style::class.java
            resourceClasses["android.xml"] = android.R.xml::class.java

            resourceClasses["android.fraction"] = android.R.fraction::class.java
            resourceClasses["android.transition"] = android.R.transition::class.java

        }
        return resourceClasses
    }
}
