/*
 * Base of tasks run through execute. On the caller's thread, execute calls onPrepare, onAction and
 * onComplete in that order, logs each step and returns the result of onAction. cancel only sets a
 * flag that subclasses may read; execute does not check it.
 */
package com.vivo.health.lib.ble.task;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseTask {
  AtomicBoolean cancelled = new AtomicBoolean(false);

  public BaseTask() {

  }

  public abstract boolean onAction();

  public void onPrepare() {
  }

  /**
   * @param success success or failed
   */
  public void onComplete(boolean success) {
  }

  public final boolean execute() {
    Log.v("AbsTask", "onPrepareAction. task:" + getTaskName());
    onPrepare();
    Log.v("AbsTask", "onAction. task:" + getTaskName());
    boolean success = onAction();
    Log.v("AbsTask", "onPostAction. task:" + getTaskName() + " success:" + success);
    onComplete(success);
    return success;
  }

  /**
   * For example, an instance of com.x.Foo gives "Foo@" followed by its hashCode.
   */
  String getTaskName(){
    String fullClassName = this.getClass().getName();
    String tn = fullClassName;
    if (fullClassName.contains(".")) {
      tn = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    }
    return tn += "@" + this.hashCode();
  }

  public void cancel() {
    cancelled.set(true);
  }

  public boolean isCancelled() {
    return cancelled.get();
  }
}
