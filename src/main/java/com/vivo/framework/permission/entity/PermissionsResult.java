/*
 * Immutable outcome of one permission request: the permission name, whether it was granted,
 * whether a rationale should be shown, and an error message. Every constructor funnels into the
 * four-argument one and fills absent values with null or false. The single-String constructor
 * builds an error-only result with no name.
 */
package com.vivo.framework.permission.entity;

public class PermissionsResult {
    public final String name;//权限名称
    public final boolean granted;//true:允许； false拒绝授权
    /**
     * Only the three- and four-argument constructors can set this true; the others pass false.
     */
    public final boolean shouldShowRequestPermissionRationale;
    public final String errorMessage;


    public PermissionsResult(String errorMessage) {
        this(null, false, false, errorMessage);
    }

    public PermissionsResult(String name, boolean granted) {
        this(name, granted, false);
    }

    public PermissionsResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this(name, granted, shouldShowRequestPermissionRationale, null);
    }

    public PermissionsResult(String name, boolean granted, boolean shouldShowRequestPermissionRationale, String errorMessage) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "PermissionsResult{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
