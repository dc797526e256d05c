package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The 12306 order detail answer: succ_flag "1" on success, error_msg otherwise, and the tickets.
 */
@Keep
public class TrainNetReponse {
    public String succ_flag;
    public String error_msg;
    public Data data;

    @Keep
    public static class Data {
        public List<ChinaRailwayBaseBean> tickets;
    }
}
