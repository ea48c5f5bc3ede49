/*
 * Static entry points that forward each flag query to one shared FeatureFlags instance.
 */
package com.android.internal.telephony.flags;

/** @hide */
@SuppressWarnings("all")
public abstract class Flags {

    /**
     * Starts as FeatureFlagsImpl, and both static methods read this field on every call, so their
     * answers follow whatever instance it holds.
     */
    private static FeatureFlags FEATURE_FLAGS = new FeatureFlagsImpl();

    /** @hide */
    public static boolean enforceTelephonyFeatureMappingForPublicApis() {
        return FEATURE_FLAGS.enforceTelephonyFeatureMappingForPublicApis();
    }

    /** @hide */
    public static boolean workProfileApiSplit() {
        return FEATURE_FLAGS.workProfileApiSplit();
    }
}
