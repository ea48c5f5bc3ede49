/*
 * Exercises FlaggedLock against one ReentrantLock, using ops that report isHeldByCurrentThread
 * from inside the call. runLockedWhenEnabled must lock only when the flag is true,
 * runLockedWhenDisabled only when it is false, and runLocked always. Each variant has a
 * value-returning form and a Runnable form. The lock must also nest on one thread and be free
 * after every call, including when the op throws.
 */
package com.android.ons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;

public class FlaggedLockTest {
    private final ReentrantLock mLock = new ReentrantLock();
    /**
     * Set by recordLockHeld, because a Runnable has no return value to carry the result back.
     */
    private boolean mRunnableSawLock;

    /** An op that returns whether the lock is held while it runs. */
    private Object lockHeld() {
        return mLock.isHeldByCurrentThread();
    }

    /** An op without a value that records whether the lock is held while it runs. */
    private void recordLockHeld() {
        mRunnableSawLock = mLock.isHeldByCurrentThread();
    }

    @Test
    public void runLockedWhenEnabled_holdsLockOnlyWhenFlagIsOn() {
        FlaggedLock enabled = new FlaggedLock(mLock, true);
        assertEquals(true, enabled.runLockedWhenEnabled(this::lockHeld));
        // A second FlaggedLock over the same lock, with the flag off, runs the op without locking,
        // so the op sees false.
        assertEquals(false, new FlaggedLock(mLock, false).runLockedWhenEnabled(this::lockHeld));
        // The cast selects the Runnable overload rather than the value-returning one.
        enabled.runLockedWhenEnabled((Runnable) this::recordLockHeld);
        assertTrue(mRunnableSawLock);
        assertFalse(mLock.isLocked());
    }

    @Test
    public void runLockedWhenDisabled_holdsLockOnlyWhenFlagIsOff() {
        FlaggedLock disabled = new FlaggedLock(mLock, false);
        assertEquals(true, disabled.runLockedWhenDisabled(this::lockHeld));
        assertEquals(false, new FlaggedLock(mLock, true).runLockedWhenDisabled(this::lockHeld));
        disabled.runLockedWhenDisabled((Runnable) this::recordLockHeld);
        assertTrue(mRunnableSawLock);
        assertFalse(mLock.isLocked());
    }

    @Test
    public void runLocked_holdsLockWhateverTheFlag() {
        assertEquals(true, new FlaggedLock(mLock, true).runLocked(this::lockHeld));
        assertFalse(mLock.isLocked());
        new FlaggedLock(mLock, false).runLocked((Runnable) this::recordLockHeld);
        assertTrue(mRunnableSawLock);
        assertFalse(mLock.isLocked());
    }

    @Test
    public void runLocked_nestedOnOneThreadDoesNotDeadlock() {
        FlaggedLock flaggedLock = new FlaggedLock(mLock, false);
        // The inner call re-enters the lock this thread already holds, so the hold count seen
        // inside is 2; a non-reentrant lock would block here.
        assertEquals(2, flaggedLock.runLocked(() -> flaggedLock.runLocked(mLock::getHoldCount)));
        assertFalse(mLock.isLocked());
    }

    @Test
    public void lockIsFreeAgainWhenOpThrows() {
        FlaggedLock flaggedLock = new FlaggedLock(mLock, true);
        Runnable fails = () -> {
            throw new IllegalStateException();
        };
        assertThrows(IllegalStateException.class, () -> flaggedLock.runLockedWhenEnabled(fails));
        // The lock must be released even though the op ended by throwing.
        assertFalse(mLock.isLocked());
        assertThrows(IllegalStateException.class, () -> flaggedLock.runLocked(fails));
        assertFalse(mLock.isLocked());
    }
}
