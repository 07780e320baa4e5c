/*
 * Reduces a Kotlin classifier or type to the KClass it erases to. A KClass is returned as is, and
 * a type parameter erases through one of its upper bounds. Anything else fails via
 * ReflectionErrors.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

internal val KClassifier.jvmErasure: KClass<*>
    get() {
        if (this is KClass<*>) {
            return this
        }

        if (this is KTypeParameter) {
            val bounds = this.upperBounds
            // Prefer the first bound that is a class (not an interface or annotation), else the first bound.
            val cls = bounds.firstOrNull {
                val declaration = it.classifier as? ClassDeclaration
                declaration != null && declaration.declarationKind() != DeclarationKind.INTERFACE &&
                    declaration.declarationKind() != DeclarationKind.ANNOTATION_CLASS
            } ?: bounds.firstOrNull()

            // Recurses through the bound's type. For T : Comparable<T>, no bound passes the
            // filter, so Comparable<T> is taken and yields Comparable::class.
            if (cls != null) {
                return jvmErasure(cls)
            }

            // A type parameter with no upper bounds erases to Any.
            return Any::class
        }

        ReflectionErrors.fail(this, "Cannot calculate JVM erasure for type: ")
    }

internal fun jvmErasure(cls: KType): KClass<*> {
    val clazz = cls.classifier
    if (clazz != null) {
        val jClass = clazz.jvmErasure
        if (jClass != null) {
            return jClass
        }
    }

    ReflectionErrors.fail(cls, "Cannot calculate JVM erasure for type: ")
}
