package com.vivo.pay.base.secard.constant;

/**
 * Description: 错误码
 */
public class ErrCode {
}
