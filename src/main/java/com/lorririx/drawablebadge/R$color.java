/*
 * Holds three fixed int constants in an abstract class with no other members.
 */
package com.lorririx.drawablebadge;

public abstract class R$color {

    public static final int a = 2131099914;
    public static final int b = 2131099915;
    public static final int c = 2131099916;
}
