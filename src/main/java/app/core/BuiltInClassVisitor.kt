/*
 * Annotation visitor that sets a caller-supplied BooleanRef to true when it meets the
 * repeatable-annotation container meta-annotation; BuiltInClassIds.containsBuiltInClass owns the
 * ref and reads it afterwards.
 */
package app.core

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.ClassId

class BuiltInClassVisitor(private val contains: Ref.BooleanRef) : KotlinJvmBinaryClass.AnnotationVisitor {

    override fun visitEnd() {}

    override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
            // Never set back to false, so one match keeps the result true.
            contains.element = true
        }

        // Null skips the annotation's arguments, since only its ClassId is checked.
        return null
    }

}
