package com.android.ons;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

/**
 * This class supports impl flagged synchronization.
 *
 * <p>This class allows the same block of code to be run under a lock if the flag is enabled,
 * and not run under one otherwise.
 *
 * <p>Example:
 *
 * <pre><code>
 *
 * class MyClass {
 *     private final ReentrantLock mLock;
 *     private final FlaggedLock mFlaggedLock;
 *     MyClass() {
 *         mLock = new ReentrantLock();
 *         mFlaggedLock =
 *                 new FlaggedLock(
 *                         mLock,
 *                         android.os.Flags.mylocksareflagged());
 *     }
 *
 *     int myFlaggedSynchronizedMethod() {
 *         return mFlaggedLock.runLockedWhenEnabled(
 *             () -> {
 *                 // Do lots of things
 *                 return great_result;
 *             });
 *     }
 * }
 * </code></pre>
 */
public class FlaggedLock {
    private final ReentrantLock mLock;
    /**
     * Read only at construction, so a flag change at runtime does not affect an existing instance.
     */
    private final boolean mFlagValue;

    public FlaggedLock(ReentrantLock lock, boolean flagValue) {
        mLock = lock;
        mFlagValue = flagValue;
    }

    private void maybeLock(boolean lockIfFlagValueIs) {
        if (mFlagValue == lockIfFlagValueIs) {
            mLock.lock();
        }
    }

    private void maybeUnlock(boolean unlockIfFlagValueIs) {
        if (mFlagValue == unlockIfFlagValueIs) {
            mLock.unlock();
        }
    }

    /** Run the code in {@code op} under a lock if the flag is enabled.  */
    public void runLockedWhenEnabled(Runnable op) {
        // The Runnable is adapted to a Supplier that returns null, so both overloads share one
        // locking path.
        runLockedWhenEnabled(() -> {
            op.run();
            return null;
        });
    }

    /** Run the code in {@code op} under a lock if the flag is enabled.  */
    public Object runLockedWhenEnabled(Supplier<Object> op) {
        return runWithConditionalLock(op, /* lockIfFlagValueIs= */ true);
    }

    /** Run the code in {@code op} under a lock if the flag is disabled.  */
    public void runLockedWhenDisabled(Runnable op) {
        runLockedWhenDisabled(() -> {
            op.run();
            return null;
        });
    }

    /** Run the code in {@code op} under a lock if the flag is disabled.  */
    public Object runLockedWhenDisabled(Supplier<Object> op) {
        return runWithConditionalLock(op, /* lockIfFlagValueIs= */ false);
    }

    /**
     * Lock and unlock test the same fixed mFlagValue against the same argument, so they always
     * pair: both happen or neither does.
     */
    private Object runWithConditionalLock(Supplier<Object> op, boolean lockIfFlagValueIs) {
        // Kept outside the try so that, if locking throws, the finally block never unlocks a lock
        // this thread does not hold.
        maybeLock(lockIfFlagValueIs);
        try {
            return op.get();
        } finally {
            maybeUnlock(lockIfFlagValueIs);
        }
    }

    /** Run the code in {@code op} under a lock.  */
    public void runLocked(Runnable op) {
        runLocked(() -> {
            op.run();
            return null;
        });
    }

    /** Run the code in {@code op} under a lock.  */
    public Object runLocked(Supplier<Object> op) {
        // Locks regardless of the flag. Nested calls on the same thread do not deadlock because
        // the lock is reentrant.
        mLock.lock();
        try {
            return op.get();
        } finally {
            mLock.unlock();
        }
    }
}
