/*
 * One APDU in a sequence: the hex command, the response stored after transmission, a regular
 * expression the response must match, and its position in the list.
 */
package com.vivo.pay.base.secard.bean;

import android.text.TextUtils;

/**
 * @Desc: 卡指令类
 */

public class Command {

    private String command = "";
    private String result = "";
    private String checker = "";
    private int index;

    public Command() {
    }

    /**
     * Stores checker as given, without the empty-to-default rule that setChecker applies.
     */
    public Command(String command, String checker) {
        this.command = command;
        this.checker = checker;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        // An empty or null checker falls back to ".*9000$", which accepts any response ending in
        // 9000.
        if (TextUtils.isEmpty(checker)) {
            this.checker = ".*9000$";
        } else {
            this.checker = checker;
        }
    }

    public int estimateSize() {
        // Counts two hex characters per command byte; a 20-character command, checker ".*9000$"
        // and result "9000" give 10 + 7 + 4 + 10 = 31.
        return command.length() / 2 + checker.length() + result.length() + 10;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("[")
                .append("index:")
                .append(index)
                .append("command:")
                .append(command)
                .append(", checker:")
                .append(checker)
                .append("，result:")
                .append(result)
                .append("]")
                .toString();
    }
}
