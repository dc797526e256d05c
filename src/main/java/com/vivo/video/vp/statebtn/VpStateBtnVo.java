/*
 * One button's data; null fields make the adapter use its defaults.
 */
package com.vivo.video.vp.statebtn;

public class VpStateBtnVo {

    public String text;

    public Integer activeTextColor;

    public Integer defaultTextColor;

    public Boolean vip;

    public Integer iconResId;

}
