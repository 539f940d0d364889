// Stand-in for Firebase Realtime Database's annotation (the SDK is not served by the registry):
// a class so marked ignores unknown keys when a snapshot is mapped onto it.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
