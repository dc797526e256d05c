package com.vivo.healthservice.kit.cloud;

import com.vivo.healthservice.kit.bean.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * What a cloud authorization asks for: the permissions and a free extra field.
 */
public final class AuthParam {
    private final List<Permission> permissions;
    private final String extraField;

    public AuthParam(List<Permission> permissions, String extraField) {
        this.permissions = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        this.extraField = extraField;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getExtraField() {
        return extraField;
    }
}
