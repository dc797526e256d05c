/*
 * One stored database row: the id used to delete it, the event JSON as text, and a start time kept
 * as a string that SingleManager.deleteEvents parses as a long.
 */
package com.vivo.analytics.single;

public final class EventRecord {
	private String startTime;
    private int recordId;
    private String content;

    public final String getStartTime() {
        return startTime;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final int getRecordId() {
        return recordId;
    }

    public final void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
