package com.solvilio.dataman.sdk;

/**
 * Bit flags to configure the camera preview.
 */
public class PreviewOption {
    /**
     * No options.
     */
    public static final int DEFAULTS = 0;

    /**
     * Hide the zoom button.
     */
    public static final int NO_ZOOM_BUTTON = (1);

    /**
     * Hide the illumination button.
     */
    public static final int NO_ILLUMINATION_BUTTON = (2);

    /**
     * For use with hardware triggers.
     */
    public static final int HARDWARE_TRIGGER = (4);

    /**
     * Start with the preview paused.
     */
    public static final int PAUSED = (8);

    /**
     * Always show the preview.
     */
    public static final int ALWAYS_SHOW = (16);

    /**
     * Request high resolution camera frames.
     */
    public static final int HIGH_RESOLUTION = (64);


    /**
     * Request a higher camera frame rate.
     */
    public static final int HIGH_FRAME_RATE = 128;
}
