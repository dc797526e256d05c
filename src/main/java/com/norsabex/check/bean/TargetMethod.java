/*
 * Describes a method by access flags, name, descriptor and Proto. Equality and hashing use all
 * four, while the natural ordering uses only the name.
 */
package com.norsabex.check.bean;

import java.util.Objects;

/**
 * 方法
 *
 */
public class TargetMethod implements Comparable {

    /**
     * 访问级别
     */
    public int access;
    /**
     * 方法名称
     */
    public String name;
    /**
     * 方法的描述
     */
    public String desc;

    /**
     * 方法类型
     */
    public Proto proto;

    // 只按name排序
    public int compareByName(TargetMethod target) {       // 升序排列
        // Ascending order by String.compareTo, so "get" sorts before "set". Throws
        // NullPointerException if this method's name is null.
        return name.compareTo(target.name);
    }


    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Object o) {
        // Casts the argument, so comparing with anything other than a TargetMethod throws
        // ClassCastException. Two methods with the same name but different descriptors compare as
        // 0, even though equals returns false for them.
        return compareByName((TargetMethod) o);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProto(Proto proto) {
        this.proto = proto;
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
        if (o.getClass() == TargetMethod.class) {
            TargetMethod other = (TargetMethod) o;
            return access == other.access &&
                    Objects.equals(name, other.name) &&
                    Objects.equals(desc, other.desc) &&
                    Objects.equals(proto, other.proto);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same four parts as equals, so equal methods always share a hash.
        return Objects.hash(access, name, desc, proto);
    }

}
