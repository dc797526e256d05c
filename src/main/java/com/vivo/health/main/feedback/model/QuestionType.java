/*
 * Holds one type string given to its only constructor.
 */
package com.vivo.health.main.feedback.model;

public class QuestionType {
    public String type;

    public QuestionType(String type) {
        this.type = type;
    }
}
