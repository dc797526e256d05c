/*
 * Pairs a Field with a value, both set through setters, and treats two nodes as equal only when
 * both parts match.
 */
package com.norsabex.check.bean;

import java.util.Objects;

/**
 * 字段信息
 *
 */
public class TargetFieldNode {

    /**
     * 字段值
     */
    public Object value;

    /**
     * 字段信息
     */
    public Field field;

    public void setValue(Object value) {
        this.value = value;
    }

    public void setField(Field field) {
        this.field = field;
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
        if (o.getClass() == TargetFieldNode.class) {
            TargetFieldNode other = (TargetFieldNode) o;
            // The values are compared with their own equals, so two nodes with distinct but equal
            // values match; either part may be null.
            return Objects.equals(value, other.value) &&
                    Objects.equals(field, other.field);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, field);
    }

}
