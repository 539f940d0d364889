package app.core

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

object BuiltInClassIds {

    val builtInsClassId: ClassId = ClassId.topLevel(fw3.j)

    val builtInClassIds: Set<ClassId> = listOf(fw3.a, fw3.l, fw3.m, fw3.d, fw3.f, fw3.i)
        .map { ClassId.topLevel(it) }
        .toSet()

    fun containsBuiltInClass(klass: KotlinJvmBinaryClass): Boolean {
        // The visitor sets this flag on a match; it stays false otherwise.
        val contains = Ref.BooleanRef()
        klass.loadClassAnnotations(BuiltInClassVisitor(contains), null)
        return contains.element
    }

}
