/*
 * clone() returns super.clone(), or a new plain HandleEvent if that call throws.
 */
package com.vivo.health.speakengine.speak;

/**
 * 应用内部产生的事件
 */
public class HandleEvent extends BaseEvent implements Cloneable{
    @Override
    protected Object clone(){
        try {
            return super.clone();
        } catch (Exception e) {
            return new HandleEvent();
        }
    }
}
