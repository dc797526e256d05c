/*
 * Value object for a method signature, made of parameter type names and a return type name. It
 * compares by content, so separate Proto objects with the same types match as map or set keys.
 */
package com.norsabex.check.bean;

import java.util.Arrays;

/**
 *
 * 方法类型（proto）
 *
 */
public class Proto {

    /**
     * 方法参数类型列表
     */
    public String[] parameterTypes;

    /**
     * 方法返回值类型
     */
    public String returnType;


    public Proto(String[] parameterTypes, String returnType) {
        this.parameterTypes = parameterTypes;
        this.returnType = returnType;

    }

    @Override
    public boolean equals(Object o) {
        // 判断是否是同一个对象
        if (this == o) {
            return true;
        }
        // 判断是否为空
        if (o == null) {
            return false;
        }
        // 判断是否是同一个类对象
        if (o.getClass() == Proto.class) {
            Proto other = (Proto) o;
            return Arrays.equals(parameterTypes, other.parameterTypes) &&
                    ((returnType == null) ? other.returnType == null : returnType.equals(other.returnType));
        }
        return false;
    }

    /**
     * Example: parameters {"I"} and return "V" give Arrays.hashCode = 31 + 73 = 104, and then 104
     * * 31 + 86 = 3310. The fields are public and mutable, so changing them after a Proto is
     * placed in a hash set or map changes this value.
     */
    @Override
    public int hashCode() {
        // 使用 Arrays 类中的 hashCode 方法来计算数组的哈希码
        int parameterTypesHash = Arrays.hashCode(parameterTypes);
        // 对于 returnType，如果不为 null，则使用其自身的 hashCode 方法计算哈希码，否则使用 0
        int returnTypeHash = (returnType != null) ? returnType.hashCode() : 0;
        // 结合两个哈希码来计算最终的哈希码
        return parameterTypesHash * 31 + returnTypeHash;
    }

}
