/*
 * Base screen for the camera. onCreate builds a CameraLogic from the element id in the launch
 * intent, and the other members delegate to it. The logic exists only after onCreate has found
 * intent extras, so every use goes through a null-safe call. navigate asks for a due bulk send,
 * and onPause forces any pending one out.
 */
package de.zenvimex.logistics.habbl.work.cam

import android.os.Bundle

import com.evernote.android.state.State

import de.zenvimex.logistics.habbl.work.HabblActivity
import de.zenvimex.logistics.habbl.work.appnavigation.Navigable
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder

/**
 * base class for the camera activity
 */
abstract class CameraActivity
constructor(layoutId: Int, toolbarBuilder: ToolbarBuilder) : HabblActivity(layoutId, toolbarBuilder), Navigable {
    private var cameraLogic : CameraLogic? = null

    fun getCameraLogic(): CameraLogic? = cameraLogic

    /** The element can be worked: its order is not opened in read mode (as Element reads it). */
    fun isEditable(): Boolean {
        var editable = false
        // Read inside a database transaction; false when there is no logic, element or
        // configuration.
        App.getDatabase().executeTransaction { wrapper -> editable = cameraLogic?.element?.getConfiguration(wrapper)?.readModeConfigActive == false }
        return editable
    }
    @State
    var isInitialActivity: Boolean = false

    private fun createCameraLogic(extras: Bundle?, savedInstanceState: Bundle?) {
        var elementId : String? = null

        if (extras != null) {
            if(extras.containsKey("elementid"))elementId = extras.getString("elementid")
            // A saved instance state's element id wins over the intent's, but it is only checked
            // when the intent has extras.
            if ((savedInstanceState != null) && savedInstanceState.containsKey("elementid"))
                elementId = savedInstanceState.getString("elementid")
        }
        // Built even with a null id; CameraLogic then has no element.
        cameraLogic = CameraLogic(elementId)
    }

    override fun navigate() {
        cameraLogic?.tryBulkSend()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            createCameraLogic(extras,savedInstanceState)
            isInitialActivity = extras.getBoolean("INITIAL_ELEMENT_ACTIVITY")
        }
    }

    override fun onPause() {
        super.onPause()
        cameraLogic?.flushBulkSend()
    }
}
