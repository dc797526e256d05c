package com.vivo.health.lib.router.share;

import java.io.Serializable;

/**
 * 分享信息
 */
public class ShareInfo<T> implements Serializable {
    public String url;          //分享URL
    public String title;        //分享标题
    public String describe;     //分享文本：
    /**
     * T must itself be Serializable, or serializing this object fails at runtime.
     */
    public T toWhere;           //分享位置：
    public String imgUrl;       //标题右边图标地址
    /**
     * -1 means no default image resource has been set.
     */
    public int defaultImageRes = -1;//默认图标资源
    public String extra;        //额外信息：
    /** What the share carries: a web page, an image (imgUrl) or a file; null for a web page. */
    public ShareContentType shareContentType;

    @Override
    public String toString() {
        return "ShareInfo{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", toWhere=" + toWhere +
                ", imgUrl='" + imgUrl + '\'' +
                ", defaultImageRes=" + defaultImageRes +
                ", extra='" + extra + '\'' +
                '}';
    }
}
