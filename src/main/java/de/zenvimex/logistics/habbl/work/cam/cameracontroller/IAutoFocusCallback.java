/*
 * Receives the result of an autofocus run as a single boolean.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller;

public interface IAutoFocusCallback {
    void onAutoFocus(boolean status);
}
