package com.vivo.skin.camera;

import androidx.annotation.Keep;

/**
 * 人脸位置
 */
@Keep
public interface FacePositionType {
    /**
     * These are distinct sequential codes from 0 to 16, not bit flags.
     */
    int CLOSER = 0; // 靠近
    int COMPLETE = 1; // 完成
    int DARK = 2; // 环境是否光亮
    int EYE = 3; // 1/3瞳距
    int EYEGLASSES = 4; // 眼镜
    int FACE = 5; // 面部
    int FOREHEAD = 6; // 额头
    int FRONT = 7; // 面朝镜头
    int FURTHER = 8; // 远离
    int MIDDLE = 9; // 中间
    int START = 10; // 点击开始诊断
    int TOP = 11; // 脸上部
    int BOTTOM = 12; // 脸下部
    int LEFT = 13; // 脸左侧
    int RIGHT = 14; // 脸右侧
    int PORTRAIT = 15; // 肖像
    int START_AND_KEEP = 16; // 点击开始诊断并且保持按压
}
