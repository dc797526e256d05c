/*
 * Runs tasks on one shared background HandlerThread, started at class load and not stopped
 * anywhere in this class; tasks can be delayed and cancelled by Runnable reference.
 */
package com.vivo.upgradelibrary.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class WorkThread {		
    private static HandlerThread sWorkerThread;
    private static Handler sWorker;

    // handler for worker thread
    static {
    	sWorkerThread = new HandlerThread("worker_thread");
    	sWorkerThread.start();
    	sWorker = new Handler(sWorkerThread.getLooper());
    }

    public static void runOnWorkerThread(Runnable r) {
        runOnWorkerThread(r, 0, Thread.NORM_PRIORITY);
    }
    
    public static void runOnWorkerThread(Runnable r, int priority) {
        runOnWorkerThread(r, 0, priority);
    }

    /**
     * A call made on the worker thread itself runs r at once and ignores delay; other callers post
     * it, as runDelay always does. Each call sets the shared thread's priority, so the latest
     * value applies to all queued work.
     */
    public static void runOnWorkerThread(Runnable r, long delay, int priority) {
    	sWorkerThread.setPriority(priority);
      if (sWorkerThread.getThreadId() == Process.myTid()) {
          r.run();
      } else {
    		  sWorker.postDelayed(r, delay);	
      }
  }
    
    public static void runDelay(Runnable r, long delay) {
    	sWorkerThread.setPriority(Thread.NORM_PRIORITY);
    	sWorker.postDelayed(r, delay);
    }
    
    public static void removeCallbacks(Runnable r) {
    	sWorker.removeCallbacks(r);
    }
}
