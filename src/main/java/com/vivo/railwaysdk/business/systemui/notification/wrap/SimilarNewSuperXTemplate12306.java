/*
 * Notification display state that adds an expanded flag, folded by default, to the integer state
 * of the base display.
 */
package com.vivo.railwaysdk.business.systemui.notification.wrap;

public class SimilarNewSuperXTemplate12306 extends SuperXContentViewWrapper {
    public static class NewSuperXTemplateDisplay extends SuperXContentViewWrapper.BaseDisplay {
        /**
         * 状态
         */
        public boolean expanded = false; //默认折叠

    }
}
