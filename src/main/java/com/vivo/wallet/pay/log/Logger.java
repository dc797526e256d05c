/*
 * Declares the logging contract: warn, info, error and debug each take a message, optionally with
 * a Throwable.
 */
package com.vivo.wallet.pay.log;

public interface Logger {
    public void warn(String str);

    public void warn(String str, Throwable t);

    public void info(String str);

    public void info(String str, Throwable t);

    public void error(String str);

    public void error(String str, Throwable t);

    public void debug(String str);

    public void debug(String str, Throwable t);
}
