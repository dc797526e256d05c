/*
 * Two public flags: needShow starts false by Java default, while isAgree starts true.
 */
package com.vivo.health.main.feedback.model;

public class FeedBackLog {
        public boolean needShow;
        public boolean isAgree = true;
}
