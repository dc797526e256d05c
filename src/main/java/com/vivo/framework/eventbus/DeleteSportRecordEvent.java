package com.vivo.framework.eventbus;

/**
 * Description :删除运动记录eventBus
 */
public class DeleteSportRecordEvent {
}
