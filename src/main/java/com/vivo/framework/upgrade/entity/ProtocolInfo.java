package com.vivo.framework.upgrade.entity;

/**
 * 查询升级协议
 */
public class ProtocolInfo {
}
