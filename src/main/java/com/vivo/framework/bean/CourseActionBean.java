/*
 * Links the JSON text of a course session's actions to one sport record. The id and recordId are
 * boxed Long values, so either can be null until assigned, and the no-argument constructor leaves
 * all three fields null.
 */
package com.vivo.framework.bean;

/**
 * The actions done in a course session, as JSON, for the sport record recordId.
 */
public class CourseActionBean {

    private Long id;
    private Long recordId;
    private String actionJson;

    public CourseActionBean() {
    }

    public CourseActionBean(Long id, Long recordId, String actionJson) {
        this.id = id;
        this.recordId = recordId;
        this.actionJson = actionJson;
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

    public String getActionJson() {
        return actionJson;
    }

    public void setActionJson(String actionJson) {
        this.actionJson = actionJson;
    }

    @Override
    public String toString() {
        // Prints actionJson in full, so a long list of actions makes a long line.
        return "CourseActionBean{" + "id=" + id
                + ", recordId=" + recordId
                + ", actionJson=" + actionJson + "}";
    }
}
