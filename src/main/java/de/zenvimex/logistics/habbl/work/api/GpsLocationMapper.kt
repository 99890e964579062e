package de.zenvimex.logistics.habbl.work.api

import de.zenvimex.logistics.habbl.work.database.GpsLocation
import java.util.Date
import io.swagger.client.model.GpsLocation as GpsLocationDto

/**
 * Turns the stored GPS fixes (database.GpsLocation) into the DTOs that GpsApi uploads, one DTO
 * per fix in the same order. GpsUploader fills it once per batch and resets it after each post.
 */
class GpsLocationMapper {

    val locations: MutableList<GpsLocationDto> = ArrayList()

    fun setLocations(gpsLocations: List<GpsLocation>?) {
        locations.clear()
        gpsLocations?.forEach { locations.add(toDto(it)) }
    }

    fun reset() {
        locations.clear()
    }

    private fun toDto(location: GpsLocation): GpsLocationDto {
        val dto = GpsLocationDto()
        dto.latitude = location.latitude
        dto.longitude = location.longitude
        dto.altitude = location.altitude
        dto.accuracy = location.accuracy
        dto.speed = location.speed
        dto.angle = location.bearing.toFloat()
        dto.provider = location.provider
        // the time of the fix on the device
        dto.clientDate = Date(location.time)
        return dto
    }
}
