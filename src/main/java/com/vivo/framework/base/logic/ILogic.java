package com.vivo.framework.base.logic;

/**
 * 逻辑处理对外接口类
 */
public interface ILogic {
}
