/*
 * Supplies the page id placed in exposure event ids.
 */
package com.vivo.framework.track;

public interface ITrackPage {
    int pageId();
}
