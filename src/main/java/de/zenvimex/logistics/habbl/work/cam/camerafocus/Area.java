/*
 * Pairs a focus rectangle with a weight; AutoFocusControl builds one in the camera's -1000..1000
 * space with weight 1000.
 */
package de.zenvimex.logistics.habbl.work.cam.camerafocus;

import android.graphics.Rect;

/**
 * Represents focus areas on camera.
 */
public class Area
{

    public final Rect rect;
    public final int weight;

    public Area(Rect rect, int weight)
    {
        this.rect = rect;
        this.weight = weight;
    }
}
