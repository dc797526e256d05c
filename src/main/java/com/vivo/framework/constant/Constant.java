/*
 * Gathers app-wide constants as nested classes. Most of them are empty groupings; H5 holds the
 * addresses of the app's H5 pages, and APP_START_TAG holds one mutable flag.
 */
package com.vivo.framework.constant;

public class Constant {
    /**
     * These nested classes are not static, so creating one would need an enclosing Constant
     * instance; none of them declares a member.
     */
    public class SDKOption {

    }

    public class DataCollect {

    }

    public class Express {

    }
    /*-------------地图相关参数------------*/
    public class MapOption {

    }

    public class Travel {


    }
    /*-------------天气相关参数------------*/
    public class Weather {


    }

    /*-------------语种相关参数------------*/
    public class Language {


    }

    public class Hotel {

    }

    public class Car {

    }

    public class Rest {

    }


    public class EnterInEvent {

    }

    /*-------------VCODE相关参数------------*/
    public class VCODE {

    }

    public class ServerInterface {
    }

    public class History
    {
    }


    public class Sport {


    }


    /**
     * 快速点击
     */
    public class ClickData {

    }

    public class LBS {

    }

    /*-------------- IOT ------------------*/
    public class IOT {

    }

    public class Navigation {
    }

    public class Push {

    }

    /**
     * 注册事件
     */
    public class Event {

    }

    /**
     * 配置文件存储
     */
    public class PreferenceKeys {

    }

    /**
     * 广播
     */
    public class BroadCastName {

    }

    /**
     * 地址
     */
    public class ServerApi {

    }

    public class Remind {

    }
    public class BoardGateChange {
    }

    /**
     * Static, so its constants are reached as Constant.H5.NAME without an enclosing instance.
     */
    public static class H5 {
        // 依次为内网、预发布、正式环境地址
        public static final String[] agreementUrls = new String[]{"http://10.101.51.7:8080/health/doc/v1d0d5/agreement.html",
                                                            "https://health-h5-pre.example/doc/v1.0.5/agreement.html",
                                                            "https://health-h5.example/doc/v1.0.5/agreement.html"
        };

        /**
         * Same three-environment layout as agreementUrls, with index 2 again the release entry.
         */
        public static final String[] privacyUrls = new String[]{"http://10.101.51.7:8080/health/doc/v1d0d5/privacy.html",
                                                            "https://health-h5-pre.example/doc/v1.0.5/privacy.html",
                                                            "https://health-h5.example/doc/v1.0.5/privacy.html"
        };

        public static final String[] helpUrls = new String[]{"http://10.101.51.7:8080/health/doc/v1d0d5/help.html",
                                                            "https://health-h5-pre.example/doc/v1.0.5/help.html",
                                                            "https://health-h5.example/doc/v1.0.5/help.html"
        };
        /**
         * Index 2 picks the last entry of each three-element array, the release address, for
         * agreementUrl, privacyUrl and helpUrl; the other two entries are not read in this class.
         */
        public static final String agreementUrl = agreementUrls[2];
        public static final String privacyUrl = privacyUrls[2];
        public static final String helpUrl = helpUrls[2];

        /** Links of the privacy dialog: user agreement, privacy policy, information sharing list. */
        public static final String AGREE_DES_SPAN2_URL = agreementUrl;
        /**
         * Alias of privacyUrl, so the two change together, while the span 4 link is a fixed
         * release address not taken from any array.
         */
        public static final String AGREE_DES_SPAN3_URL = privacyUrl;
        public static final String AGREE_DES_SPAN4_URL = "https://health-h5.example/doc/v1.0.5/sharing-list.html";
        /** Help of the watch notification screen: how the watch receives the phone's notifications. */
        public static final String NOTIFY_RECEIVE_HELP_URL = "https://health-h5.example/doc/v1.0.5/notify-receive-help.html";
        /** ECG pages: quick analysis, expert interpretation, ECG knowledge. */
        public static final String ECG_QUICK_ANALYSIS_URL = "https://health-h5.example/ecg/quick-analysis.html";
        public static final String ECG_EXPERT_INTERPRET_URL = "https://health-h5.example/ecg/expert-interpret.html";
        public static final String ECG_CONTENT_URL = "https://health-h5.example/ecg/content.html";

        /**
         * An explanation page on the H5 server; get() gives its address on the release server,
         * as agreementUrl does.
         */
        public static final class Page {
            /**
             * Relative path appended after a root that already ends in a slash, so a path starting
             * with one would give a double slash.
             */
            private final String path;

            /**
             * Package-private, so new pages can only be declared inside this package, as the
             * constants below are.
             */
            Page(String path) {
                this.path = path;
            }

            /**
             * Builds a new string on each call; for EXERCISE_LOAD it is the release root followed
             * by explain/exercise-load.html.
             */
            public String get() {
                return "https://health-h5.example/" + path;
            }
        }

        public static final Page RUNNING_POWER_EXPLAIN = new Page("explain/running-power.html");
        public static final Page RUNNING_POSTURE_GROUND_EXPLAIN = new Page("explain/running-posture-ground.html");
        public static final Page RUNNING_POSTURE_FLIGHT_EXPLAIN = new Page("explain/running-posture-flight.html");
        public static final Page RUNNING_POSTURE_STEP_RATIO_EXPLAIN = new Page("explain/running-posture-step-ratio.html");
        public static final Page RUNNING_POSTURE_GROUND_FLIGHT_RATIO_EXPLAIN = new Page("explain/running-posture-ground-flight-ratio.html");
        public static final Page RUNNING_POSTURE_VERTICAL_STEP_EXPLAIN = new Page("explain/running-posture-vertical-step.html");
        public static final Page MAX_HR_EXPLAIN_URL = new Page("explain/max-hr-percent.html");
        public static final Page RESERVE_HR_EXPLAIN_URL = new Page("explain/reserve-hr-percent.html");
        public static final Page EXERCISE_LOAD = new Page("explain/exercise-load.html");
    }

    public static class APP_START_TAG {
        /**
         * False until some code sets it; nothing in this class changes it.
         */
        public static boolean started;
    }

}
