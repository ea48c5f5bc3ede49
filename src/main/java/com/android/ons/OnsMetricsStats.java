/*
 * Aggregates ONS metrics by turning preferred-subscription switch events and available-network
 * update events into writes to OnsStatsLog, each tagged with a fixed atom id (1381 or 1382).
 * Callers pass their arguments straight through in the declared order, and the int constants
 * supply the code values. A single static instance is shared through getInstance, and
 * setInstanceForTest replaces what every later call returns. The instance holds no other state, so
 * calls need no particular order.
 */
package com.android.ons;

/**
 * A singleton helper to aggregate metrics for ONS.
 */
public class OnsMetricsStats {
    // codes for logging source
    public static final int LOGGING_SOURCE_UNKNOWN = 0;
    /**
     * Each group of codes has its own numbering that starts at 0, so an int only means something
     * with its group: 1 is LOGGING_SOURCE_MAINLINE, CALLER_CARRIER_APP, DIRECTION_SET_PREFERRED or
     * PREFER_SWITCH_SUCCESS, depending on which argument carries it.
     */
    public static final int LOGGING_SOURCE_MAINLINE = 1;
    public static final int LOGGING_SOURCE_PLATFORM = 2;

    // codes for caller source
    public static final int CALLER_UNKNOWN = 0;
    public static final int CALLER_CARRIER_APP = 1;
    public static final int CALLER_SYSTEM = 2;

    // codes for preferred subscription change direction
    public static final int DIRECTION_UNKNOWN = 0;
    public static final int DIRECTION_SET_PREFERRED = 1;
    public static final int DIRECTION_CLEAR_PREFERRED = 2;

    // codes for preferred subscription switch result
    public static final int PREFER_SWITCH_UNKNOWN = 0;
    /**
     * The log methods never check these ints against any range, so whatever value a caller passes,
     * even one outside this list, is written to the atom unchanged.
     */
    public static final int PREFER_SWITCH_SUCCESS = 1;
    public static final int PREFER_SWITCH_VALIDATION_FAILED = 2;
    public static final int PREFER_SWITCH_INACTIVE_SUB = 3;
    public static final int PREFER_SWITCH_PERMISSION_DENIED = 4;
    public static final int PREFER_SWITCH_TIMEOUT = 5;

    // codes for available networks update result
    public static final int UPDATE_NET_UNKNOWN = 0;
    /**
     * Update results use 0 through 12 with no gaps, 0 meaning unknown.
     */
    public static final int UPDATE_NET_SUCCESS = 1;
    public static final int UPDATE_NET_UNKNOWN_FAILURE = 2;
    public static final int UPDATE_NET_INVALID_ARGUMENTS = 3;
    public static final int UPDATE_NET_NO_OPPORTUNISTIC_SUB_AVAILABLE = 4;
    public static final int UPDATE_NET_ENABLE_MODEM_FAIL = 5;
    public static final int UPDATE_NET_DISABLE_MODEM_FAIL = 6;
    public static final int UPDATE_NET_ABORTED = 7;
    public static final int UPDATE_NET_NO_CARRIER_PRIVILEGE = 8;
    public static final int UPDATE_NET_SERVICE_IS_DISABLED = 9;
    public static final int UPDATE_NET_MULTIPLE_NETWORKS_NOT_SUPPORTED = 10;
    public static final int UPDATE_NET_SIM_PORT_NOT_AVAILABLE = 11;
    public static final int UPDATE_NET_TIMEOUT = 12;

    // codes for network request band
    public static final int BAND_UNKNOWN = 0;
    public static final int BAND_LTE_BAND48 = 1;
    public static final int BAND_NR_BAND71 = 2;
    public static final int BAND_BOTH = 3;
    public static final int BAND_OTHER = 4;

    /**
     * This instance is created when the class loads, and the field is not final so that
     * setInstanceForTest can replace it.
     */
    private static OnsMetricsStats sInstance = new OnsMetricsStats();

    public static OnsMetricsStats getInstance() {
        // Returns whichever instance is current, which may be a replacement installed by a test.
        return sInstance;
    }

    public static void setInstanceForTest(OnsMetricsStats newInstance) {
        // The new instance stays in place for every later getInstance call, and nothing in this
        // class puts the earlier instance back.
        sInstance = newInstance;
    }

    /** log preferred subscription switch history */
    public void logPreferredSubSwitch(
            int changeDirection,
            int callerSource,
            int switchResult,
            boolean sameAsDefault,
            int carrierOnSub,
            long lastDataSwitchMs,
            long requestedTimeMs,
            int requestFrom) {
        // 1381: atom id of the preferred subscription switch event
        OnsStatsLog.write(
                1381,
                changeDirection,
                callerSource,
                switchResult,
                sameAsDefault,
                carrierOnSub,
                lastDataSwitchMs,
                requestedTimeMs,
                requestFrom);
    }

    /** log the history of available network updating result */
    public void logUpdateAvailableNetworks(
            int requestSource,
            int result,
            long processingTimeMs,
            int callerSource,
            boolean carrierAppOnMatchedSub,
            long carrierAppUpdateBeforeMs,
            int carrierOnSub,
            int selectedSub,
            int updatedNetworks,
            long triggeredTimeMs,
            boolean sameAsDefault,
            int receivedPorts) {
        // 1382: atom id of the available networks update event
        OnsStatsLog.write(
                1382,
                requestSource,
                result,
                processingTimeMs,
                callerSource,
                carrierAppOnMatchedSub,
                carrierAppUpdateBeforeMs,
                carrierOnSub,
                selectedSub,
                updatedNetworks,
                triggeredTimeMs,
                sameAsDefault,
                receivedPorts);
    }
}
