package com.vivo.health.utils.reflect

/**
 * Calls a method of a class found by name, also a hidden one, through reflection.
 */
class ReflectKit private constructor(private val clazz: Class<*>) {

    companion object {
        @JvmStatic
        fun forClass(className: String): ReflectKit {
            return ReflectKit(Class.forName(className))
        }
    }

    /**
     * Invokes the static method with these parameter types and arguments (null for none) and
     * gives its result; reflection's exceptions reach the caller.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> invokeMethod(name: String, parameterTypes: Array<Class<*>>?, args: Array<Any?>?): T? {
        val method = clazz.getDeclaredMethod(name, *(parameterTypes ?: emptyArray()))
        method.isAccessible = true
        return method.invoke(null, *(args ?: emptyArray())) as T?
    }
}
