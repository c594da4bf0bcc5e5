// Stand-in for Realm's io.realm.annotations.PrimaryKey (the served library needs a Gradle bytecode transformer
// and Android-only native code): marks the field that copyToRealmOrUpdate matches rows on.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
