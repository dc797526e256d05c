/*
 * Holds one process-wide SynchronizedControl with a 5000 ms timeout, built lazily through a holder
 * class, and also creates new independent controls with the default or a given timeout.
 */
package com.vivo.pay.base.secard.synclock;

public class SynchronizedManager
{
	private SynchronizedControl control;

	private SynchronizedManager()
	{
		control = new SynchronizedControl(5 * 1000);
	}

	public static SynchronizedManager getInstance()
	{
		return MySingletonHandler.instance;
	}

	/**
	 * The JVM initializes this nested class, and with it the instance, once, on the first
	 * getInstance call, without explicit locking.
	 */
	static class MySingletonHandler
	{
		static private SynchronizedManager instance = new SynchronizedManager();

		private MySingletonHandler()
		{
		}
	}

	public SynchronizedControl getControl()
	{
		return control;
	}

	public SynchronizedControl createDefaultControl()
	{
		return createControl(5 * 1000);
	}

	public SynchronizedControl createControl(long waitTime)
	{
		return new SynchronizedControl(waitTime);
	}
}
