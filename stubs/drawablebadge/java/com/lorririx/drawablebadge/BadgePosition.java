// Stands in for the DrawableBadge library's badge position (not served by any registry here):
// only the corner the app asks for.
package com.lorririx.drawablebadge;

public enum BadgePosition {
    /**
     * The library also offers other corners and a centre position.
     */
    TOP_RIGHT
}
