/*
 * Maps toolbar drawable resource ids to font-symbol descriptions, so toolbar icons can be drawn
 * from an icon font with the drawable resource as fallback. The public int fields hold the unicode
 * values that VToolbarSymbolIconUtils registers, and iconInfoMap stores the registered
 * VToolbarSymbolIconInfo entries. getSymbolDrawable asks the shared VToolbarSymbolIconUtils
 * instance for a font drawable before it loads the resource. Lookups always go through that shared
 * instance, so entries put into the map of any other instance are not consulted.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vfontsymbol.FontSymbolHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共的
 */
public  class VToolbarSymbolBaseUtils {
    // 保存图标
    public int saveIcon = 0x0010305D;
    // 编辑图标
    public int editIcon = 0x00103040;
    // 菜单图标
    public int menuIcon = 0x0010305A;
    // 返回图标
    public int backIcon = 0x0010305F;
    // 分享图标
    public int shareIcon = 0x00103046;
    // 更多图标
    public int moreIcon = 0x00103011;
    // 定时图标
    public int timerIcon = 0x0010304D;
    // 解锁图标
    public int unlockIcon = 0x00103054;
    // 联系人图标
    public int contactIcon = 0x00103236;
    // 列表图标
    public int listIcon = 0x00103058;
    // 排序图标
    public int sortIcon = 0x00103059;
    // 扫一扫图标
    public int scanIcon = 0x0010304B;
    // 删除图标
    public int deleteIcon = 0x0010305C;
    // 上一个图标
    public int previousIcon = 0x00103043;
    // 下一个图标
    public int nextIcon = 0x00103044;
    // 设置图标
    public int settingsIcon = 0x0010303F;
    // 录像图标
    public int videoIcon = 0x00103057;
    // 搜索图标
    public int searchIcon = 0x00103009;
    // 添加图标
    public int addIcon = 0x00103042;
    // 完成图标
    public int completeIcon = 0x00103060;
    // 消息图标
    public int messageIcon = 0x00103052;
    // 选项图标
    public int optionIcon = 0x00103047;
    // 选择图标
    public int chooseIcon = 0x00103041;
    // 邮件图标
    public int emailIcon = 0x00103055;
    // 语音图标
    public int voiceIcon = 0x0010304E;
    // 调整字号图标
    public int adjustFontIcon = 0x00103061;
    // 相机图标
    public int cameraIcon = 0x001030FD;
    // 提取文档图标
    public int convertDocIcon = 0x0010305E;
    // 取货安排图标
    public int deliveryIcon = 0x00103069;
    // 详情图标
    public int detailsIcon = 0x00103068;
    // 导出图标
    public int exportIcon = 0x0010306E;
    // 筛选图标
    public int filterIcon = 0x00103064;
    // 趣味说明图标
    public int funDescriptionIcon = 0x00103045;
    // 游戏数据图标
    public int gameDataIcon = 0x0010305B;
    // 帮助图标
    public int helpIcon = 0x0010306C;
    // 历史图标
    public int historyIcon = 0x0010306D;
    // 首页图标
    public int homeIcon = 0x0010306A;
    // 标记图标
    public int labelIcon = 0x00103062;
    // 点赞图标
    public int likeIcon = 0x00103067;
    // 关闭收听图标
    public int listenOffIcon = 0x00103050;
    // 开启收听图标
    public int listenOnIcon = 0x0010304F;
    // 音乐识别图标
    public int musicRecognizerIcon = 0x00103063;
    // 九宫格图标
    public int palaceGridIcon = 0x00103174;
    // 相册图标
    public int pictureIcon = 0x00103056;
    // 幕布图标
    public int projectionScreenIcon = 0x00103286;
    // 扫描名片图标
    public int scanCardIcon = 0x0010304C;
    // 日程图标
    public int scheduleIcon = 0x00103065;
    // 购物车图标
    public int shopCartIcon = 0x00103053;
    // 交通切换图标
    public int trafficSwitchIcon = 0x00103051;
    // 编辑图标（备用）
    public int editIconAlt = 0x00103040;
    // 添加图标（备用）
    public int addIconAlt = 0x00103042;
    // 铃铛图标
    public int ringBellIcon = 0x0010306F;
    // 关闭图标
    public int closeXIcon = 0x00103072;

    /**
     * Each entry maps an info object to itself. A put with an equal key replaces the stored value,
     * while HashMap keeps the first key object. Equality ignores isAutoMirror, so re-registering
     * the same unicode, color, type and resource with a different mirror flag swaps the value and
     * returns the old one.
     */
    public final Map<VToolbarSymbolIconInfo, VToolbarSymbolIconInfo> iconInfoMap = new HashMap<>();

    /**
     * isLTRorRTL reaches only the resource fallback; the font path takes its mirroring from the
     * registered isAutoMirror flag.
     */
    public Drawable getSymbolDrawable(Context context, int resIcon, boolean isLTRorRTL) {
        Drawable drawable = VToolbarSymbolIconUtils.get().getFontSymbolDrawable(context, resIcon);
        // When FontSymbolHelper does not accept the font drawable, the same resource id is loaded
        // as an ordinary drawable.
        if (FontSymbolHelper.getInstance().isValidDrawable(drawable)) {
            return  drawable;
        }
        return VResUtils.getDrawable(context, resIcon, isLTRorRTL);
    }

    /**
     * 获取字体图标
     */
    public Drawable getFontSymbolDrawable(Context context,int resIcon) {
        // Returns null unless all of these hold: a non-null context, a non-negative id,
        // isDomesticStyle16, no global theme applied, and a font version above 1. For example, a
        // font version of 1 always yields null here.
        if (context != null && resIcon >= 0 && VRomVersionUtils.isDomesticStyle16(context) && !VGlobalThemeUtils.isApplyGlobalTheme(context) && FontSymbolHelper.getFontVersion() > 1) {
            // The lookup key is the drawable resource id, not the unicode; an id that was never
            // registered gives null.
            VToolbarSymbolIconInfo mInfo = getIconInfo(resIcon);
            if (mInfo != null) {
                // Builds the request from the registered entry with setFileLookupOnly(true) and a
                // size of 3 overseas or 4 otherwise. getSymbol returns an Object, so any result
                // that is not a Drawable also ends in null.
                Object drawable = FontSymbolHelper.getInstance().getSymbol(context, new FontSymbolHelper.FontSymbolParams()
                        .setAutoMirror(mInfo.isAutoMirror())//是否自动适配RTL模式
                        .setUnicode(mInfo.getUnicode())//使用图标的unicode码
                        .setSymbolType(mInfo.getSymbolType())//使用图标的type值
                        .setColorType(mInfo.getColorType())//使用图标的color值
                        .setFileLookupOnly(true)
                        .setSize(VRomVersionUtils.isOverSeas()? 3 : 4)//使用图标的大小
                        .setIconResId(resIcon)//图标资源id
                );
                if (drawable instanceof Drawable) {
                    return (Drawable) drawable;
                }
            }
        }
        return null;
    }

    /**
     * This method is final and routes through the shared instance, so subclasses cannot change
     * where icon info is found.
     */
    public final VToolbarSymbolIconInfo getIconInfo(int resId) {
        return VToolbarSymbolIconUtils.get().findIconInfoByResId(resId);
    }
    /**
     * Holds this instance's lock while writing. Returns the info previously stored under an equal
     * key, or null when the key is new.
     */
    public synchronized VToolbarSymbolIconInfo putIconInfo(int unicode , ColorType colorRes, SymbolType mType, int iconResId) {
        VToolbarSymbolIconInfo toolbarSymbolIconInfo = new VToolbarSymbolIconInfo(unicode, colorRes, mType, iconResId);
        return iconInfoMap.put(toolbarSymbolIconInfo, toolbarSymbolIconInfo);
    }
    /**
     * Works like putIconInfo but also sets the mirror flag, which only getFontSymbolDrawable
     * reads, through setAutoMirror.
     */
    public synchronized VToolbarSymbolIconInfo putIconInfoAutoMirror(int unicode , ColorType colorRes, SymbolType mType, int iconResId, boolean isAutoMirror) {
        VToolbarSymbolIconInfo toolbarSymbolIconInfo = new VToolbarSymbolIconInfo(unicode, colorRes, mType, iconResId, isAutoMirror);
        return iconInfoMap.put(toolbarSymbolIconInfo, toolbarSymbolIconInfo);
    }
}
