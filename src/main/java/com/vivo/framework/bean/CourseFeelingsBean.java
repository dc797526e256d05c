/*
 * Stores what the user said about a course session against one sport record, with a flag for
 * whether it has reached the server. The id and recordId are boxed and start as null with the
 * no-argument constructor, while synced starts as false.
 */
package com.vivo.framework.bean;

/**
 * How the user felt about a course session (feelings) for the sport record recordId; synced marks
 * feelings the server already has.
 */
public class CourseFeelingsBean {

    private Long id;
    private Long recordId;
    private String feelings;
    private boolean synced;

    public CourseFeelingsBean() {
    }

    public CourseFeelingsBean(Long id, Long recordId, String feelings, boolean synced) {
        this.id = id;
        this.recordId = recordId;
        this.feelings = feelings;
        this.synced = synced;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getFeelings() {
        return feelings;
    }

    public void setFeelings(String feelings) {
        this.feelings = feelings;
    }

    public boolean getSynced() {
        return synced;
    }

    /**
     * Setting true marks the feelings as already on the server; a bean made with the no-argument
     * constructor starts at false.
     */
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public String toString() {
        // All four fields appear, with feelings in full.
        return "CourseFeelingsBean{" + "id=" + id
                + ", recordId=" + recordId
                + ", feelings=" + feelings
                + ", synced=" + synced + "}";
    }
}
