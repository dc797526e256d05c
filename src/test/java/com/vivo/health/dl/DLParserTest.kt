/*
 * Feeds view intents through DLParser and checks several behaviours: encoded links are decoded,
 * and version values that are not numbers are skipped. Links without a target or without data give
 * an error result. A parsed param also survives a round trip through a Parcel.
 */
package com.vivo.health.dl

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DLParserTest {

    /**
     * A null link leaves the intent without data.
     */
    private fun parse(link: String?): DLParam {
        val intent = Intent(Intent.ACTION_VIEW)
        if (link != null) {
            intent.data = Uri.parse(link)
        }
        return DLParser().parse(intent)
    }

    @Test
    fun fullyEncodedLinkIsDecodedAndBadVersionsAreSkipped() {
        // The query separators themselves are percent-encoded here, so the link must be decoded as
        // a whole before it is split.
        val param = parse("vivohealth://health-h5.vivo.com.cn/openApp%3Fto%3Dsport%26supportVer%3D3-5-x%26maxVer%3Dabc%26param_mac%3DAA")

        assertEquals("sport", param.to)
        // supportVer values are dash-separated; "x" is not a number and is dropped.
        assertEquals(listOf(3, 5), param.supportVersionList)
        // "abc" cannot be parsed, so the default of no upper limit remains.
        assertEquals(Int.MAX_VALUE, param.maxVersion)
        assertEquals("AA", param.getParam("mac"))
    }

    @Test
    fun linkWithoutTargetOrWithoutDataGivesAnError() {
        assertTrue(parse("vivohealth://health-h5.vivo.com.cn/openApp?from=push").isInternalError())
        assertTrue(parse(null).isInternalError())
    }

    @Test
    fun parcelReadsBackWhatWasWritten() {
        val param = parse("vivohealth://h/openApp?to=sport&from=push&platform=p&extra=e&minVer=2&maxVer=9&supportVer=1&excludeVer=4-5&param_a=b")
        val parcel = Parcel.obtain()
        param.writeToParcel(parcel, 0)
        // The position is rewound to 0 after writing; without this, reading would start at the end
        // of the data.
        parcel.setDataPosition(0)

        val read = DLParam.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        // The toString forms are compared, so every field that toString prints must read back the
        // same as it was written.
        assertEquals(param.toString(), read.toString())
    }
}
