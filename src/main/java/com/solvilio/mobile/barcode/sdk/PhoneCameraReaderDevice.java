/*
 * Wraps a DataManSystem that decodes through the phone camera at the given preview size. The
 * constructors differ only in which createDataManSystemOverCamera overload they call, adding a tap
 * area layout and job run or edit files, before handing the result to initDMS. The camera is
 * reported as always available, so availability listening is not offered.
 */
package com.solvilio.mobile.barcode.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.solvilio.dataman.sdk.DataManSystem;

/**
 * PhoneCameraReaderDevice is a phone-backed {@link ReaderDevice} facilitating
 * barcode decoding over the phone's camera.
 * 
 * 
 */
class PhoneCameraReaderDevice extends ReaderDevice {
    @Override
    protected void connectImpl() {
        // Uses the inherited dms field; the constructors only pass their local DataManSystem to
        // initDMS.
        dms.connect();
    }

    @Override
    public Availability getAvailability() {
        return Availability.AVAILABLE;
    }

    @Override
    public boolean startAvailabilityListening() {
        // False tells callers no availability events will arrive; stopAvailabilityListening below
        // has nothing to undo.
        return false;
    }

    @Override
    public void stopAvailabilityListening() {
    }

    PhoneCameraReaderDevice(Context context, int previewWidth, int previewHeight) {
        super();
        DataManSystem dms = DataManSystem.createDataManSystemOverCamera(context, previewWidth, previewHeight);
        initDMS(dms);
    }

    PhoneCameraReaderDevice(Context context, int previewWidth, int previewHeight, ViewGroup tapAreaLayout) {
        super();
        DataManSystem dms = DataManSystem.createDataManSystemOverCamera(context, previewWidth, previewHeight,
                tapAreaLayout);
        initDMS(dms);
    }

    PhoneCameraReaderDevice(Context context, int previewWidth, int previewHeight, ViewGroup tapAreaLayout, String jobRunFile) {
        super();
        DataManSystem dms = DataManSystem.createDataManSystemOverCamera(context, previewWidth, previewHeight,
                tapAreaLayout, jobRunFile);
        initDMS(dms);
    }

    PhoneCameraReaderDevice(Context context, int previewWidth, int previewHeight, ViewGroup tapAreaLayout, String jobRunFile, String jobEditFile) {
        super();
        DataManSystem dms = DataManSystem.createDataManSystemOverCamera(context, previewWidth, previewHeight, tapAreaLayout, jobRunFile, jobEditFile);
        initDMS(dms);
    }
}
