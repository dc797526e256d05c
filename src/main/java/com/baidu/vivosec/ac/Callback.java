package com.baidu.vivosec.ac;

/**
 * What a caller of VH.vinvoke gets back: a with the plugin method's result, b with a step in
 * between, c with an error code. Subclasses override the ones they need.
 */
public abstract class Callback {
    public Object a(Object... objects) {
        return null;
    }

    public Object b(Object... objects) {
        return null;
    }

    public Object c(Object... objects) {
        return null;
    }
}
