/*
 * A plain data holder for the base configuration reply: card limits, banner image, link and title,
 * the customer-service number, door-card hint texts, a package signature, and a list of
 * BaseConfigFile entries. Apart from toString it has no behaviour, and every field is public and
 * may be left null or zero.
 */
package com.vivo.pay.base.http.entities;

import java.util.List;

/**
 * 获取基础配置列表返回实体
 */
public class BaseConfigs {
    /**
     * 单张卡片上限
     */
    public int maxOpenCards;
    /**
     * 单门禁卡上限
     */
    public int maxOpenDoorCard;
    /**
     * 金刚位图片
     */
    public String publicizePic;
    /**
     * 金刚位跳转url
     */
    public String bannerUrl;
    /**
     * 金刚位跳转描述
     */
    public String bannerTitle;
    /**
     * 客服号码
     */
    public String customerServicePhone;
    /**
     * 基础文件列表
     */
    public List<BaseConfigFile> file;
    /**
     * 门禁卡，附近门禁提示
     */
    public String doorNeighborDesc;
    /**
     * 门禁卡，空白门禁提示
     */
    public String doorBlankDesc;
    /**
     * 刷机文件签名
     */
    public String shtPkgSign;

    @Override
    public String toString() {
        // The file list prints through List.toString, which calls BaseConfigFile.toString on each
        // entry; a null list prints as "null".
        return "BaseConfigs{" +
                "maxOpenCards=" + maxOpenCards +
                ", maxOpenDoorCard=" + maxOpenDoorCard +
                ", publicizePic='" + publicizePic + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                ", customerServicePhone='" + customerServicePhone + '\'' +
                ", file=" + file +
                ", doorNeighborDesc='" + doorNeighborDesc + '\'' +
                ", doorBlankDesc='" + doorBlankDesc + '\'' +
                ", shtPkgSign='" + shtPkgSign + '\'' +
                '}';
    }
}
