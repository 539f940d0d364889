/*
 * Holds ClassId constants built from JVM annotation names and checks a compiled Kotlin class's
 * annotations by running a BuiltInClassVisitor over them, then reading back the shared boolean
 * that the visitor may set.
 */
package app.core

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

object BuiltInClassIds {

    val builtInsClassId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

    /**
     * Six names, each wrapped as a top-level ClassId and kept in a Set for membership checks.
     */
    val builtInClassIds: Set<ClassId> = listOf(
        JvmAnnotationNames.METADATA_FQ_NAME,
        JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
        JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
        JvmAnnotationNames.TARGET_ANNOTATION,
        JvmAnnotationNames.RETENTION_ANNOTATION,
        JvmAnnotationNames.DOCUMENTED_ANNOTATION
    )
        .map { ClassId.topLevel(it) }
        .toSet()

    fun containsBuiltInClass(klass: KotlinJvmBinaryClass): Boolean {
        // Shared with the visitor; it stays false unless a matching annotation is visited before
        // the read below.
        val contains = Ref.BooleanRef()
        klass.loadClassAnnotations(BuiltInClassVisitor(contains), null)
        return contains.element
    }

}
