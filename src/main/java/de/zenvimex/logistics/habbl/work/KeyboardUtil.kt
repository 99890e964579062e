/*
 * Holds the app-wide keyboard visibility flag and mirrors each change into LiveData using
 * postValue, which may be called from any thread.
 */
package de.zenvimex.logistics.habbl.work

import androidx.lifecycle.MutableLiveData

class KeyboardUtil private constructor() {

    var isKeyboardVisible = false
        private set
    @Transient
    val visibleLiveData = MutableLiveData(isKeyboardVisible)

    fun setKeyboardVisible(visible: Boolean) {
        isKeyboardVisible = visible
        visibleLiveData.postValue(isKeyboardVisible)
    }

    companion object {
        @JvmStatic
        val instance = KeyboardUtil()
    }
}
