package de.zenvimex.logistics.habbl.work.helper

abstract class GlobalsKotlin {
    companion object {


        /**
         * Checks whether the first given object is equal to the second.
         *
         *
         * If both objects are `null`, they are considered equal.
         *
         * @param obj1 The first object to compare.
         * @param obj2 The second object to compare.
         * @return `true` if the objects are equal; `false`
         * otherwise.
         */
        fun areEqual(obj1: Any?, obj2: Any?): Boolean {
            if (obj1 == null && obj2 == null) return true
            // If exactly one side is null the result is false. Otherwise equals decides, so
            // areEqual(1, null) is false and areEqual(1, 1) is true.
            return if (obj1 == null != (obj2 == null)) false else obj1 == obj2
        }
    }
}
