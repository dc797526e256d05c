/*
 * Holds an ordered APDU command list plus the state of running it: a cursor, finished and succeed
 * flags, a scene number and a persistent flag. A handler transmits it, and matchResponse copies
 * response strings onto the commands in order, testing each against its regular expression. The
 * cursor lets responses arrive over several calls.
 */
package com.vivo.pay.base.secard.bean;

import android.text.TextUtils;

import com.vivo.pay.base.secard.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Desc: 持久化内容
 */

public class Content {

    private List<Command> commands;
    /**
     * Index of the next command awaiting a response; matchResponse advances it and resetCursor
     * sets it back to zero.
     */
    private int cursor; //游标用于滚动已有的请求命令序列
    private boolean finished; //是否已经完成请求命令序列

    // 指令序列是否执行成功
    private boolean succeed;
    private int scene;

    // 是否持久化
    private boolean persistent;

    public Content() {
        persistent = false;
        succeed = false;
        cursor = 0;
    }

    /**
     * Each APDU gets its list position as index and a checker accepting responses ending in 9000.
     */
    public Content(List<String> apduList) {
        persistent = false;
        succeed = false;
        cursor = 0;
        int i = 0;
        commands = new ArrayList<>();
        for (String apdu : apduList) {
            Command command = new Command();
            command.setCommand(apdu);
            command.setIndex(i);
            command.setChecker(".*9000$");
            commands.add(command);
            i++;
        }
    }

    /**
     * @Desc: 获取卡指令序列集合
     */
    public List<Command> getCommands() {
        return commands;
    }

    /**
     * @Desc: 设置卡指令序列
     */
    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    public void addCommand(String apdu, String checker) {
        if (commands == null) {
            commands = new ArrayList<>();
        }
        Command command = new Command(apdu, checker);
        // Index equals list position, so indexes stay 0, 1, 2 while commands are only appended.
        int index = 0;
        if (!commands.isEmpty()) {
            index = commands.size();
        }
        command.setIndex(index);
        commands.add(command);
    }

    public void addCommand(String apdu) {
        addCommand(apdu, ".*9000$");
    }

    // 重置游标
    public void resetCursor() {
        cursor = 0;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public boolean isEmpty() {
        return commands == null || commands.isEmpty();
    }

    public String getLastResult() {
        if (commands != null && commands.size() > 0) {
            int index = commands.size() - 1;
            if (index >= 0) {
                Command command = commands.get(index);
                return command.getResult();
            }
        }
        return "";
    }


    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public boolean isFinished() {
        return finished;
    }

    // 匹配应答内容
    public void matchResponse(int times, Content response) {
        if (response != null) {
            succeed = response.succeed;
        }

        if (commands == null || commands.isEmpty() || response == null) {
            return;
        }
        List<Command> subCommands = response.getCommands();
        if (null == subCommands || subCommands.isEmpty()) {
            return;
        }
        int i;
        // Responses are matched by position from the cursor: with three commands, cursor 0 and two
        // results, commands 0 and 1 are filled and the cursor becomes 2; a later call with one
        // result fills command 2 and sets finished. Surplus responses are ignored.
        int maxIndex = cursor + subCommands.size();
        for (i = cursor; i < maxIndex; i++) {
            int index = i - cursor;
            Command subCommand = subCommands.get(index);
            if (i >= commands.size()) {
                break;
            }
            Command command = commands.get(i);
            // A missing or empty result stops matching without clearing succeed, leaving the
            // cursor on that command so a later call can fill it.
            if (null == subCommand || TextUtils.isEmpty(subCommand.getResult())) {
                break;
            }
            LogUtil.log("apdu:" + command.getCommand() + ",rpdu:" + subCommand.getResult());
            command.setResult(subCommand.getResult());
            // 使用正则表达式校验应答内容
            if (!Pattern.matches(command.getChecker(), command.getResult())) {
                succeed = false;
                break;
            }
        }
        cursor = i;
        finished = cursor >= commands.size();
    }

    /**
     * @Desc: 获取apdu列表
     */
    public List<String> getApduList() {
        if (commands != null && commands.size() > 0) {
            List<String> apduList = new ArrayList<>();
            for (Command command : commands) {
                apduList.add(command.getCommand());
            }
            return apduList;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        return "Content{" +
                "mSucceed='" + succeed + '\'' +
                ", mScene='" + scene +
                '}';
    }

    public boolean isPersistent() {
        return persistent;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }
}
