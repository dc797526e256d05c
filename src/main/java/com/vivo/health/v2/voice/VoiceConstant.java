/*
 * Builds the content names that VoiceManager turns into asset files. Sporting adds a sport-type
 * prefix to an action name, and CountDown maps the numbers 1 to 3 to countdown names. Both return
 * null for input they do not handle. UNIT, Time and LOWBATTERY declare nothing.
 */
package com.vivo.health.v2.voice;

import android.support.annotation.Nullable;

import com.vivo.health.sport.compat.bean.SportType;

public interface VoiceConstant {


    //////////单位//////////////


    public interface UNIT {

    }


    class Time {



    }


    //////低电量提醒/////////
    public interface LOWBATTERY {

    }

    ////////运动////////////


    public class Sporting {


        /**
         * 动作提醒
         * 按运动类型加前缀，不支持的类型返回 null
         * @param type
         * @param content
         * @return
         */
        @Nullable
        public static String getActionContent(SportType type, String content){
            String prefix=null;
            // Indoor and outdoor running share the "run_" prefix; for example, outdoor cycling
            // with "start" gives "cycling_start". Any other sport type leaves prefix null.
            if(type==SportType.TYPE_INDOOR_RUNNING||type==SportType.TYPE_OUTDOOR_RUNNING){
                prefix="run_";
            }else if(type==SportType.TYPE_OUTDOOR_CYCLING){
                prefix="cycling_";
            }

            if(prefix!=null){

                return prefix+content;
            }


            return  null;
        }

        public static VoiceContent.Builder getActionBuilder(SportType type, String content){
            // When getActionContent returns null, addText marks the builder as failed, so build()
            // on the returned builder yields null.
            return new VoiceContent.Builder().addText(getActionContent(type, content));
        }


    }

    /**
     * 倒计时
     * 3 2 1
     */
    public class CountDown {

        @Nullable
        public static String getCountDownContent(int count) {
            String text = null;

            // Only 1, 2 and 3 give a name; for example, 2 gives "countdown_2", while 0 or 4 gives
            // null.
            if (count > 0 && count < 4) {
                text = "countdown_" + count;
            }

            return text;
        }


    }


}
