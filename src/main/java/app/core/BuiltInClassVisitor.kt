package app.core

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

class BuiltInClassVisitor(private val contains: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {

    override fun visitEnd() {}

    override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        if (classId == dw3.a.a()) {
            contains.element = true
        }

        // Null skips the annotation's arguments; only its class id is checked.
        return null
    }

}
