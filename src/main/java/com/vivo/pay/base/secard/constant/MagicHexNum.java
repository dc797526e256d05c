package com.vivo.pay.base.secard.constant;

/**
 * Description: 十六进制数字常量
 */
public class MagicHexNum {
}
