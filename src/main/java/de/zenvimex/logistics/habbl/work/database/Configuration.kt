/*
 * Persists one configuration with DBFlow: identity and language fields, dates for its accept,
 * decline, delivery and measuring-point steps, progress counters, mode flags and a cascading
 * foreign key to an Element. Its rules are not a column; they sit in a private list that getRules
 * fills lazily from the Rule table by configurationId, and that setRules, resetCache and addRule
 * change in memory. insert, save and update stamp modificationDate before handing off to
 * BaseModel. Parcelling sends only the id and the receiving side reloads every other field from
 * the database, while delete clears the model cache and then deletes through the element.
 */
package de.zenvimex.logistics.habbl.work.database

import android.os.Parcel
import android.os.Parcelable
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.ForeignKey
import com.raizlabs.android.dbflow.annotation.ForeignKeyAction
import com.raizlabs.android.dbflow.annotation.ForeignKeyReference
import com.raizlabs.android.dbflow.annotation.Ignore
import com.raizlabs.android.dbflow.annotation.OneToMany
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.converter.DateConverter
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.ModelAdapter
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.FileCleanupHelper
import java.io.Serializable
import java.util.Date

/**
 * Rows cascade with the referenced Element: updating or deleting that element's row updates or
 * deletes this one through the elementId foreign key. equals, hashCode and toString cover every
 * constructor field but not the rules list.
 */
@Table(
		database = HabblDataBase::class
)
class Configuration(

		@PrimaryKey
		@JvmField var configurationId: String? = null,

		@JvmField var appConfigurationId: String? = null,

		@JvmField var owningIdentityPrincipalId: String? = null,
		@JvmField var owningIdentityPrincipalName: String? = null,
		@JvmField var executingIdentityPrincipalId: String? = null,

		@Column(
				name = "creationDateGroupDB",
				typeConverter = DateConverter::class
		)
		@JvmField var creationDateGroup: Date? = null,

		@JvmField var language: String? = null,

		@Column(
				name = "acceptedDB",
				typeConverter = DateConverter::class
		)
		@JvmField var accepted: Date? = null,

		@JvmField var autoAccepted: Boolean = false,

		@Column(
				name = "declinedDB",
				typeConverter = DateConverter::class
		)
		@JvmField var declined: Date? = null,

		@Column(
				name = "deliveredDB",
				typeConverter = DateConverter::class
		)
		@JvmField var delivered: Date? = null,

		@Column(
				name = "measuringPointStartedDB",
				typeConverter = DateConverter::class
		)
		@JvmField var measuringPointStarted: Date? = null,

		@Column(
				name = "measuringPointDoneDB",
				typeConverter = DateConverter::class
		)
		@JvmField var measuringPointDone: Date? = null,

		@Column(
				name = "creationDateDB",
				typeConverter = DateConverter::class
		)
		@JvmField var creationDate: Date? = null,

		@JvmField var jsonParsed: Boolean = false,

		@JvmField var pendingDeletion: Boolean = false,

		@JvmField var allowReadMode: Boolean = false,

		@JvmField var progress: Int = 0,

		@JvmField var max: Int = 0,

		@JvmField var progressState: Int = 0,

		@ForeignKey(
				references = [ForeignKeyReference(
						columnName = "elementId",
						foreignColumnName = "elementId"
				)],
		onUpdate = ForeignKeyAction.CASCADE,
		onDelete = ForeignKeyAction.CASCADE)
		@JvmField var element: Element? = null,

		@JvmField var readModeConfigActive: Boolean = false,

		@JvmField var processRulesMode: Boolean = false,

		@JvmField var justReadToggleStateId: Long = 0,

		@JvmField var configLocked: Boolean = false,

		@JvmField var autoAcceptDispatching: Boolean = false,

		@JvmField var infoText: String? = null,

		@Column(
				name = "modificationDateDB",
				typeConverter = DateConverter::class
		)
		@JvmField var modificationDate: Date? = null)
	: BaseModel(), Serializable, Parcelable {

	// Excluded from the table by @Ignore; null means not loaded yet, and getRules treats an empty
	// list the same way.
	@Ignore
	private var rules: MutableList<Rule>? = null

	// With Method.ALL, DBFlow's generated adapter also calls this getter when it loads, saves or
	// deletes the configuration, so the rules follow those operations.
	@OneToMany(methods = [OneToMany.Method.ALL], variableName = "rules")
	fun getRules(databaseWrapper: DatabaseWrapper): MutableList<Rule> {
		// Queries again whenever the cache is null or empty, so a configuration with no stored
		// rules hits the database on each call; once the list holds at least one rule it is
		// returned as is, even if it holds only rules added through addRule and not yet saved.
		if (rules == null || rules!!.isEmpty()) {
			rules = SQLite.select().from(Rule::class.java)
					.where(Rule_Table.configurationIdProperty.eq(configurationId))
					.queryList(databaseWrapper)
		}
		return rules!!
	}

	// Replaces the cached list outright; passing null makes the next getRules call query the
	// table.
	fun setRules(rules: MutableList<Rule>?) {
		this.rules = rules
	}

	fun resetCache() {
		rules = null
	}

	// Creates the list on first use so a rule can be added before any load; this method keeps the
	// rule in memory only and writes nothing.
	fun addRule(rule: Rule) {
		if (rules == null)
			rules = ArrayList()
		rules?.add(rule)
	}

	// Only modificationDate is stamped here; creationDate is left as the caller set it.
	override fun insert(databaseWrapper: DatabaseWrapper): Long {
		modificationDate = Date()
		return super.insert(databaseWrapper)
	}

	override fun save(databaseWrapper: DatabaseWrapper): Boolean {
		modificationDate = Date()
		return super.save(databaseWrapper)
	}

	override fun update(databaseWrapper: DatabaseWrapper): Boolean {
		modificationDate = Date()
		return super.update(databaseWrapper)
	}

	// Compares element with its own equals, so the result also depends on how Element defines
	// equality.
	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is Configuration) return false

		if (configurationId != other.configurationId) return false
		if (appConfigurationId != other.appConfigurationId) return false
		if (owningIdentityPrincipalId != other.owningIdentityPrincipalId) return false
		if (owningIdentityPrincipalName != other.owningIdentityPrincipalName) return false
		if (executingIdentityPrincipalId != other.executingIdentityPrincipalId) return false
		if (creationDateGroup != other.creationDateGroup) return false
		if (language != other.language) return false
		if (accepted != other.accepted) return false
		if (autoAccepted != other.autoAccepted) return false
		if (declined != other.declined) return false
		if (delivered != other.delivered) return false
		if (measuringPointStarted != other.measuringPointStarted) return false
		if (measuringPointDone != other.measuringPointDone) return false
		if (creationDate != other.creationDate) return false
		if (jsonParsed != other.jsonParsed) return false
		if (pendingDeletion != other.pendingDeletion) return false
		if (allowReadMode != other.allowReadMode) return false
		if (progress != other.progress) return false
		if (max != other.max) return false
		if (progressState != other.progressState) return false
		if (element != other.element) return false
		if (readModeConfigActive != other.readModeConfigActive) return false
		if (processRulesMode != other.processRulesMode) return false
		if (justReadToggleStateId != other.justReadToggleStateId) return false
		if (configLocked != other.configLocked) return false
		if (autoAcceptDispatching != other.autoAcceptDispatching) return false
		if (infoText != other.infoText) return false
		if (modificationDate != other.modificationDate) return false

		return true
	}

	// Folds every field in with the factor 31, mapping null to 0 and booleans to 1 or 0; for
	// example a configuration whose only set values are configurationId and autoAccepted = true
	// starts at the id's hash, adds 1 at the autoAccepted step, and then keeps multiplying by 31
	// for the remaining zero fields.
	override fun hashCode(): Int {
		var result = configurationId?.hashCode() ?: 0
		result = 31 * result + (appConfigurationId?.hashCode() ?: 0)
		result = 31 * result + (owningIdentityPrincipalId?.hashCode() ?: 0)
		result = 31 * result + (owningIdentityPrincipalName?.hashCode() ?: 0)
		result = 31 * result + (executingIdentityPrincipalId?.hashCode() ?: 0)
		result = 31 * result + (creationDateGroup?.hashCode() ?: 0)
		result = 31 * result + (language?.hashCode() ?: 0)
		result = 31 * result + (accepted?.hashCode() ?: 0)
		result = 31 * result + (if (autoAccepted) 1 else 0)
		result = 31 * result + (declined?.hashCode() ?: 0)
		result = 31 * result + (delivered?.hashCode() ?: 0)
		result = 31 * result + (measuringPointStarted?.hashCode() ?: 0)
		result = 31 * result + (measuringPointDone?.hashCode() ?: 0)
		result = 31 * result + (creationDate?.hashCode() ?: 0)
		result = 31 * result + (if (jsonParsed) 1 else 0)
		result = 31 * result + (if (pendingDeletion) 1 else 0)
		result = 31 * result + (if (allowReadMode) 1 else 0)
		result = 31 * result + progress
		result = 31 * result + max
		result = 31 * result + progressState
		result = 31 * result + (element?.hashCode() ?: 0)
		result = 31 * result + (if (readModeConfigActive) 1 else 0)
		result = 31 * result + (if (processRulesMode) 1 else 0)
		result = 31 * result + justReadToggleStateId.hashCode()
		result = 31 * result + (if (configLocked) 1 else 0)
		result = 31 * result + (if (autoAcceptDispatching) 1 else 0)
		result = 31 * result + (infoText?.hashCode() ?: 0)
		result = 31 * result + (modificationDate?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "Configuration(id=$configurationId, appConfigurationId=$appConfigurationId, owningIdentityPrincipalId=$owningIdentityPrincipalId, owningIdentityPrincipalName=$owningIdentityPrincipalName, executingIdentityPrincipalId=$executingIdentityPrincipalId, creationDateGroup=$creationDateGroup, language=$language, accepted=$accepted, autoAccepted=$autoAccepted, declined=$declined, delivered=$delivered, measuringPointStarted=$measuringPointStarted, measuringPointDone=$measuringPointDone, creationDate=$creationDate, jsonParced=$jsonParsed, pendingDeletion=$pendingDeletion, allowReadMode=$allowReadMode, progress=$progress, max=$max, progressState=$progressState, element=$element, readModeConfigActive=$readModeConfigActive, processRulesMode=$processRulesMode, justReadToggleStateId=$justReadToggleStateId, configLocked=$configLocked, autoAcceptDispatching=$autoAcceptDispatching, infoText=$infoText, modificationDate=$modificationDate)"
	}

	fun deleteElementFiles() {
		FileCleanupHelper.deleteElementFiles(element, false)
	}

	// Gives the hash of appConfigurationId, or 0 when it is null, so a missing id and an id whose
	// hash is 0 look alike.
	val appConfigurationHash: Int
		get() {
		if (appConfigurationId != null) {
			return appConfigurationId!!.hashCode()
		} else {
			return 0
		}
	}

	// Drops the configuration from the model cache when an id is set, then its element deletes the
	// order (configuration and rows) from the database.
	fun delete() {
		val configurationAdapter = FlowManager.getInstanceAdapter(Configuration::class.java) as ModelAdapter<*>
		// The cache entry is removed first so lookups by this id can no longer return the
		// in-memory instance after the rows are gone.
		configurationId?.let {
			configurationAdapter.getModelCache()
					.removeModel(configurationId!!)
		}
		// Without an element no row is deleted, and only the cache entry is dropped.
		element?.deleteFromDatabase()
	}

	// only the id is parcelled, the remaining fields are loaded from the database
	private constructor(parcel: Parcel) : this() {
		configurationId = parcel.readString()

		// The load runs synchronously while unparcelling, in a transaction on the app database, so
		// the row must already exist under this id for the other fields to be filled.
		App.getDatabase().executeTransaction {
			load(it)
		}
	}

	// Returns 0 since the parcel carries no file descriptors.
	override fun describeContents() = 0

	// Must stay in step with the parcel constructor, which reads exactly one string back.
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(configurationId)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Configuration> {
			override fun createFromParcel(parcel: Parcel): Configuration {
				return Configuration(parcel)
			}

			// Gives an array of the requested size filled with nulls, as Parcelable.Creator
			// requires.
			override fun newArray(size: Int): Array<Configuration?> {
				return arrayOfNulls(size)
			}
		}
	}
}
