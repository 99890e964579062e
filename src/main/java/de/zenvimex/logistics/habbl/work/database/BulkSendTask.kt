/*
 * Stores a task row in DBFlow, keyed by the pair elementId and contextKey, with an optional
 * configId and two timestamps that DateConverter writes to the creationDateDB and
 * modificationDateDB columns. Both save overloads stamp modificationDate on every call and fill
 * creationDate only while it is null, while update refreshes modificationDate alone. The companion
 * converter joins the two key values into one cache key.
 */
package de.zenvimex.logistics.habbl.work.database

import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.converter.DateConverter
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import java.io.Serializable
import java.util.Date

@Table(
		database = HabblDataBase::class
)
class BulkSendTask(
		@PrimaryKey
		var elementId: String? = null,

		@PrimaryKey
		var contextKey: String = "0",

		@Column(
				defaultValue = "null"
		)
		var configId: String? = null,

		@Column(
				name = "creationDateDB",
				typeConverter = DateConverter::class
		)
		var creationDate: Date? = null,

		@Column(
				name = "modificationDateDB",
				typeConverter = DateConverter::class
		)
		var modificationDate: Date? = null
) : BaseModel(), Serializable {

	/**
	 * Builds an empty task with elementId null, while contextKey still gets its default "0", for
	 * code that needs a no-argument constructor.
	 */
	constructor() : this(null)

	override fun save(): Boolean {
		modificationDate = Date()
		// Set only once, so a task saved again keeps its first creation time while
		// modificationDate moves on.
		if (creationDate == null)
			creationDate = Date()
		return super.save()
	}

	override fun save(wrapper: DatabaseWrapper): Boolean {
		modificationDate = Date()
		if (creationDate == null)
			creationDate = Date()
		return super.save(wrapper)
	}

	override fun update(wrapper: DatabaseWrapper): Boolean {
		modificationDate = Date()
		return super.update(wrapper)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is BulkSendTask) return false

		if (elementId != other.elementId) return false
		if (contextKey != other.contextKey) return false
		if (configId != other.configId) return false
		if (creationDate != other.creationDate) return false
		if (modificationDate != other.modificationDate) return false

		return true
	}

	/**
	 * Both timestamps feed the hash, so it changes after every save or update, and lookups in a
	 * hash set or map made with the old hash miss the instance.
	 */
	override fun hashCode(): Int {
		var result = elementId?.hashCode() ?: 0
		result = 31 * result + contextKey.hashCode()
		result = 31 * result + (configId?.hashCode() ?: 0)
		result = 31 * result + (if (creationDate != null) creationDate.hashCode() else 0)
		result = 31 * result + if (modificationDate != null) modificationDate.hashCode() else 0
		return result
	}

	override fun toString(): String {
		return "BulkSendTask(elementId=$elementId, contextKey=$contextKey, configId=$configId, creationDate=$creationDate, modificationDate=$modificationDate)"
	}

	companion object {
		@JvmField
		val multiKeyConverter = IMultiKeyCacheConverter<String> {
			return@IMultiKeyCacheConverter buildCacheKey(*it)
		}

		/**
		 * Reads only the first two values, so callers must pass at least two; for example
		 * elementId "E7" and contextKey "0" give the key "E7,0".
		 */
		private fun buildCacheKey(vararg values: Any?) = "${values[0]},${values[1]}"
	}
}
