package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcel;

import com.vivo.healthservice.kit.bean.Permission;

import java.util.ArrayList;

/**
 * A request to the health service: the calling package, the action asked for, the permissions it
 * concerns and a free extra field. Taken from a small pool (ResultUtils.getRequestData) and handed
 * back to it by {@link #close()} once the answer has come.
 */
public class RequestData extends BaseData {
    private static final int MAX_POOL_SIZE = 8;
    private static final ArrayList<RequestData> POOL = new ArrayList<>();

    private String action;
    private String extraField;
    private ArrayList<Permission> permissions;

    public RequestData() {
    }

    protected RequestData(Parcel in) {
        super(in);
        action = in.readString();
        extraField = in.readString();
        permissions = in.createTypedArrayList(Permission.CREATOR);
    }

    /** A cleared request from the pool, or a new one when the pool is empty. */
    public static RequestData obtain() {
        synchronized (POOL) {
            if (!POOL.isEmpty()) {
                return POOL.remove(POOL.size() - 1);
            }
        }
        return new RequestData();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtraField() {
        return extraField;
    }

    public void setExtraField(String extraField) {
        this.extraField = extraField;
    }

    public ArrayList<Permission> getPermissions() {
        return permissions;
    }

    public void setPermissions(ArrayList<Permission> permissions) {
        this.permissions = permissions;
    }

    /** Clears the request and hands it back to the pool. */
    public void close() {
        pkgName = null;
        action = null;
        extraField = null;
        permissions = null;
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE && !POOL.contains(this)) {
                POOL.add(this);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(action);
        dest.writeString(extraField);
        dest.writeTypedList(permissions);
    }

    public static final Creator<RequestData> CREATOR = new Creator<RequestData>() {
        @Override
        public RequestData createFromParcel(Parcel in) {
            return new RequestData(in);
        }

        @Override
        public RequestData[] newArray(int size) {
            return new RequestData[size];
        }
    };

    @Override
    public String toString() {
        return "RequestData{pkgName='" + pkgName + "', action='" + action + "', extraField='" + extraField
                + "', permissions=" + permissions + '}';
    }
}
