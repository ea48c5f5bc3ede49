/*
 * Verifies that OnsMetricsStats sends each atom to statsd with its id and every field in order, by
 * decoding the raw bytes the StatsLog shadow captured. loggedAtom reads a count followed by tagged
 * elements and returns the id and fields as boxed values. Each test can then compare them against
 * one expected list. The last test swaps the singleton and restores it.
 */
package com.android.ons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatsLog;

@RunWith(RobolectricTestRunner.class)
public class OnsMetricsStatsTest {

    /**
     * Reads the one event that statsd received: its atom id and then its fields, each as an
     * Integer, Long or Boolean after the type written for it. The timestamp is left out.
     */
    private static List<Object> loggedAtom() {
        List<ShadowStatsLog.StatsLogItem> logs = ShadowStatsLog.getStatsLogs();
        // Each test expects its single logging call to be the only event recorded.
        assertEquals(1, logs.size());
        ByteBuffer buffer = ByteBuffer.wrap(logs.get(0).bytes()).order(ByteOrder.LITTLE_ENDIAN);
        // The first byte is not checked; the second gives how many tagged elements follow,
        // counting the timestamp and the atom id, so the 1381 atom with eight fields has 10.
        buffer.get();
        int count = buffer.get();
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int type = buffer.get();
            switch (type) {
                case 0: values.add(buffer.getInt()); break;
                case 1: values.add(buffer.getLong()); break;
                case 5: values.add(buffer.get() != 0); break;
                default: throw new AssertionError("unexpected type " + type);
            }
        }
        // Element 0 is the timestamp and element 1 the atom id, which must match the id the shadow
        // recorded; subList keeps the id and drops the timestamp.
        assertEquals(logs.get(0).atomId(), values.get(1));
        return values.subList(1, values.size());
    }

    @Test
    public void logPreferredSubSwitch_writesAtom1381WithEveryField() {
        OnsMetricsStats.getInstance().logPreferredSubSwitch(
                OnsMetricsStats.DIRECTION_CLEAR_PREFERRED, OnsMetricsStats.CALLER_CARRIER_APP,
                OnsMetricsStats.PREFER_SWITCH_TIMEOUT, true, 7, 3_000_000_000L, 42L, 9);
        // 3_000_000_000L is above the int maximum of 2,147,483,647, so it comes back intact only
        // if that field was written as a long; the three constants come back as 2, 1 and 5.
        assertEquals(Arrays.asList(1381, 2, 1, 5, true, 7, 3_000_000_000L, 42L, 9), loggedAtom());
    }

    @Test
    public void logUpdateAvailableNetworks_writesAtom1382WithEveryField() {
        OnsMetricsStats.getInstance().logUpdateAvailableNetworks(
                OnsMetricsStats.LOGGING_SOURCE_PLATFORM, OnsMetricsStats.UPDATE_NET_TIMEOUT,
                5_000_000_000L, OnsMetricsStats.CALLER_SYSTEM, false, 11L, 3, 4,
                OnsMetricsStats.BAND_BOTH, 6_000_000_000L, true, 8);
        // The constants are expected as 2, 12, 2 and 3, and both time values exceed the int range
        // to check their long encoding.
        assertEquals(
                Arrays.asList(1382, 2, 12, 5_000_000_000L, 2, false, 11L, 3, 4, 3,
                        6_000_000_000L, true, 8),
                loggedAtom());
    }

    @Test
    public void setInstanceForTest_swapsTheInstanceThatGetInstanceReturns() {
        OnsMetricsStats original = OnsMetricsStats.getInstance();
        OnsMetricsStats replacement = new OnsMetricsStats();
        try {
            OnsMetricsStats.setInstanceForTest(replacement);
            assertSame(replacement, OnsMetricsStats.getInstance());
        } finally {
            // Restoring in finally keeps the replacement from leaking into later tests even when
            // the assertion fails.
            OnsMetricsStats.setInstanceForTest(original);
        }
    }
}
