package com.vivo.health.compiler.ksp.utils

import com.squareup.kotlinpoet.ClassName

/**
 * Turns a fully qualified top-level class name ("a.b.C") into a KotlinPoet [ClassName]: the part
 * before the last dot is the package, the rest the simple name. A name without a dot is a class of
 * the default package.
 */
fun quantifyNameToClassName(qualifiedName: String): ClassName {
    val dot = qualifiedName.lastIndexOf('.')
    return if (dot < 0) {
        ClassName("", qualifiedName)
    } else {
        ClassName(qualifiedName.substring(0, dot), qualifiedName.substring(dot + 1))
    }
}
