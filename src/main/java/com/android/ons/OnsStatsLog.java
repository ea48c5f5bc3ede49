/*
 * Encodes two ONS metrics atoms as statsd events. The nine-argument overload carries a preferred
 * subscription switch and the thirteen-argument overload carries an available networks update. A
 * caller picks the atom shape by how many values it passes, while the atom id still comes from
 * code. The class holds no state, and each call builds and sends its event independently.
 */
package com.android.ons;

import android.util.StatsEvent;
import android.util.StatsLog;

/**
 * Writes the ONS metrics atoms to statsd.
 *
 * <p>Each call builds one {@link StatsEvent} for the atom {@code code}, with every field written in
 * order and with its own type, and hands it to statsd.
 */
public class OnsStatsLog {

    /** Write one preferred subscription switch atom. */
    public static void write(
            int code,
            int changeDirection,
            int callerSource,
            int switchResult,
            boolean sameAsDefault,
            int carrierOnSub,
            long lastDataSwitchMs,
            long requestedTimeMs,
            int requestFrom) {
        // The atom id is set before any field, and the order of the write calls fixes each field's
        // position and type tag. Readers decode by position, so swapping two calls, or turning a
        // writeLong into a writeInt, changes the atom without any compile error. This atom has
        // eight fields: five ints, one boolean and two longs.
        StatsLog.write(
                StatsEvent.newBuilder()
                        .setAtomId(code)
                        .writeInt(changeDirection)
                        .writeInt(callerSource)
                        .writeInt(switchResult)
                        .writeBoolean(sameAsDefault)
                        .writeInt(carrierOnSub)
                        .writeLong(lastDataSwitchMs)
                        .writeLong(requestedTimeMs)
                        .writeInt(requestFrom)
                        .build());
    }

    /** Write one available networks update atom. */
    public static void write(
            int code,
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
        // Twelve fields follow the atom id in this fixed order: seven ints, three longs for the
        // time values and two booleans.
        StatsLog.write(
                StatsEvent.newBuilder()
                        .setAtomId(code)
                        .writeInt(requestSource)
                        .writeInt(result)
                        .writeLong(processingTimeMs)
                        .writeInt(callerSource)
                        .writeBoolean(carrierAppOnMatchedSub)
                        .writeLong(carrierAppUpdateBeforeMs)
                        .writeInt(carrierOnSub)
                        .writeInt(selectedSub)
                        .writeInt(updatedNetworks)
                        .writeLong(triggeredTimeMs)
                        .writeBoolean(sameAsDefault)
                        .writeInt(receivedPorts)
                        .build());
    }
}
