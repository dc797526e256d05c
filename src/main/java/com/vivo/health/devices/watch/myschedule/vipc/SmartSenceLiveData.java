/*
 * Serializable bean for a reply with a numeric retcode and a data object. data carries cmd_type
 * and schedule_array, a list of ScheduleArrayBean entries that each hold a type, an id, a text,
 * and show and hide times in both seconds and milliseconds. The nested classes are static, so each
 * can be built and serialized on its own. toString at each level calls down into the next, giving
 * one line for the whole reply.
 */
package com.vivo.health.devices.watch.myschedule.vipc;

import java.io.Serializable;
import java.util.List;

/**
 * {"retcode":0,"data":{"schedule_array":"[]"}}
 */
public class SmartSenceLiveData implements Serializable {
    /**
     * Fixed serialVersionUID: Java serialization rejects stored or sent forms whose UID differs,
     * so changing it breaks reading instances written earlier.
     */
    private static final long serialVersionUID = -662815619790553232L;
    /**
     * retcode : 0
     * data : {"schedule_array":"[]"}
     */

    private int retcode;
    /**
     * Stays null until setData is called, and toString then prints data=null.
     */
    private DataBean data;

    @Override
    public String toString() {
        return "SmartSenceLiveData{" +
                "retcode=" + retcode +
                ", data=" + data +
                '}';
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested type, so it needs no SmartSenceLiveData instance and is serialized with its
     * own UID.
     */
    public static class DataBean implements Serializable {
        //0 vip上报 1 status上报
        private  int cmd_type;

        @Override
        public String toString() {
            // schedule_array is printed through List.toString, which calls
            // ScheduleArrayBean.toString for each entry, or as null when no list was set.
            return "DataBean{" +
                    "cmd_type=" + cmd_type +
                    ", schedule_array=" + schedule_array +
                    '}';
        }

        public int getCmd_type() {
            return cmd_type;
        }

        public void setCmd_type(int cmd_type) {
            this.cmd_type = cmd_type;
        }

        /**
         * Separate fixed UID for this nested class; the same compatibility rule as the outer UID
         * applies.
         */
        private static final long serialVersionUID = -662815611790553238L;
        /**
         * schedule_array : [{"jovi":"一加3，mate10, mate9","jovi_type":10000,"jovi_id":90420,"show_time_s":"1494325628","hide_time_s":"1520384028","show_time_ms":1456651586596,"hide_time_ms":1456651586596}]
         */


        private List<ScheduleArrayBean> schedule_array;

        public List<ScheduleArrayBean> getSchedule_array() {
            return schedule_array;
        }

        public void setSchedule_array(List<ScheduleArrayBean> schedule_array) {
            this.schedule_array = schedule_array;
        }

        /**
         * One schedule entry; every field stays 0 or null until its setter runs.
         */
        public static class ScheduleArrayBean implements Serializable {
            private static final long serialVersionUID = -662815619000553238L;
            /**
             * jovi : 一加3，mate10, mate9
             * jovi_type : 10000
             * jovi_id : 90420
             * show_time_s : 1494325628
             * hide_time_s : 1520384028
             * show_time_ms : 1456651586596
             * hide_time_ms : 1456651586596
             */

            private int jovi_type;
            private int jovi_id;
            /**
             * Seconds and milliseconds are independent fields; nothing here derives one from the
             * other, so a sender must fill both if a reader uses both.
             */
            private long show_time_s;
            private long hide_time_s;
            private long show_time_ms;
            private long hide_time_ms;
            private String jovi;

            @Override
            public String toString() {
                // Prints the times grouped by kind (show_s, show_ms, hide_s, hide_ms), not in
                // declaration order.
                return "ScheduleArrayBean{" +
                        "jovi_type=" + jovi_type +
                        ", jovi_id=" + jovi_id +
                        ", show_time_s=" + show_time_s +
                        ", show_time_ms=" + show_time_ms +
                        ", hide_time_s=" + hide_time_s +
                        ", hide_time_ms=" + hide_time_ms +
                        ", jovi='" + jovi + '\'' +
                        '}';
            }

            public int getJovi_type() {
                return jovi_type;
            }

            public void setJovi_type(int jovi_type) {
                this.jovi_type = jovi_type;
            }

            public int getJovi_id() {
                return jovi_id;
            }

            public void setJovi_id(int jovi_id) {
                this.jovi_id = jovi_id;
            }

            public long getShow_time_s() {
                return show_time_s;
            }

            public void setShow_time_s(long show_time_s) {
                this.show_time_s = show_time_s;
            }

            public long getShow_time_ms() {
                return show_time_ms;
            }

            public void setShow_time_ms(long show_time_ms) {
                this.show_time_ms = show_time_ms;
            }

            public long getHide_time_s() {
                return hide_time_s;
            }

            public void setHide_time_s(long hide_time_s) {
                this.hide_time_s = hide_time_s;
            }

            public long getHide_time_ms() {
                return hide_time_ms;
            }

            public void setHide_time_ms(long hide_time_ms) {
                this.hide_time_ms = hide_time_ms;
            }

            public String getJovi() {
                return jovi;
            }

            public void setJovi(String jovi) {
                this.jovi = jovi;
            }
        }
    }
}
