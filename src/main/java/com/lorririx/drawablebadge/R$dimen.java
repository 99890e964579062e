/*
 * Holds two fixed int constants in an abstract class with no other members.
 */
package com.lorririx.drawablebadge;

public abstract class R$dimen {

    public static final int a = 2131165348;
    public static final int b = 2131165349;
}
