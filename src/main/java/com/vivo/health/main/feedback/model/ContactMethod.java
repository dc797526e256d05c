/*
 * Holds a single public, mutable contact string with no validation.
 */
package com.vivo.health.main.feedback.model;

public class ContactMethod {
    public String contact;
}
