/*
 * Builds one sequence that selects a fixed AID, then activates and/or deactivates the given AIDs,
 * and reports whether the handler marked it successful.
 */
package com.vivo.pay.base.secard.biz;

import android.text.TextUtils;

import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.ApduUtil;

/**
 * @Desc: 卡切换
 */

public class CardSwitch extends BaseApduCall {

    private String activateAid; //需要打开的aid
    private String deactivateAid; //需要关闭的aid
    private int mode = 0; //切换卡的模式

    public CardSwitch(String activateAid, String deactivateAid, int mode) {
        this.activateAid = activateAid;
        this.deactivateAid = deactivateAid;
        this.mode = mode;
    }

    @Override
    protected Object parseResult(Content content) {
        return parseSuccess(content);
    }

    @Override
    protected Content buildContent() {
        Content content = new Content();
        // Modes 1 and 2 map to scenes 6 and 7; any other mode, including the default 0, uses scene
        // 1.
        switch (mode) {
            case 1:
                content.setScene(6);
                break;
            case 2:
                content.setScene(7);
                break;
            default:
                content.setScene(1);
                break;
        }

        content.addCommand(ApduUtil.selectAid("A00000015143525300"));
        // Activation is added before deactivation; with both AIDs empty only the select command is
        // sent, since the content is still non-empty.
        if (!TextUtils.isEmpty(activateAid)) {
            content.addCommand(ApduUtil.activeAid(activateAid, true));
        }

        if (!TextUtils.isEmpty(deactivateAid)) {
            content.addCommand(ApduUtil.activeAid(deactivateAid, false));
        }

        content.setPersistent(true);
        return content;
    }

    protected Boolean parseSuccess (Content content) {
        // Returns the succeed flag left on the Content after transmission.
        return content.isSucceed();
    }
}
