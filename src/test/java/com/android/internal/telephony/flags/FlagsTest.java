/*
 * Checks the defaults that Flags reports: the telephony feature mapping flag is on and the work
 * profile split flag is off.
 */
package com.android.internal.telephony.flags;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FlagsTest {
    @Test
    public void readsTheDefaultFeatureFlags() {
        assertTrue(Flags.enforceTelephonyFeatureMappingForPublicApis());
        assertFalse(Flags.workProfileApiSplit());
    }
}
