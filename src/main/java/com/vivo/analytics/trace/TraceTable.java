/*
 * Base model for a row in the trace store. It holds serialized data, a time, a parent id, a
 * database id and an optional list of children, with -1 marking unset numbers. Subclasses override
 * `getTraceType`, returning 1 for a session and 2 for an event, and override `getData`/`setData`
 * to serialize their own fields.
 */
package com.vivo.analytics.trace;

import android.text.TextUtils;

import java.util.List;

/**
 * 对应 {@link com.vivo.analytics.database.TraceDbHelper.Table#TRACE} 表
 */
public class TraceTable {
    private String mData;
    /**
     * Package-private so that `Session2` can write it directly. `TraceEvent` replaces the
     * accessors with its own time field.
     */
    long mTime = -1;
    /**
     * -1 means no parent. `SessionManager.saveEvents` replaces -1 with the current session's db
     * id.
     */
    private int mParentId = -1;
    /**
     * -1 until a database id is assigned through `setDbId`.
     */
    private int mDbId = -1;
    private List<? extends TraceTable> mChildTrace;

    TraceTable() {
    }

    /**
     * 区分事件类型
     *
     * @return 1 session <br>
     *         2 事件 <br>
     *         0 其他 <br>
     */
    public int getTraceType() {
        return 0;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        this.mData = data;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public int getParentId() {
        return mParentId;
    }

    public void setParentId(int parentId) {
        this.mParentId = parentId;
    }

    public int getDbId() {
        return mDbId;
    }

    public void setDbId(int dbId) {
        this.mDbId = dbId;
    }

    public List<? extends TraceTable> getChildren() {
        return mChildTrace;
    }

    /**
     * `Session2.setEvents` passes its event list here, so the children are the same list as the
     * events.
     */
    void setChildren(List<? extends TraceTable> children) {
        this.mChildTrace = children;
    }

    @Override
    public String toString() {
        return "TraceTable{" +
                "mData is Exist :'" + (TextUtils.isEmpty(mData)) + '\''+
                ", mTime=" + mTime +
                ", mParentId=" + mParentId +
                ", mType=" + getTraceType() +
                ", _id=" + mDbId +
                ", mChildTrace=" + mChildTrace +
                '}';
    }
}
