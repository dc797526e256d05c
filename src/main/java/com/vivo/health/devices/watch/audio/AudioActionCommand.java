/*
 * Static lookup from voice-intent names, written as domain.action, to the numeric command ids used
 * for them. The table is filled once when the class loads, and looking up a name that is not in it
 * returns null. There are 26 names with ids 0 to 24, because two alarm intents share one id.
 */
package com.vivo.health.devices.watch.audio;

import java.util.HashMap;
import java.util.Map;

public class AudioActionCommand {

    public static Map<String, Integer> commandIdMap = new HashMap<>();

    static {
        commandIdMap.put("chat.nonsense",0);
        commandIdMap.put("system.app_open",1);
        commandIdMap.put("weather.weather_forecast",2);
        // Operate and modify both map to 3, so the id alone cannot tell these two intents apart.
        commandIdMap.put("alarm.operate_alarm",3);
        commandIdMap.put("alarm.modify_alarm",3);
        commandIdMap.put("system.notification",4);
        commandIdMap.put("system.inquery_env_info",5);
        commandIdMap.put("alarm.timer_setting",6);
        commandIdMap.put("payment.payment_code",7);
        commandIdMap.put("setting.dial_management",8);
        commandIdMap.put("setting.screen_lock_time",9);
        commandIdMap.put("setting.adjust_light",10);
        commandIdMap.put("setting.on_off_control",11);
        commandIdMap.put("setting.hand_setting",12);
        commandIdMap.put("system.reboot",13);
        commandIdMap.put("system.power_off",14);
        commandIdMap.put("system.reset",15);
        commandIdMap.put("sport.motion_control",16);
        commandIdMap.put("sport.inquery_status",17);
        commandIdMap.put("health.inquery_status",18);
        commandIdMap.put("health.measure_status",19);
        commandIdMap.put("chat.encyclopedia",20);
        commandIdMap.put("chat.chat",21);
        commandIdMap.put("music.play_control",22);
        commandIdMap.put("music.switch_mode",23);
        commandIdMap.put("music.play_music",24);
    }
}
