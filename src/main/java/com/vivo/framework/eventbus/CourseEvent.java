package com.vivo.framework.eventbus;

/**
 * A course was finished and its record saved.
 */
public class CourseEvent {
}
