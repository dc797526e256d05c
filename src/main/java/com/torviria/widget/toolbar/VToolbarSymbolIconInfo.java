/*
 * A value object describing one font-symbol icon: its unicode, color type, symbol type, drawable
 * resource id, and whether it mirrors in right-to-left layouts. Equality and hashing cover the
 * first four and leave out the mirror flag, which lets one object serve as both key and value in
 * iconInfoMap.
 */
package com.torviria.widget.toolbar;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.Objects;

/**
 * VToolbarSymbolIconUtils 用于支持字体图标资源，详细描述icon信息
 */
public class VToolbarSymbolIconInfo {
    /**
     * 符号Unicode，即图标的Unicode
     */
    public int unicode;

    /**
     * 符号颜色，即定义的颜色枚举值
     */
    public ColorType colorType = ColorType.ICON_G2;

    /**
     * 符号资源id
     */
    public int iconResId;

    /**
     * 符号Type，即字体图标类型
     */
    public SymbolType symbolType = SymbolType.VTOOLBAR_ICON;

    /**
     * 是否自动支持RTL
     */
    public boolean isAutoMirror = false;

    /**
     * Both constructors overwrite the colorType and symbolType defaults, so those defaults never
     * survive construction and a null argument stays null.
     */
    public VToolbarSymbolIconInfo(int unicode, ColorType colorType, SymbolType type, int iconResId) {
        this.unicode = unicode;
        this.colorType = colorType;
        this.iconResId = iconResId;
        this.symbolType = type;
    }

    public VToolbarSymbolIconInfo(int unicode, ColorType colorType, SymbolType type, int iconResId, boolean isAutoMirror) {
        this.unicode = unicode;
        this.colorType = colorType;
        this.iconResId = iconResId;
        this.symbolType = type;
        this.isAutoMirror = isAutoMirror;
    }

    public ColorType getColorType() {
        return colorType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public SymbolType getSymbolType() {
        return this.symbolType;
    }

    public boolean isAutoMirror(){
        return this.isAutoMirror;
    }
    public int getUnicode() {
        return unicode;
    }
    
    /**
     * The fields are public and mutable. Changing unicode, colorType, iconResId or symbolType
     * after the object is in a HashMap changes its hash, so lookups and replacements with an equal
     * key no longer find it.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        VToolbarSymbolIconInfo iconInfo = (VToolbarSymbolIconInfo)obj;
        // Enums are compared with == because each constant is a single instance.
        return this.unicode == iconInfo.unicode && this.iconResId == iconInfo.iconResId && this.colorType == iconInfo.colorType && this.symbolType == iconInfo.symbolType;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(unicode, colorType, iconResId, symbolType);
    }
    @Override
    public String toString() {
        // Labels colorType as colorRes and symbolType as mType.
        return "VToolbarSymbolIconInfo{" +
                "unicode=" + unicode +
                ", colorRes=" + colorType +
                ", iconResId=" + iconResId +
                ", mType=" + symbolType +
                ", isAutoMirror=" + isAutoMirror +
                '}';
    }
}
