/*
 * Runs both ONS metrics logging calls inside one FlaggedLock section under Robolectric, then
 * prints each recorded atom's id and size in bytes.
 */
package com.android.ons;

import com.android.internal.telephony.flags.Flags;

import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatsLog;

/**
 * Example: logs the two ONS metrics atoms as the service would, under a FlaggedLock, and prints
 * what statsd received. Run it with {@code mvn -B -q test -Dtest=OnsExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class OnsExample {
    private final ReentrantLock mLock = new ReentrantLock();
    /**
     * runLockedWhenEnabled takes the lock only if this flag is on; with the flag off, the logging
     * still runs, just unlocked.
     */
    private final FlaggedLock mFlaggedLock =
            new FlaggedLock(mLock, Flags.enforceTelephonyFeatureMappingForPublicApis());

    @Test
    public void logTwoAtoms() {
        mFlaggedLock.runLockedWhenEnabled(() -> {
            OnsMetricsStats.getInstance().logPreferredSubSwitch(
                    OnsMetricsStats.DIRECTION_SET_PREFERRED, OnsMetricsStats.CALLER_CARRIER_APP,
                    OnsMetricsStats.PREFER_SWITCH_SUCCESS, false, 1, 1200L,
                    System.currentTimeMillis(), 1);
            OnsMetricsStats.getInstance().logUpdateAvailableNetworks(
                    OnsMetricsStats.LOGGING_SOURCE_MAINLINE, OnsMetricsStats.UPDATE_NET_SUCCESS,
                    35L, OnsMetricsStats.CALLER_CARRIER_APP, true, 600L, 1, 2,
                    OnsMetricsStats.BAND_LTE_BAND48, System.currentTimeMillis(), false, 1);
        });
        // ShadowStatsLog keeps the events written during the test, so this loop reads back what
        // the two calls sent.
        for (ShadowStatsLog.StatsLogItem item : ShadowStatsLog.getStatsLogs()) {
            System.out.println("atom " + item.atomId() + ": " + item.numBytes() + " bytes");
        }
    }
}
