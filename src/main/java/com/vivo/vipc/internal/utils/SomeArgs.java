/*
 * Pools reusable argument holders with nine object slots and six int slots, so a caller can pack
 * several values into one object. obtain pops from a linked free list guarded by a shared lock,
 * and recycle clears an instance and pushes it back, keeping at most ten.
 */
package com.vivo.vipc.internal.utils;

/**
 * Helper class for passing a variable number of arguments together in a single object.
 */
public final class SomeArgs {
    private static final int MAX_POOL_SIZE = 10;

    private static SomeArgs sPool;
    private static int sPoolSize;
    private static Object sPoolLock = new Object();

    /**
     * Link to the next free instance; meaningful only while inPool is true.
     */
    private SomeArgs nextInPool;
    private boolean inPool;

    /**
     * While this is nonzero, recycle returns without clearing or pooling the instance.
     */
    int refCount = 0;

    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public Object arg5;
    public Object arg6;
    public Object arg7;
    public Object arg8;
    public Object arg9;

    public int argi1;
    public int argi2;
    public int argi3;
    public int argi4;
    public int argi5;
    public int argi6;

    private SomeArgs() {}

    private void clearFields() {
        arg1 = null;
        arg2 = null;
        arg3 = null;
        arg4 = null;
        arg5 = null;
        arg6 = null;
        arg7 = null;
        arg8 = null;
        arg9 = null;
        argi1 = 0;
        argi2 = 0;
        argi3 = 0;
        argi4 = 0;
        argi5 = 0;
        argi6 = 0;
    }

    /**
     * Obtain an instance from the pool, or create a new instance when the pool is empty.
     */
    public static SomeArgs obtain() {
        synchronized (sPoolLock) {
            if (sPoolSize > 0) {
                SomeArgs someArgs = sPool;
                sPool = sPool.nextInPool;
                someArgs.nextInPool = null;
                someArgs.inPool = false;
                sPoolSize--;
                return someArgs;
            }
        }
        // Created outside the lock, since a new instance touches no pool state.
        return new SomeArgs();
    }

    /**
     * Recycles the instance. Please make sure that nobody else has
     * a reference to the instance.
     */
    public void recycle() {
        synchronized (this) {
            if (refCount != 0) {
                return;
            }
        }
        synchronized (sPoolLock) {
            if (inPool) {
                // A second recycle of a pooled instance would link it into the list twice, so it
                // is rejected.
                throw new IllegalStateException("Already recycled.");
            }
            clearFields();
            // Once ten instances are pooled, extras are still cleared but left for garbage
            // collection; with sPoolSize at 10 this instance is not linked in.
            if (sPoolSize < MAX_POOL_SIZE) {
                nextInPool = sPool;
                inPool = true;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "SomeArgs{"
            + "arg1=" + arg1
            + ", arg2=" + arg2
            + ", arg3=" + arg3
            + ", arg4=" + arg4
            + ", arg5=" + arg5
            + ", arg6=" + arg6
            + ", arg7=" + arg7
            + ", arg8=" + arg8
            + ", arg9=" + arg9
            + ", argi1=" + argi1
            + ", argi2=" + argi2
            + ", argi3=" + argi3
            + ", argi4=" + argi4
            + ", argi5=" + argi5
            + ", argi6=" + argi6
            + "}";
    }
}
