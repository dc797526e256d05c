/*
 * Wraps the LocalMedia list passed to the constructor, storing that same reference rather than a
 * copy.
 */
package com.vivo.health.main.feedback.model;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class FeedBackImgRes {
    public List<LocalMedia> list;

    public FeedBackImgRes(List<LocalMedia> list) {
        this.list = list;
    }
}
