/*
 * Wraps one picture with a selected flag that starts false and lives only as long as this object.
 */
package de.zenvimex.logistics.habbl.work.gallery

import de.zenvimex.logistics.habbl.work.database.types.CameraPicture

/**
 * One cell of the gallery: a picture of the element and whether it is selected.
 */
class GalleryData(private val image: CameraPicture) {
    private var selected = false

    fun getImage(): CameraPicture = image

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
