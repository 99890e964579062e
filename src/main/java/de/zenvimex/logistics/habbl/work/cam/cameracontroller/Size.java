/*
 * An immutable width and height pair that is serializable. Two instances are equal when both
 * values match.
 */
package de.zenvimex.logistics.habbl.work.cam.cameracontroller;

import java.io.Serializable;

public class Size implements Serializable {
    public final int width;
    public final int height;


    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if( !( o instanceof Size ) )
            return false;
        Size that = (Size)o;
        return this.width == that.width && this.height == that.height;
    }

    @Override
    public int hashCode() {
        // must override this, as we override equals()
        //noinspection UnnecessaryLocalVariable
        int result = width ^ height;
        return result;
    }
}
