/*
 * Plain holder that describes a class by its name, superclass name, interfaces, fields and
 * methods. Setters fill it and getters read it back, with no checks, and the list and array
 * references are stored as given.
 */
package com.norsabex.check.bean;

import java.util.List;

/**
 * 注入类信息
 *
 */
public class TargetClassNode {
    /**
     * 类名
     */
    public String name;
    /**
     * 类的成员变量
     */
    public List fields;
    /**
     * 实现的所有接口
     */
    public String[] interfaces;
    /**
     * 类的方法
     */
    public List methods;
    /**
     * 父类
     */
    public String superName;

    public String getName() {
        return name;
    }

    /**
     * Returns the raw list itself, so readers must cast each element to the type the filler
     * stored, and any change made through it shows up in this node.
     */
    public List getFields() {
        return fields;
    }

    public String[] getInterfaces() {
        return interfaces;
    }

    public List getMethods() {
        return methods;
    }

    public String getSuperName() {
        return superName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFields(List fields) {
        this.fields = fields;
    }

    public void setInterfaces(String[] interfaces) {
        this.interfaces = interfaces;
    }

    public void setMethods(List methods) {
        this.methods = methods;
    }

    public void setSuperName(String superName) {
        this.superName = superName;
    }
}
