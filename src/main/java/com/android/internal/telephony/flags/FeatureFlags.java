/*
 * Declares two boolean feature switches; each implementation chooses their values.
 */
package com.android.internal.telephony.flags;

/** @hide */
public interface FeatureFlags {
    boolean enforceTelephonyFeatureMappingForPublicApis();
    boolean workProfileApiSplit();
}
