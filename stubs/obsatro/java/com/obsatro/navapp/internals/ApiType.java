// Stand-in for a type of the navigation-app client SDK com.obsatro.navapp, absent from the tree (not served by any registry).
package com.obsatro.navapp.internals;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** How an API method uses its callback: called once, registered, or unregistered. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApiType {
    Type value();

    enum Type {
        ONESHOT,
        REGISTER,
        UNREGISTER
    }
}
