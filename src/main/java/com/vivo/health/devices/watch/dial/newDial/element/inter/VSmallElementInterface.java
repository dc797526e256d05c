package com.vivo.health.devices.watch.dial.newDial.element.inter;

public interface VSmallElementInterface {

    /**
     * Reordering these constants changes the ordinal() of every later shape.
     */
    enum ElementShape {
        None,
        Error,
        Rect,
        LargeRound,  //大圆
        SmallRound,  //小圆
        Arc,  //弧线
        LongText,  //长文本
        ShortText,  //短文本
        BgImage,   //背景图片
        Time,      //时间
        MarkDial,  //刻度盘
        Style,      //样式
        Pointer,    //指针
        MarkDialPointer,
        MarkDialStyle,
        ColorStyle
    }


}
