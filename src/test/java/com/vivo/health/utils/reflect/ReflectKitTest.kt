/*
 * Calls JDK static methods through ReflectKit by class and method name; the two nulls stand for a
 * method with no parameters.
 */
package com.vivo.health.utils.reflect

import org.junit.Assert.assertEquals
import org.junit.Test

class ReflectKitTest {

    @Test
    fun staticMethodIsCalledByName() {
        assertEquals(42, ReflectKit.forClass("java.lang.Integer")
            .invokeMethod<Int>("parseInt", arrayOf(String::class.java), arrayOf("42")))
        assertEquals(System.lineSeparator(), ReflectKit.forClass("java.lang.System")
            .invokeMethod<String>("lineSeparator", null, null))
    }
}
