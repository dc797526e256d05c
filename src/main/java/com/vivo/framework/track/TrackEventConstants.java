/*
 * Fixed event id strings. Fields in an annotation type are implicitly public static final, and the
 * four-part ids follow the pageId|type|subtype layout of PageTrackUtils.getEventId.
 */
package com.vivo.framework.track;

public @interface TrackEventConstants {

    String DEVICE_COMMUNICATION_FAILURE = "A89|10004"; //设备通讯失败率

    String NET_ERROR = "A89|10006"; //网络异常

    String DIALOG_SHOW = "A89|10009"; //弹框展示

    String DIALOG_CLICK = "A89|10010"; //弹框点击

    String PERMISSION_REQUEST = "A89|10013"; //授权申请

    String PERMISSION_CLICK = "A89|10014";//授权用户选择

    String SWITCH_REPORT ="A89|10027";


    String FEED_BACK_CREATE = "A89|108|1|7"; //意见反馈创建

    String FEED_BACK_SUBMIT = "A89|108|2|10"; //意见反馈提交

    String FEED_BACK_DESC_TIP = "A89|108|3|7"; //意见反馈描述填写 tip

}
