/*
 * Turns an operation that finishes on another thread into a blocking task. onAction calls
 * performAction to start the work, then waits on a latch until setResult is called or the timeout
 * passes. While the result is false, it runs the operation again, up to maxRetryCount more times.
 * The latch, result and timedOut are shared between the waiting thread and the thread that calls
 * setResult.
 */
package com.vivo.health.lib.ble.task;

import com.vivo.health.lib.ble.ThreadUtil;
import com.vivo.health.lib.ble.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseWaitTask extends BaseTask {
  /**
   * Counted down once by setResult. onAction replaces it before each retry, because a latch
   * already at zero would end the next wait at once.
   */
  protected CountDownLatch latch = new CountDownLatch(1);

  protected long timeout;
  protected AtomicBoolean result;
  protected boolean timedOut;
  protected AtomicInteger retryCount;
  /**
   * Not set in this class, so it stays 0 unless a subclass assigns it, and the task makes a single
   * attempt.
   */
  protected int maxRetryCount;

  public BaseWaitTask(long timeout) {
    this.timeout = timeout;
    this.result = new AtomicBoolean(false);
    this.retryCount = new AtomicInteger(0);
  }

  public boolean awaitResult() {
    return await(timeout);
  }

  /**
   * Blocks up to timeout milliseconds, then returns whatever result holds: the last value passed
   * to setResult, or false if none was or the wait was interrupted.
   */
  public boolean await(long timeout) {
    try {
      String tn = getTaskName();
      String curThread = ThreadUtil.threadToString(Thread.currentThread());
      Log.d("AbsWaitTask", tn + " wait in thread:" + curThread);
      boolean success = latch.await(timeout, TimeUnit.MILLISECONDS);
      // Kept for subclasses: GattTask reads it to report a timeout.
      this.timedOut = !success;
      if(!success){
        Log.w("AbsWaitTask", tn + " await timeout[" + timeout + "]");
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      // Restores the interrupt flag so the retry loop in onAction sees it and stops.
      Thread.currentThread().interrupt();
      this.timedOut = true;
      return false;
    }
    return result.get();
  }

  protected abstract void performAction();

  public final boolean onAction() {
    retryCount.set(0);
    boolean ok;
    do {
      if (retryCount.get() > 0) {
        latch = new CountDownLatch(1);
        // The first retry passes 1 to getRetryDelay, the second passes 2, and so on.
        long delayed = getRetryDelay(retryCount.get());
        Log.w("AbsWaitTask", getTaskName() + " retry again. retry-count:" + retryCount + "/" + maxRetryCount + "+" + (delayed));
        if (delayed > 0) {
          try {
            Thread.sleep(delayed);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
      performAction();
      ok = awaitResult();
      if (retryCount.get() > 0 && retryCount.get() <= maxRetryCount && ok) {
        Log.d("AbsWaitTask", getTaskName() + " success after retry, retry-count:" + retryCount.get() + "/" + maxRetryCount);
      }
      retryCount.incrementAndGet();
    } while (retryCount.get() <= maxRetryCount && !ok && !Thread.currentThread().isInterrupted());
    if(!ok){
      android.util.Log.w("AbsWaitTask", "onAction failed. task:" + getTaskName());
    }else {
      android.util.Log.v("AbsWaitTask", "onAction success. task:" + getTaskName());
    }

    return ok;
  }

  protected long getRetryDelay(int retryCount) {
    return 0;
  }

  public void setResult(boolean r) {
    Log.d("AbsWaitTask", getTaskName() + " resultReady:" + r + " thread:" + ThreadUtil.threadToString(Thread.currentThread()));
    // The result is stored before the countdown, so the thread woken by the latch reads the new
    // value.
    result.set(r);
    latch.countDown();
  }
}
