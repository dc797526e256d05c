/*
 * Mutable holder for one grid item: its id and label text, plus, for both the normal and selected
 * states, an icon given as a URL, drawable or resource id and a background colour. It also carries
 * the initial selected state and whether the icon fills its whole area.
 */
package com.vivo.video.vp.grid;

import android.graphics.drawable.Drawable;

/**
 * 宫格列表项实体
 */
public class VpGridViewItemVo {
    /**
     * 元素id
     */
    public String itemId;
    /**
     * 描述文字
     */
    public String desc;
    /**
     * 图标地址：普通态、选中态
     */
    public String normalIconUrl;
    public String selectedIconUrl;
    /**
     * 图标drawable：普通态、选中态
     */
    public Drawable normalIconDrawable;
    public Drawable selectedIconDrawable;
    /**
     * 图标资源id：普通态、选中态
     */
    public Integer normalIconRes;
    /**
     * Boxed so that null can mean no resource or colour was given.
     */
    public Integer selectedIconRes;
    /**
     * 背景色：普通态、选中态
     */
    public Integer normalBgColor;
    public Integer selectedBgColor;
    /**
     * 默认是否选中
     */
    public boolean defaultState;
    /**
     * 图标是否填充整个图标区域
     */
    public boolean fillIconLayout;

    @Override
    public String toString() {
        // Leaves out the two drawables and prints null for unset fields.
        return "VpGridViewItemVo{" +
            "itemId='" + itemId + '\'' +
            ", desc='" + desc + '\'' +
            ", normalIconUrl='" + normalIconUrl + '\'' +
            ", selectedIconUrl='" + selectedIconUrl + '\'' +
            ", normalIconRes=" + normalIconRes +
            ", selectedIconRes=" + selectedIconRes +
            ", normalBgColor=" + normalBgColor +
            ", selectedBgColor=" + selectedBgColor +
            ", defaultState=" + defaultState +
            ", fillIconLayout=" + fillIconLayout +
            '}';
    }
}
