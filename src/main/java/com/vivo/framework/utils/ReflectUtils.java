/*
 * Wraps Java reflection for finding classes, creating instances, calling methods and reading or
 * writing fields by name, plus helpers that turn a dotted resource name into an int id and read
 * Android system properties. Most method and field helpers look up members with getDeclaredMethod
 * or getDeclaredField on the object's runtime class and then call setAccessible(true), so private
 * members are reachable but inherited ones are not found. callMethod and getField use getMethod or
 * getField instead, which see only public members, inherited ones included. Methods declaring
 * throws pass reflection failures straight to the caller, while getResourceID, getSystemProperties
 * and getField catch everything and return a fallback value.
 */
package com.vivo.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Description: 反射工具类
 */

public class ReflectUtils {
    /**
     * @param clazzName
     * @return get class instance by class name
     * @throws ClassNotFoundException
     */
    public static Class<?> getClass(String clazzName) throws ClassNotFoundException {
        // Class.forName initialises the class on first load, so its static initialisers run during
        // this call.
        return Class.forName(clazzName);
    }

    /**
     * @param clazz
     * @return new instance of this class.
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    public static <T> T newInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException {
        // Class.newInstance needs an accessible no-argument constructor and rethrows any checked
        // exception that constructor throws without wrapping it.
        return clazz.newInstance();
    }

    /**
     * @param clazzName
     * @return new instance of this class.
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws ClassNotFoundException
     */
    public static Object newInstance(String clazzName) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        Class<?> clazz = getClass(clazzName);
        return clazz.newInstance();
    }

    /**
     * getConstructor finds only public constructors whose parameter types match parameterTypes
     * exactly, and initArgs must line up with that array.
     */
    public static <T> T newInstance(Class<T> clazz, Class<?>[] parameterTypes, Object... initArgs)
            throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        return clazz.getConstructor(parameterTypes).newInstance(initArgs);
    }

    public static Object newInstance(String clazzName, Class<?>[] parameterTypes, Object... initArgs)
            throws InstantiationException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException, NoSuchMethodException,
            SecurityException, ClassNotFoundException {
        Class<?> clazz = getClass(clazzName);
        return newInstance(clazz, parameterTypes, initArgs);
    }

    /**
     * Only methods declared by the object's own runtime class are found, so a method declared in a
     * superclass throws NoSuchMethodException. The cast to T is unchecked, so a wrong returnType
     * shows up as a ClassCastException at the caller's assignment, not here.
     */
    public static <T> T callObjectMethod(Object object, Class<T> returnType, String methodName,
                                         Class<?>[] parameterTypes,
                                         Object... methodArgs)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method method = object.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return (T) method.invoke(object, methodArgs);
    }

    public static Object callObjectMethod(Object object, String methodName, Class<?>[] parameterTypes,
                                          Object... methodArgs)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method method = object.getClass().getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(object, methodArgs);
    }

    /**
     * getMethod sees only public no-argument methods, inherited ones included, and the call passes
     * a null target, so it works only for a static method; an instance method makes invoke throw
     * NullPointerException.
     */
    public static Object callMethod(Class<?> clasz, String methodName) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method = clasz.getMethod(methodName);
        return method.invoke(null);
    }

    /**
     * Same lookup as callObjectMethod, but it is invoked with a null receiver, so the named method
     * must be static.
     */
    public static <T> T callStaticObjectMethod(Class<?> clazz, Class<T> returnType, String methodName, Class<?>[] parameterTypes,
                                               Object... methodArgs)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return (T) method.invoke(null, methodArgs);
    }

    public static Object callStaticObjectMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes,
                                                Object... methodArgs)
            throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method.invoke(null, methodArgs);
    }

    /**
     * The field must be declared on the object's runtime class itself, and value must be
     * assignable to the field's type or Field.set throws IllegalArgumentException.
     */
    public static void setObjectField(Object object, String name, Object value)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(object, value);
    }

    public static Object getObjectField(Object object, String name) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    public static <T> T getObjectField(Object object, String name, Class<T> returnType) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /**
     * Writes with a null receiver, so the field must be static; a static final field still makes
     * set throw IllegalAccessException even after setAccessible.
     */
    public static void setStaticObjectField(Class<?> clasz, String name, Object value)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = clasz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }


    public static Object getStaticObjectField(Class<?> clasz, String name) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        Field field = clasz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static <T> T getStaticObjectField(Class<?> clasz, String name, Class<T> returnType) throws NoSuchFieldException,
            SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = clasz.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(null);
    }

    /**
     * Method: getResourceID
     * <p>
     *
     * @param resourceName
     * @return int
     * @Description: (switch the resource name that like R.drawable.xxx to resources id)
     */
    public static int getResourceID(String resourceName) {
        // Stays -1 when the name has no dot, the class or field can't be found, or the field is
        // not an Integer.
        int id = -1;
        try {
            // Splits at the last dot, so "a.b.R$drawable.icon" gives the class "a.b.R$drawable"
            // and the field "icon". A nested R class must therefore be written with $; with no dot
            // at all, substring(0, -1) throws and the catch returns -1.
            String pathString = resourceName.substring(0, resourceName.lastIndexOf("."));
            String name = resourceName.substring(resourceName.lastIndexOf(".") + 1, resourceName.length());

            Class<?> clz = ReflectUtils.getClass(pathString);
            if (clz != null) {
                // The field is read with a null receiver, so it must be static; an int field comes
                // back boxed as Integer, which satisfies the cast.
                Integer toInt = ReflectUtils.getStaticObjectField(clz, name, Integer.class);
                id = toInt.intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 通过反射获取系统属性
     *
     * @param key
     * @return
     */
    public static String getSystemProperties(String key) {
        return getSystemProperties(key, "");
    }

    /**
     * 通过反射获取系统属性
     *
     * @param key
     * @param defaultValue 默认值
     * @return
     */
    public static String getSystemProperties(String key, String defaultValue) {
        // defaultValue is returned unchanged when the class or its get(String, String) method
        // can't be reached, as on a plain JVM.
        String value = defaultValue;
        try {
            // Loaded by name because the class is hidden from the public SDK; its two-argument get
            // returns defaultValue when the key is unset.
            Class<?> klass = Class.forName("android.os.SystemProperties");
            Method method = getObjectMethod(klass, "get", String.class, String.class);
            value = (String) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtils.w("ReflectUtils", "getSystemProperties exception, e = " + e);
        }
        return value;
    }

    /**
     * 获取类的私有方法
     *
     * @param objectClass
     * @param methodName
     * @param classList
     * @return
     * @throws Exception
     */
    public static Method getObjectMethod(Class<?> objectClass, String methodName, Class<?>... classList) throws Exception {
        // Searches only methods declared directly on objectClass and makes the result accessible,
        // so private methods can be invoked.
        Method method = objectClass.getDeclaredMethod(methodName, classList);
        method.setAccessible(true);
        return method;
    }
    /**
     * Delegates with a fixed nested drawable class name, so an unknown resourceName yields 0 from
     * getField rather than throwing.
     */
    public static int getVivoInternalDrawableResId(String resourceName) {
        return ReflectUtils.getField("com.vivo.internal.R$drawable", resourceName);
    }
    /**
     * Unlike getResourceID, any failure yields 0 and is logged. An instance is created before the
     * read, so the class needs a public no-argument constructor, and clz.getField sees only public
     * fields.
     */
    public static int getField(String className, String filedName) {
        int value = 0;
        try {
            Class<?> clz = Class.forName(className);
            Object obj = clz.newInstance();
            Field field = clz.getField(filedName);
            value = field.getInt(obj);
        } catch (Exception e) {
            LogUtils.w("ReflectUtils", "getField Error : className = " + className + "; " + "resName = " + filedName, e);
        }
        return value;
    }
}
