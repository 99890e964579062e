/*
 * Holds a title's horizontal, top and bottom padding, fixed at construction since there are no
 * setters. Equality and hashing cover all three fields, so two instances with the same numbers are
 * interchangeable, and the class can be stored wherever a Serializable value is required.
 */
package de.zenvimex.logistics.habbl.work.toolbar;

import java.io.Serializable;

public final class TitlePadding implements Serializable {
    private int horizontalPadding;
    private int topPadding;
    private int bottomPadding;

    public TitlePadding(int horizontalPadding, int topPadding, int bottomPadding) {
        this.horizontalPadding = horizontalPadding;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    public final int getBottomPadding() {
        return this.bottomPadding;
    }

    public final int getHorizontalPadding() {
        return this.horizontalPadding;
    }

    public final int getTopPadding() {
        return this.topPadding;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TitlePadding)) {
            return false;
        } else {
            TitlePadding padding = (TitlePadding) other;
            if (this.horizontalPadding != padding.horizontalPadding) {
                return false;
            } else if (this.topPadding != padding.topPadding) {
                return false;
            } else {
                return this.bottomPadding == padding.bottomPadding;
            }
        }
    }

    public int hashCode() {
        // Example: (2, 3, 4) hashes to (2*31+3)*31+4 = 2019. Field order matters, so (3, 2, 4)
        // gives (3*31+2)*31+4 = 2949.
        return ((this.horizontalPadding * 31 + this.topPadding) * 31) + this.bottomPadding;
    }

    public String toString() {
        return "TitlePadding(horizontalPadding=" + this.horizontalPadding + ", topPadding=" + this.topPadding + ", bottomPadding=" + this.bottomPadding + ")";
    }
}
