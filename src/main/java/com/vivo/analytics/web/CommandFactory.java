/*
 * Maps a command name sent from a page to a BaseReportCommand subclass in this package by
 * reflection, builds it with its (Context, callback) constructor, and hands it the parameter
 * string to parse, which schedules its execute(). A name with no matching class yields a
 * NotCompatiblityCommond instead, so the page still gets an error callback. Exceptions from
 * reflection or parsing are logged, not thrown.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.analytics.util.EventLogger;

import java.lang.reflect.Constructor;

public final class CommandFactory {
    private static final Object LOCK = new Object();

    /**
     * Returns null for an empty name or when reflection fails; otherwise returns the command,
     * whose execution is already posted unless parsing threw.
     */
    public final BaseReportCommand createAndExecute(Context context, String cmdName, String parameters, BaseReportCommand.OnCommandExcuteCallback callback) {
        if (TextUtils.isEmpty(cmdName)) {
            return null;
        }
        Class<?> clazz;
        BaseReportCommand command;
        // e.g. "reportTrace" resolves to ReportTraceCommand in this package
        cmdName = cmdName.replaceFirst(cmdName.substring(0, 1), cmdName.substring(0, 1).toUpperCase());
        String CommandClassName = getClass().getPackage().getName() + "." + cmdName.trim() + "Command";
        try {
            clazz = Class.forName(CommandClassName);
            command = null;
        } catch (ClassNotFoundException e) {
            Log.d("CommandFactory", "createCommandAndExcute--ClassNotFoundException, CommandClassName = " + CommandClassName);
            NotCompatiblityCommond notCompatibleCommand = new NotCompatiblityCommond(context, callback);
            parseCommand(notCompatibleCommand, parameters);
            return notCompatibleCommand;
        }
        try {
            if (clazz == null) {
                EventLogger.logError("CommandFactory", "clazz is null....");
                Log.d("CommandFactory", "createCommandAndExcute--ClassNotFoundException, CommandClassName = " + CommandClassName);
                command = new NotCompatiblityCommond(context, callback);
            } else {
                EventLogger.logInfo("CommandFactory", "current clazz is " + clazz.getSimpleName());
                // Each command class needs a (Context, OnCommandExcuteCallback) constructor;
                // without one a NoSuchMethodException is thrown and caught below, leaving command
                // null.
                Constructor<?> constructor = clazz.getDeclaredConstructor(new Class[]{Context.class, BaseReportCommand.OnCommandExcuteCallback.class});
                boolean accessible = constructor.isAccessible();
                // Access is forced on for the call and put back to its previous state afterwards.
                constructor.setAccessible(true);
                command = (BaseReportCommand) constructor.newInstance(new Object[]{context, callback});
                constructor.setAccessible(accessible);
            }
        } catch (Exception e2) {
            Log.d("CommandFactory", "createCommandAndExcute reflection exception :", e2);
        }
        // If reflection failed, command is still null here; parseCommand only logs it and null is
        // returned, so no callback ever fires.
        parseCommand(command, parameters);
        return command;
    }

    /**
     * Parse exceptions such as malformed JSON are swallowed, which means execute() is not
     * scheduled for that command.
     */
    private static void parseCommand(BaseReportCommand command, String parameters) {
        try {
            if (command == null) {
                EventLogger.logError("CommandFactory", "command is null......");
                return;
            }
            command.parse(parameters);
        } catch (Exception e) {
            Log.d("CommandFactory", "createCommandAndExcute parse exception :", e);
        }
    }
}
