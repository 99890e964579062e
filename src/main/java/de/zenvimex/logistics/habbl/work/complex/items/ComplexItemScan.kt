package de.zenvimex.logistics.habbl.work.complex.items

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import de.zenvimex.logistics.habbl.work.complex.FrgStateComplex
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner

/**
 * An abstract class used for [ComplexItem]s backed by scan data (Barcodes, CargoScans, BorderoPositions, KvStates).
 * It provides default functionality for a few [ComplexItem] - Functions:
 * an empty subtitle, the fragment manager of an [ActCodeScanner] and a constant order.
 */

abstract class ComplexItemScan : ComplexItem() {
    /**
     * Returns an empty string rather than null, so callers always get a subtitle.
     */
    override fun getSubtitle(): String? {
        return ""
    }

    /**
     * Always returns 1 regardless of the other item, so sorting imposes no meaningful order among
     * scan items.
     */
    override fun compareTo(other: ComplexItem): Int {
        return 1
    }

    /**
     * Inside the code scanner, fragments go to the manager that the scanner activity supplies, not
     * to its support fragment manager.
     */
    override fun getFragmentManager(activity: FragmentActivity?): FragmentManager? {
        if (activity is ActCodeScanner)
            return activity.activityFragmentManager
        return if (activity != null) activity.supportFragmentManager else null
    }

    /**
     * Clears the link only if it still points to this complex, so a newer complex attached later
     * is not removed.
     */
    override fun detachFrom(activity: FragmentActivity?, complex: FrgStateComplex?) {
        if (activity is ActCodeScanner && activity.stateComplex == complex)
            activity.stateComplex = null
    }

    override fun attachTo(activity: FragmentActivity?, complex: FrgStateComplex?) {
        if (activity is ActCodeScanner)
            activity.stateComplex = complex
    }
}
