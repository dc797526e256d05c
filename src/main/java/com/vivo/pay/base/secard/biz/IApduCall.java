/*
 * Runs a card command call, returning T or throwing SeCardException.
 */
package com.vivo.pay.base.secard.biz;

import com.vivo.pay.base.secard.exception.SeCardException;

/**
*@Description: 卡内发行指令接口类
 */
public interface IApduCall<T> {
    T execute() throws SeCardException;
}
