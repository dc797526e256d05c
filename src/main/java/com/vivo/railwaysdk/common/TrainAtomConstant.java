package com.vivo.railwaysdk.common;

/**
 * TrainAtom相关属性定义
 */
public interface TrainAtomConstant {
}
