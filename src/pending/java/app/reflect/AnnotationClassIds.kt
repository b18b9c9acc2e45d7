/*
 * Collects a fixed set of annotation class ids and checks whether a Kotlin class carries the
 * metadata annotation. The id set is built once when the object is first used. It is kept in the
 * order of the names list and read through classIds. hasMetadataAnnotation walks a class's
 * annotations with a visitor that sets a local flag.
 */
package app.reflect

import app.names.ClassId
import app.module.KotlinJvmBinarySource
import app.types.mapping.KotlinClass
import app.jvm.JvmAnnotationNames
import app.jvm.StandardNames

internal object AnnotationClassIds {
    private val CLASS_IDS: Set<ClassId>

    init {
        val set = LinkedHashSet<ClassId>()
        for (name in listOf(
            StandardNames.METADATA_FQ_NAME,
            StandardNames.JETBRAINS_NOT_NULL_ANNOTATION,
            StandardNames.JETBRAINS_NULLABLE_ANNOTATION,
            StandardNames.TARGET_ANNOTATION,
            StandardNames.RETENTION_ANNOTATION,
            StandardNames.DOCUMENTED_ANNOTATION
        )) {
            set.add(ClassId.topLevel(name))
        }
        // A LinkedHashSet keeps the list order and drops any repeated name.
        CLASS_IDS = set
    }

    val classIds: Set<ClassId>
        get() = CLASS_IDS

    val topLevelId = ClassId.topLevel(StandardNames.REPEATABLE_ANNOTATION)

    fun hasMetadataAnnotation(klass: KotlinClass): Boolean {
        var result = false

        klass.visitAnnotations(object : KotlinClass.KotlinClassVisitor {
            override fun visitEnd() {}

            override fun visitAnnotation(classId: ClassId, source: KotlinJvmBinarySource): KotlinClass.AnnotationVisitor? {
                if (classId == JvmAnnotationNames.metadataClassId) {
                    result = true
                }
                // No annotation visitor is returned, so this code only compares each annotation's
                // class id.
                return null
            }
        }, null)

        // Stays false unless some visited annotation's id equals the metadata class id.
        return result
    }
}
