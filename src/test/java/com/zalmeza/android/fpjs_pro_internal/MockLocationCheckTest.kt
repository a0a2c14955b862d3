/*
 * A Robolectric test checks that MockLocationCheck reports a Location's mock flag as it stands:
 * false for a new Location and true once isMock is set.
 */
package com.zalmeza.android.fpjs_pro_internal

import android.location.Location
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MockLocationCheckTest {
    @Test
    fun mockFlagOfTheFixComesBackThroughTheGuardedRunner() {
        val fix = Location("gps")
        assertFalse(MockLocationCheck.isMockLocation(fix))
        fix.isMock = true
        assertTrue(MockLocationCheck.isMockLocation(fix))
    }
}
