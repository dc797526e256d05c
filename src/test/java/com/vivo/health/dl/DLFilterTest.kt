/*
 * Checks which current app versions the deep-link filter rejects for a link's version limits. It
 * covers an excluded version, a version below the minimum unless it is listed as supported, and
 * the cases that count as no limit at all.
 */
package com.vivo.health.dl

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DLFilterTest {

    /**
     * DLInit holds the current version, so each call sets it before filtering; a rejection shows
     * up as an internal-error param.
     */
    private fun filtered(currentVersion: Int, param: DLParam): Boolean {
        DLInit.init(currentVersion)
        return DLFilter().filter(param).isInternalError()
    }

    @Test
    fun excludedVersionIsFiltered() {
        assertTrue(filtered(7, DLParam("sport", minVersion = 5, maxVersion = 9, excludeVersionList = mutableListOf(7))))
        // 8 lies within 5 to 9 and is not excluded, so it passes.
        assertFalse(filtered(8, DLParam("sport", minVersion = 5, maxVersion = 9, excludeVersionList = mutableListOf(7))))
    }

    @Test
    fun versionBelowTheRangePassesOnlyWhenSupported() {
        assertTrue(filtered(3, DLParam("sport", minVersion = 5)))
        assertFalse(filtered(3, DLParam("sport", minVersion = 5, supportVersionList = mutableListOf(3))))
        // The support list does not rescue a version above the maximum: 12 is over 10 and is still
        // rejected.
        assertTrue(filtered(12, DLParam("sport", maxVersion = 10, supportVersionList = mutableListOf(12))))
    }

    @Test
    fun invertedRangeAndContradictoryListsMeanNoLimit() {
        assertFalse(filtered(1, DLParam("sport", minVersion = 9, maxVersion = 5)))
        // A version that is both supported and excluded is expected to pass.
        assertFalse(filtered(4, DLParam("sport", supportVersionList = mutableListOf(4), excludeVersionList = mutableListOf(4))))
    }
}
