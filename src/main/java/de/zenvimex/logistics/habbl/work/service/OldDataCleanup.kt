/*
 * Purges stale and orphaned rows from the local database and then removes old files and retry
 * counters, all from a background AsyncTask. doInBackground calls clean(), which runs a fixed
 * sequence of steps. First it deletes expired configurations, then any row whose configId no
 * longer matches a Configuration, and then other tables by their own criteria. The delete
 * statements are either raw SQL put together from class simple names and NOT EXISTS subqueries, or
 * DBFlow delete queries run inside database transactions. Each step catches and logs its own
 * exceptions, so a failure in one table does not stop the rest.
 */
package de.zenvimex.logistics.habbl.work.service

import android.os.AsyncTask

import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.property.Property
import com.raizlabs.android.dbflow.sql.queriable.StringQuery
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.api.retry.RetryHelper
import de.zenvimex.logistics.habbl.work.database.BulkSendTask
import de.zenvimex.logistics.habbl.work.database.Company
import de.zenvimex.logistics.habbl.work.database.Company_Table
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Configuration_Table
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.GeoFence
import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.database.Linkage
import de.zenvimex.logistics.habbl.work.database.Linkage_Table
import de.zenvimex.logistics.habbl.work.database.PendingAction
import de.zenvimex.logistics.habbl.work.database.PendingMessage
import de.zenvimex.logistics.habbl.work.database.PendingMessage_Table
import de.zenvimex.logistics.habbl.work.database.Principal
import de.zenvimex.logistics.habbl.work.database.Principal_Table
import de.zenvimex.logistics.habbl.work.database.Rule
import de.zenvimex.logistics.habbl.work.database.RuleItem
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.StateUpload_Table
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeStateAction
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.CameraPicture
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcodeGroup
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.database.types.Document
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.database.types.HyperLink
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.database.types.StackSort
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.database.types.StateAction_KvState
import de.zenvimex.logistics.habbl.work.database.types.Text
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.database.types.Workflow
import de.zenvimex.logistics.habbl.work.gcm.GcmPush
import de.zenvimex.logistics.habbl.work.gcm.GcmPush_Table
import de.zenvimex.logistics.habbl.work.gps.geofence.GoogleHandler
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.FileUtils
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.linkage.LinkageState

import java.util.Calendar
import java.util.Date

class OldDataCleanup : AsyncTask<Void, Void, Void>() {

    /**
     * The order matters. Stale configurations go first, so the orphan passes after them also
     * remove rows that pointed at those configurations. Element is purged before
     * cleanPendingMessages checks Element ids. Companies and linkages are purged before
     * cleanPrincipals checks for references to them.
     */
    private fun clean() {
        //delete old Configurations
        cleanOldConfigurations()
        //delete all PendingAction whose configId cannot be found
        deleteOrphanRows(PendingAction::class.java)

        // Geofences are handled apart from the plain orphan passes because they also have to be
        // unregistered from the Google geofencing client before their rows are deleted.
        cleanGeoFences()

        //delete every row that does not point to a valid ID
        deleteOrphanRows(Element_Rule::class.java)
        deleteOrphanRows(Element::class.java)
        deleteOrphanRows(StateAction_KvState::class.java)

        deleteOrphanRows(PackageExchangeChangeReason::class.java)
        deleteOrphanRows(BarcodeStateAction::class.java)
        deleteOrphanRows(KvState::class.java)
        deleteOrphanRows(BarcodeItem::class.java)
        deleteOrphanRows(CargoBarcodeGroup::class.java)

        deleteOrphanRows(CameraPicture::class.java)
        deleteOrphanRows(ChecklistItem::class.java)
        deleteOrphanRows(RuleItem::class.java)
        deleteOrphanRows(HAction::class.java)
        deleteOrphanRows(PackageExchangeItem::class.java)

        deleteOrphanRows(Address::class.java)
        deleteOrphanRows(Article::class.java)
        deleteOrphanRows(Barcode::class.java)
        deleteOrphanRows(BorderoPosition::class.java)
        deleteOrphanRows(CargoBarcode::class.java)
        deleteOrphanRows(CargoScan::class.java)
        deleteOrphanRows(Camera::class.java)
        deleteOrphanRows(Checklist::class.java)
        deleteOrphanRows(Document::class.java)
        deleteOrphanRows(ElementLocation::class.java)
        deleteOrphanRows(HyperLink::class.java)

        deleteOrphanRows(Intent::class.java)
        deleteOrphanRows(PackageExchange::class.java)
        deleteOrphanRows(PhoneCall::class.java)
        deleteOrphanRows(Signature::class.java)
        deleteOrphanRows(State::class.java)
        deleteOrphanRows(Text::class.java)
        deleteOrphanRows(ToggleState::class.java)
        deleteOrphanRows(UserInput::class.java)
        deleteOrphanRows(Workflow::class.java)
        deleteOrphanRows(StackSort::class.java)
        deleteOrphanRows(Rule::class.java)

        //delete orphaned BulkSendTask
        deleteOrphanRows(BulkSendTask::class.java)

        Logger.debug(OldDataCleanup::class.java, "cleaned Elements")

        // Deletes companies whose principal no longer exists. This runs before cleanPrincipals,
        // which then drops principals whose company is gone.
        cleanCompanies()

        // A StateUpload is removed only after its delete date has passed; see
        // deleteOldStateUploads.
        cleanStateUploads()

        cleanOldGcmPushes()

        // Removes Blocked, Declined and Deleted linkages before cleanPrincipals, so principals
        // that only pointed at them can be removed in the same run.
        cleanLinkages()

        cleanPendingMessages()

        cleanPrincipals()

        Logger.debug(OldDataCleanup::class.java, "cleaned Database")

        //remove old Files
        FileUtils.cleanupOldFiles()

        Logger.debug(OldDataCleanup::class.java, "cleaned Files")

        // Runs last, after all database and file steps; what it clears is up to RetryHelper.
        RetryHelper.instance.cleanupRetryCounters()
    }

    /**
     * Deletes each row of the table named by the class's simple name whose configId matches no
     * Configuration id. IS is SQLite's null-aware equality, so a row with a null configId never
     * matches a non-null id. Example: rows with configId 3, 7 and null, where only Configuration 3
     * exists, leave just the row with 3.
     */
    private fun deleteOrphanRows(classToCleanUp: Class<*>) {
        try {
            val cleanUpRowsQuery =
                "DELETE FROM ${classToCleanUp.simpleName} WHERE NOT EXISTS ( SELECT NULL FROM " +
                "${Configuration::class.java.simpleName} sec WHERE sec.id IS `configId` ) "

            // Runs directly on the writable database, outside any transaction. Any SQL error, such
            // as a table without a configId column, is caught and logged, and the sweep goes on
            // with the next class.
            App.database.getWritableDatabase().execSQL(cleanUpRowsQuery)
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for class: ${classToCleanUp.toString()}", e)
        }
        }

    /**
     * Deletes configurations that are not locked, not JSON-parsed and delivered more than 12 hours
     * ago. Run at 08:00, the cutoff rolls back to 20:00 the previous day.
     */
    private fun cleanOldConfigurations() {
        try {
            val cal = Calendar.getInstance()
            cal.add(Calendar.HOUR_OF_DAY, -12)
            // The delete runs as one transaction. If it throws, the error is logged and the orphan
            // passes still run.
            App.database.executeTransaction { wrapper ->
                deleteStaleConfigurations(cal, wrapper)
            }
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for Configuration", e)
        }
    }

    /**
     * Deletes each Company whose principalId_principalId matches no Principal.principalId. The
     * query is one prefix plus one NOT EXISTS clause.
     */
    private fun cleanCompanies() {
        try {
            val cleanUpRowsQuery =
                buildDeletePrefix(Company::class.java) +
                buildNotExistsClause(
                    Principal::class.java,
                    Company_Table.principalId_principalId,
                    Principal_Table.principalId
                )

            // executeDelete does not catch errors itself; they reach the catch below.
            executeDelete(cleanUpRowsQuery)
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for Company", e)
        }
    }

    /**
     * Cutoff is 28 days before now. A push received before that, or one with no received date, is
     * deleted; a delayed push (additional info) is stored without received date and is kept.
     */
    private fun cleanOldGcmPushes() {
        try {
            val cal = Calendar.getInstance()
            // Calendar.add rolls across month boundaries: from the 30th the cutoff is the 2nd of
            // the same month, and from the 5th it falls in the previous month.
            cal.add(Calendar.DAY_OF_MONTH, -28)
            App.database.executeTransaction { wrapper ->
                deleteOldGcmPushes(cal, wrapper)
            }
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for GcmPush", e)
        }
    }

    /**
     * Works in two phases. It first selects orphaned GeoFence rows with the same NOT EXISTS
     * condition as deleteOrphanRows and unregisters them through GoogleHandler. Only then does it
     * delete the rows, because once deleted they could no longer be loaded for unregistering.
     */
    private fun cleanGeoFences() {
        try {
            val cleanUpRowsQuery =
                "SELECT * FROM ${GeoFence::class.java.simpleName} WHERE NOT EXISTS ( SELECT NULL FROM " +
                "${Configuration::class.java.simpleName} sec WHERE sec.id IS `configId` ) "

            // Filled inside the transaction by loadGeoFences and read after the transaction
            // returns.
            val fences = ArrayList<GeoFence>()
            val stringQuery = StringQuery(GeoFence::class.java, cleanUpRowsQuery)
            App.database.executeTransaction { wrapper ->
                loadGeoFences(fences, stringQuery, wrapper)
            }
            val client: GeofencingClient = LocationServices.getGeofencingClient(App.get())
            GoogleHandler.removeGeoFences(fences, client)

            // If the client removal throws, this delete is skipped and the rows stay until a later
            // run.
            deleteOrphanRows(GeoFence::class.java)
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for GeoFence", e)
        }
    }

    private fun cleanLinkages() {
        try {
            App.database.executeTransaction { wrapper -> deleteInactiveLinkages(wrapper) }
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for Linkage", e)
        }
    }

    /**
     * Deletes pending messages whose navigateToElementId matches no Element id. Under IS, a null
     * navigateToElementId is also deleted unless some Element has a null id.
     */
    private fun cleanPendingMessages() {
        try {
            val cleanUpRowsQuery =
                buildDeletePrefix(PendingMessage::class.java) +
                buildNotExistsClause(
                    Element::class.java,
                    PendingMessage_Table.navigateToElementId,
                    Element_Table.id
                )

            executeDelete(cleanUpRowsQuery)
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for PendingMessage", e)
        }
    }

    /**
     * A principal is deleted only when all three clauses hold: its companyId_id matches no
     * Company, its linkageId_id matches no Linkage, and no Configuration names it as
     * owningIdentityPrincipalId. Any one remaining reference keeps the row.
     */
    private fun cleanPrincipals() {
        try {
            val cleanUpRowsQuery =
                buildDeletePrefix(Principal::class.java) +
                buildNotExistsClause(
                    Company::class.java,
                    Principal_Table.companyId_id,
                    Company_Table.id
                ) +
                "AND" +
                buildNotExistsClause(
                    Linkage::class.java,
                    Principal_Table.linkageId_id,
                    Linkage_Table.id
                ) +
                "AND" +
                buildNotExistsClause(
                    Configuration::class.java,
                    Principal_Table.principalId,
                    Configuration_Table.owningIdentityPrincipalId
                )

            executeDelete(cleanUpRowsQuery)
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for Principal", e)
        }
    }

    private fun cleanStateUploads() {
        try {
            App.database.executeTransaction { wrapper -> deleteOldStateUploads(wrapper) }
        } catch (e: Exception) {
            Logger.error(OldDataCleanup::class.java, "Old date cleanup failed for StateUpload", e)
        }
    }

    /**
     * Runs raw SQL on the writable database with no transaction and no catch; every caller wraps
     * it in try/catch.
     */
    private fun executeDelete(cleanUpRowsQuery: String) {
        App.database.getWritableDatabase().execSQL(cleanUpRowsQuery)
    }

    /**
     * The prefix ends in "WHERE ", so a NOT EXISTS clause can be appended to it directly.
     */
    private fun buildDeletePrefix(classToCleanUp: Class<*>): String =
        "DELETE FROM ${classToCleanUp.simpleName} WHERE "

    /**
     * Matches columnToMatch of classToCheck against columnToCheck of the outer row, with each
     * property inserted by its string form. aliasCounter is bumped before use, so every clause
     * gets its own alias. In one clean() run, cleanCompanies gets sec1, cleanPendingMessages gets
     * sec2, and cleanPrincipals gets sec3 to sec5.
     */
    private fun buildNotExistsClause(classToCheck: Class<*>, columnToCheck: Property<*>, columnToMatch: Property<*>): String {
        aliasCounter++
        return " NOT EXISTS ( SELECT NULL FROM ${classToCheck.simpleName} sec$aliasCounter WHERE sec$aliasCounter.$columnToMatch IS $columnToCheck ) "
    }

    /**
     * Per-instance counter whose only job is to keep subquery aliases distinct within a statement.
     */
    private var aliasCounter = 0

    /**
     * AsyncTask runs this on a worker thread, so the whole cleanup happens off the main thread;
     * the result is always null.
     */
    override fun doInBackground(vararg params: Void?): Void? {
        Logger.debug(OldDataCleanup::class.java, "start Cleanup")
        clean()
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
    }

    companion object {
        /**
         * The three conditions passed to where are combined, so all must hold for a row to be
         * deleted.
         */
        private fun deleteStaleConfigurations(cal: Calendar, wrapper: DatabaseWrapper) {
            SQLite.delete(Configuration::class.java)
                    .where(Configuration_Table.configLockedProperty.eq(false),
                            Configuration_Table.jsonParcedProperty.eq(false),
                            Configuration_Table.deliveredProperty.lessThan(cal.time))
                    .execute(wrapper)
        }

        /**
         * Reads as RECEIVED_DATE < cutoff OR (RECEIVED_DATE IS NULL AND ADDITIONAL_INFO IS NULL).
         * A push received after the cutoff is kept whatever its additional info.
         */
        private fun deleteOldGcmPushes(cal: Calendar, wrapper: DatabaseWrapper) {
            SQLite.delete(GcmPush::class.java)
                    .where(GcmPush_Table.RECEIVED_DATE.lessThan(cal.time))
                    .or(OperatorGroup.clause().and(GcmPush_Table.RECEIVED_DATE.isNull()).and(GcmPush_Table.ADDITIONAL_INFO.isNull()))
                    .execute(wrapper)
        }

        /**
         * Appends to the caller's list, so the results are still there after the transaction
         * lambda returns.
         */
        private fun loadGeoFences(fences: ArrayList<GeoFence>, stringQuery: StringQuery<GeoFence>, wrapper: DatabaseWrapper) {
            fences.addAll(stringQuery.queryList(wrapper))
        }

        /**
         * Any of the three states qualifies for deletion; linkages in other states are kept.
         */
        private fun deleteInactiveLinkages(wrapper: DatabaseWrapper) {
            SQLite.delete(Linkage::class.java)
                    .where(Linkage_Table.linkageStateProperty.eq(LinkageState.Blocked))
                    .or(Linkage_Table.linkageStateProperty.eq(LinkageState.Declined))
                    .or(Linkage_Table.linkageStateProperty.eq(LinkageState.Deleted))
                    .execute(wrapper)
        }

        /**
         * A null deleteDate keeps the row; otherwise the row goes once that date is earlier than
         * the current time.
         */
        private fun deleteOldStateUploads(wrapper: DatabaseWrapper) {
            SQLite.delete(StateUpload::class.java)
                    .where(StateUpload_Table.deleteDateProperty.isNotNull(),
                            StateUpload_Table.deleteDateProperty.lessThan(Date()))
                    .execute(wrapper)
        }
    }
}
