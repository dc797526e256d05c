/*
 * Turns a command name from the web page into a command object of this package, found by
 * reflection, and then parses and schedules it. A known name gives an instance of the matching
 * class. An unknown class name falls back to NotCompatiblityCommond. If the found class can't be
 * built, null is returned and nothing runs.
 */
package com.vivo.wallet.common.webjs.web;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ic.VLog;

import java.lang.reflect.Constructor;

/**
 * Desciption js与java交互命令工厂类, 根据json数据解析出具体的命令实体类
 */
public class CommandFactory {

    public static final String COMMAND = "Command";
    private static final String TAG = "CommandFactory";

    public CommandFactory() {

    }

    /**
     * 根据命令名称生成命令对象
     *
     * @param context
     */
    public BaseCommand createCommandAndExcute(Context context,
                                              String commandName, String parameters,
                                              BaseCommand.OnCommandExcuteCallback onCommandExcuteCallback) {
        // A null or empty name returns null, with no fallback command.
        if (TextUtils.isEmpty(commandName)) {
            return null;
        }

        BaseCommand command = null;
        String commandClassName = null;

        // The first character is upper-cased, then "Command" is appended: "jumpTo" becomes
        // "com.vivo.wallet.common.webjs.web.JumpToCommand".
        String className = commandName.replaceFirst(
                commandName.substring(0, 1), commandName.substring(0, 1)
                        .toUpperCase());
        commandClassName = getClass().getPackage().getName() + "."
                + className.trim() + COMMAND;

        Class<?> forName;

        try {
            // A missing class sends the parameters to the fallback command instead.
            forName = Class.forName(commandClassName);
        } catch (ClassNotFoundException e) {
            VLog.d(TAG, "createCommandAndExcute--ClassNotFoundException, CommandClassName = "
                            + commandClassName);

            NotCompatiblityCommond notCompatiblityCommond = new NotCompatiblityCommond(context, onCommandExcuteCallback);
            parseCommond(notCompatiblityCommond, parameters);
            return notCompatiblityCommond;
        }

        try {
            // getConstructor finds only public constructors, so command classes need a public
            // (Context, OnCommandExcuteCallback) one; a missing constructor, a failing constructor
            // or a class that is not a BaseCommand is logged and yields null.
            Constructor constructor = forName.getConstructor(Context.class, BaseCommand.OnCommandExcuteCallback.class);
            if (constructor != null) {
                command = (BaseCommand) constructor.newInstance(context, onCommandExcuteCallback);
            }
        } catch (Exception e) {
            VLog.d(TAG, "createCommandAndExcute reflection exception :", e);
        }


        if (command != null) {
            parseCommond(command, parameters);
        }

        return command;
    }

    /**
     * Parse exceptions are logged and not rethrown; when the JSON is malformed the command is
     * still returned but never executes.
     */
    private void parseCommond(BaseCommand baseCommand, String parameters) {
        try {
            baseCommand.parse(parameters);
        } catch (Exception exception) {
            VLog.d(TAG, "createCommandAndExcute parse exception :", exception);
        }
    }

}
