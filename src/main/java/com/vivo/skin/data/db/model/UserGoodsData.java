/*
 * One cosmetic item with plain fields, serialized into the goods JSON by UserDataController, whose
 * saveGoods assigns the id. getEffectiveExpireTime combines the opening date and shelf days with
 * the filled-in expiry date.
 */
package com.vivo.skin.data.db.model;

/**
 * 用户的一件化妆品：品牌、名称、分类、开封日期、保质期与过期提醒
 */
public class UserGoodsData {
    /**
     * 0 means not yet saved. saveGoods then gives it the highest id plus one.
     */
    private long id;
    private String brandName;
    private String productName;
    /**
     * 分类名称，如 "面霜"
     */
    private String classify;
    /**
     * 是否已开封
     */
    private boolean opened;
    /**
     * 开封日期，毫秒；未开封为 0
     */
    private long openTime;
    /**
     * 过期日期，毫秒；未填写为 0
     */
    private long expireTime;
    /**
     * 开封后保质天数
     */
    private int expireDays;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    /**
     * 实际过期日期：开封后按保质天数计算，与填写的过期日期取较早者
     */
    public long getEffectiveExpireTime() {
        // Long factors keep days times 86,400,000 ms from overflowing int. For example, 30 days
        // adds 2,592,000,000. If the item is unopened, or openTime or expireDays is 0, this gives
        // 0.
        long byOpen = opened && openTime > 0 && expireDays > 0 ? openTime + expireDays * 24L * 3600_000L : 0;
        if (byOpen == 0) {
            return expireTime;
        }
        // With both dates known, the earlier wins: byOpen 5000 and expireTime 3000 give 3000. With
        // no filled date, byOpen is used alone.
        return expireTime == 0 ? byOpen : Math.min(byOpen, expireTime);
    }
}
