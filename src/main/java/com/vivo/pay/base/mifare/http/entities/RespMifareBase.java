/*
 * Holds what getBaseInfo returns: a link, its title and a card limit.
 */
package com.vivo.pay.base.mifare.http.entities;

public class RespMifareBase {
    public String doorSkillUrl;//门禁技能跳转链接
    public String doorSkill;//门禁技能标题
    public int maxOpenDoorCard;//手机最大有效门禁卡数量
}
