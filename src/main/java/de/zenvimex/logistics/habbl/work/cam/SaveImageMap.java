/*
 * Holds bitmaps waiting to be saved, each mapped to its EXIF orientation, or -1 for none.
 */
package de.zenvimex.logistics.habbl.work.cam;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SaveImageMap {

    public Map<Bitmap, Integer> orientations;

    public SaveImageMap() {
        orientations = new HashMap<>();
    }

}
