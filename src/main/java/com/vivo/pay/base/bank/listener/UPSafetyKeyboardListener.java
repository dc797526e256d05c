package com.vivo.pay.base.bank.listener;

/**
 * 安全键盘监听接口
 **/
public interface UPSafetyKeyboardListener {
    /**
     * 键盘输入
     *
     * @param len
     */
    void onKeyInput(int len);

    /**
     * 删除
     */
    void onDelete();

    /**
     * 取消
     */
    void onCancel();
}
