/*
 * Holds a single public desc string, null until assigned.
 */
package com.vivo.health.main.feedback.model;

public class QuestionDescription {
    public String desc;
}
