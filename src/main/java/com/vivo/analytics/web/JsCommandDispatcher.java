package com.vivo.analytics.web;

import android.content.Context;

/** Runs a command a web page sent through the "reportCommand" JavaScript interface. */
final class JsCommandDispatcher {
    private static final JsCommandDispatcher INSTANCE = new JsCommandDispatcher();
    private final CommandFactory factory = new CommandFactory();

    private JsCommandDispatcher() {
    }

    static JsCommandDispatcher getInstance() {
        return INSTANCE;
    }

    void dispatch(Context context, String command, String data, BaseReportCommand.OnCommandExcuteCallback callback) {
        factory.createAndExecute(context, command, data, callback);
    }
}
