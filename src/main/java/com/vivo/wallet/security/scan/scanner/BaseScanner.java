/*
 * Shared state for scanners that run as Runnables: context, handler and the last computed result.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.os.Handler;

public abstract class BaseScanner implements Runnable {

    protected Context context;
    protected int result;
    protected Handler handler;
}
