/*
 * Stores GPS fixes in DBFlow with an autoincrement id, position, accuracy, bearing, speed,
 * provider and fix time, plus a modificationDate that insert, save and update all stamp before
 * handing off to BaseModel. A fix can be built straight from an Android Location. Sorting uses the
 * fix time alone, while equals and hashCode compare every field.
 */
package de.zenvimex.logistics.habbl.work.database

import android.location.Location
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.converter.DateConverter
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import java.io.Serializable
import java.util.Date

@Table(
		database = HabblDataBase::class
)
class GpsLocation(

		@PrimaryKey(
				autoincrement = true
		)
		@JvmField var locationId: Long = 0,

		@JvmField var accuracy: Float = 0f,

		@JvmField var altitude: Double = 0.0,

		@JvmField var bearing: Double = 0.0,

		@JvmField var latitude: Double = 0.0,

		@JvmField var longitude: Double = 0.0,

		@JvmField var provider: String = "",

		@JvmField var speed: Float = 0f,

		@JvmField var time: Long = 0,

		@Column(
				name = "modificationDateDB",
				typeConverter = DateConverter::class
		)
		@JvmField var modificationDate: Date? = null
) : BaseModel(), Serializable, Comparable<GpsLocation> {

	/**
	 * Copies the Location's values, widening its float bearing to Double and turning a null
	 * provider into an empty string; locationId stays 0 so the autoincrement key is assigned on
	 * insert, and modificationDate stays null until the first write.
	 */
	constructor(location: Location) : this(
			accuracy = location.accuracy,
			altitude = location.altitude,
			bearing = location.bearing.toDouble(),
			latitude = location.latitude,
			longitude = location.longitude,
			provider = location.provider ?: "",
			speed = location.speed,
			time = location.time
	)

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

	/**
	 * Orders by fix time alone, so two fixes taken at the same millisecond compare as 0 even when
	 * equals says they differ; time 1000 against 2000 gives a negative result.
	 */
	override fun compareTo(other: GpsLocation): Int {
		return time.compareTo(other.time)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other !is GpsLocation) return false

		if (locationId != other.locationId) return false
		// Floating fields are compared with compareTo rather than ==, which treats NaN as equal to
		// itself and 0.0 as different from -0.0, matching the bit-based hashCode used below.
		if (accuracy.compareTo(other.accuracy) != 0) return false
		if (altitude.compareTo(other.altitude) != 0) return false
		if (bearing.compareTo(other.bearing) != 0) return false
		if (latitude.compareTo(other.latitude) != 0) return false
		if (longitude.compareTo(other.longitude) != 0) return false
		if (provider != other.provider) return false
		if (speed.compareTo(other.speed) != 0) return false
		if (time != other.time) return false
		if (modificationDate != other.modificationDate) return false

		return true
	}

	override fun hashCode(): Int {
		var result = locationId.hashCode()
		result = 31 * result + accuracy.hashCode()
		result = 31 * result + altitude.hashCode()
		result = 31 * result + bearing.hashCode()
		result = 31 * result + latitude.hashCode()
		result = 31 * result + longitude.hashCode()
		result = 31 * result + provider.hashCode()
		result = 31 * result + speed.hashCode()
		result = 31 * result + time.hashCode()
		result = 31 * result + (modificationDate?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "GpsLocation(id=$locationId, accuracy=$accuracy, altitude=$altitude, bearing=$bearing, latitude=$latitude, longitude=$longitude, provider=$provider, speed=$speed, time=$time, modificationDate=$modificationDate)"
	}
}
