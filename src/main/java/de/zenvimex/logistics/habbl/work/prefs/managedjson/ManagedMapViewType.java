/*
 * Declares a source-retained annotation with a nested singleton Companion whose mapViewType passes
 * 0 through 4 through unchanged. For example, 3 returns 3, while 7 or -1 returns 1.
 */
package de.zenvimex.logistics.habbl.work.prefs.managedjson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so reflection never sees it.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ManagedMapViewType {
    Companion COMPANION = Companion.instance;

    final class Companion {

        static final ManagedMapViewType.Companion instance = new ManagedMapViewType.Companion();

        private Companion() {
        }

        // Values outside 0..4 fall back to 1.
        public final int mapViewType(int valueType) {
            switch (valueType) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                default:
                    break;
            }

            return 1;
        }
    }
}
