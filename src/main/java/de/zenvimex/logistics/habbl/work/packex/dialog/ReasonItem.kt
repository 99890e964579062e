/*
 * Holds a reason state and its mutable chosen count.
 */
package de.zenvimex.logistics.habbl.work.packex.dialog

import de.zenvimex.logistics.habbl.work.database.types.KvState
import java.io.Serializable

data class ReasonItem(val kvState: KvState, var count: Int) : Serializable
