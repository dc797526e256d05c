/*
 * Reply body for a feedback submission: a status code and message, plus a nested record holding
 * the feedback id, description, solve method and progress.
 */
package com.vivo.health.main.feedback.network;

import com.vivo.framework.utils.NoProguard;

public class FeedBackResponse implements NoProguard {

    public int code;
    public String message;
    public FeedBackInfo data;
    public static class FeedBackInfo implements NoProguard{
        public String feedbackId;
        public String description;
        public String solveMethod;
        public int solveProgress;
    }
}
