/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey, part of the small in-memory
 * replacement of the Realm calls this app makes (Realm's native library does not load on a JVM).
 * Marks the field that copyToRealmOrUpdate matches stored objects on.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
