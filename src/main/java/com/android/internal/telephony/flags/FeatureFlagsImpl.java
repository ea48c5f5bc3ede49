/*
 * Fixed answers: feature-mapping enforcement for public APIs always returns true, and the work
 * profile split always returns false.
 */
package com.android.internal.telephony.flags;

/**
 * @hide
 */
public final class FeatureFlagsImpl implements FeatureFlags {
    @Override
    public boolean enforceTelephonyFeatureMappingForPublicApis() { return true; }

    @Override
    public boolean workProfileApiSplit() { return false; }
}
