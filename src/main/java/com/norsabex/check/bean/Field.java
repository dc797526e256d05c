/*
 * Value object that names a field by owner, name and descriptor, with equality, hashing and a
 * printable form based on all three.
 */
package com.norsabex.check.bean;

import java.util.Objects;

/**
 *
 * 类（field）
 *
 */
public class Field{
    public String owner;
    public String desc;
    public String name;
    /**
     * Arguments come in the order owner, name, desc, which differs from the order the fields are
     * declared in.
     */
    public Field(String owner, String name, String desc) {
        this.owner = owner;
        this.desc = desc;
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public String getOwner() {
        return owner;
    }
    public String getDesc() {
        return desc;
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
        if (o.getClass() == Field.class) {
            Field other = (Field) o;
            return Objects.equals(name, other.name) &&
                    Objects.equals(owner, other.owner) &&
                    Objects.equals(desc, other.desc);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, name, desc);
    }

    @Override
    public String toString() {
        // Joins the parts as owner.name desc. For example, owner "a/B", name "x" and desc "I" give
        // "a/B.x I".
        return getOwner() + "." + getName() + " " + getDesc();
    }
}
