/*
 * Marks fields with a translate flag that defaults to false; runtime retention keeps it readable
 * by reflection.
 */
package de.zenvimex.logistics.habbl.work.helper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Anno {
	boolean translate() default false;
}
