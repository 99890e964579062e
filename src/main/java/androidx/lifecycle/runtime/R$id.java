/*
 * Holds one integer constant, a, in an abstract class.
 */
package androidx.lifecycle.runtime;

public abstract class R$id {
    public static final int a = 2131363227;

    public R$id() {
        super();
    }
}
