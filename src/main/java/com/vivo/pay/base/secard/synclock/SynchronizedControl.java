/*
 * Blocks a calling thread on a private lock for at most the constructor's timeout in milliseconds
 * until another thread calls notifyWaiter; an interrupt ends the wait and is only logged.
 */
package com.vivo.pay.base.secard.synclock;

import com.vivo.pay.base.secard.util.LogUtil;

/**
 * 信号量控制
 */
public class SynchronizedControl
{
	private long waitTimeout = 5 * 1000;
	private Object locker;

	public SynchronizedControl(long mWaiteTime)
	{
		this.waitTimeout = mWaiteTime;
		this.locker = new Object();
	}

	public void waitForNotify()
	{
		try
		{
			synchronized (locker)
			{
				LogUtil.log("SynchronizedManager", "mLocker.wait(); mWaiteTime=" + waitTimeout);
				// Returns on notify, on timeout or on a spurious wakeup, and the caller cannot
				// tell which.
				locker.wait(waitTimeout);
			}
		}
		catch (InterruptedException e)
		{
			LogUtil.loge("SynchronizedManager", "Lock exception: " + e.getMessage());
		}
	}

	public void notifyWaiter()
	{
		synchronized (locker)
		{
			LogUtil.log("SynchronizedManager", "mLocker.notify()");
			locker.notify();
		}
	}

}
