/*
 * Has no fields, so its instances carry meaning only through their type.
 */
package com.vivo.health.main.feedback.model;

public class FeedBackImgAction {
}
