/*
 * Gives symbol processors a shared base whose companion holds, as a KotlinPoet ClassName, the
 * IAnnotationClassLoader type that generated code can reference.
 */
package com.vivo.health.compiler.ksp

import com.google.devtools.ksp.processing.SymbolProcessor
import com.squareup.kotlinpoet.ClassName
import com.vivo.health.compiler.ksp.utils.quantifyNameToClassName

abstract class BaseAnnotationKpsProcessor : SymbolProcessor {
    companion object {
        @JvmField
        val annotationClassLoaderClassName: ClassName =
            quantifyNameToClassName("com.vivo.health.compiler.IAnnotationClassLoader")
    }
}
