/*
 * Reads and rewrites a phase setting stored in a byte-array config as eight identical
 * little-endian 16-bit copies at offsets 216 to 231. The constructor takes the first copy as the
 * value. setPhaseNum writes all eight copies back into the config's own array, so the config's
 * getValue then shows the change.
 */
package com.vivo.pay.base.secard.nfc.config;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.nfc.config.base.ArrayConfig;

/**
 * Function:
 * 配置中的 phase 值
 * 每2个字节为一组（低字节在前），共8组，表示同一个phase值
 */
public class Phase {

    private static final int START_POS = 216;  // phase 值起始位置
    private static final int PHASE_COUNT = 8; //重复的组数
    private static final int PHASE_VALUE_LEN = PHASE_COUNT * 2; //16
    private static final int LEN = START_POS + PHASE_VALUE_LEN; //232

    private int phase;
    private ArrayConfig config; //保存配置

    public Phase(ArrayConfig config) {
        // Only one of two fixed keys is accepted; any other key, or a null config, fails
        // construction.
        if (config == null || (!"NXP_RF_CONF_BLK_1".equals(config.getKey()) && !"001".equals(config.getKey()))) {
            throw new RuntimeException("constructor Phase() not get a right config");
        }

        byte[] data = config.getBytes();

        if (data.length < LEN) {
            throw new RuntimeException("constructor Phase() value's length(" + data.length + ") is less than expected(" + LEN + ")");
        }

        //检查各组 phase 值是否相同，不同时只打印警告 216-231
        byte a = data[START_POS];
        byte b = data[START_POS + 1];

        int i;
        // Compares the groups starting at 218, 220 and so on up to 230 with the first group. A
        // mismatch is only logged, and the first group still wins.
        for(i = START_POS + 2; i < (START_POS + PHASE_VALUE_LEN); i = i + 2) {
            if (a != data[i] || b != data[i + 1]) {
                Logger.d("BaseNfcConfig", "warning, constructor Phase() repeat pos not the same, i=" + i);
            }
        }

        //将两个byte转换为一个int
        phase = 256*(b & 0xFF) + (a & 0xFF);

        this.config = config;
    }

    public int getPhaseNum() {
        // Raw units are quarter steps, and the division truncates: raw 0x0168 = 360 gives 90. The
        // raw value read at construction is not range-checked, so this result can exceed 360.
        return phase / 4;
    }

    /**
     * 设置 phase 值，范围 0~360
     */
    public boolean setPhaseNum(int num) {
        if (num >= 0 && num <= 360) {
            this.phase = 4 * num;

            // For num = 90, phase = 360, so a = 104 (0x68) and b = 1. The largest raw value, 1440,
            // still fits in two bytes.
            byte a = (byte) (phase % 256);
            byte b = (byte) (phase / 256);

            byte[] data = config.getBytes();
            for (int i = START_POS; i < LEN; i = i + 2) {
                data[i] = a;
                data[i + 1] = b;
            }
            Logger.d("BaseNfcConfig", "setPhaseNum " + num + " success, config is " + config.getValue());
            return true;
        } else {
            Logger.e("BaseNfcConfig", "setPhaseNum arg range wrong");
            return false;
        }
    }
}
