/*
 * Drives the SDK singleton through consent changes. It checks both what the SDK reports and what
 * it writes to the default shared preferences under the IAB keys. Each test starts the SDK afresh
 * from the support helper, so a second start sees only what the SDK persisted. The TCF v2 string
 * is decoded with the IAB decoder library, and the TCF v1 string is decoded by hand from its bits.
 */
package io.didomi.sdk

import androidx.preference.PreferenceManager
import com.iabtcf.decoder.TCString
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.exceptions.DidomiNotReadyException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    /**
     * These are the ten purpose ids the configuration is expected to declare. They are compared
     * whole with the enabled set after agree-to-all, and used to build the disabled set.
     */
    private val allPurposes = setOf(
        "cookies", "select_basic_ads", "create_ads_profile", "select_personalized_ads", "create_content_profile",
        "select_personalized_content", "measure_ad_performance", "measure_content_performance", "market_research",
        "improve_products"
    )
    /**
     * This is a getter, so each read fetches the preferences of the current Robolectric
     * application rather than a copy captured earlier.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Test
    fun `reading consent before ready throws`() {
        assertThrows(DidomiNotReadyException::class.java) { SdkTestSupport.freshDidomi().userStatus }
    }

    @Test
    fun `agree to all is reported, stored as the TCF v2 keys and kept across a restart`() {
        var didomi = SdkTestSupport.start()
        assertTrue(didomi.isConsentRequired)
        assertTrue(didomi.shouldConsentBeCollected())
        // Counts ConsentChangedEvent deliveries. waitFor below polls until exactly one has
        // arrived.
        var changed = 0
        didomi.addEventListener(object : EventListener() {
            override fun consentChanged(event: ConsentChangedEvent) { changed++ }
        })

        assertTrue(didomi.setUserAgreeToAll())
        SdkTestSupport.waitFor { changed == 1 }

        assertEquals(allPurposes, didomi.userStatus.purposes.global.enabled)
        assertEquals(setOf("1", "2", "3"), didomi.userStatus.vendors.global.enabled)
        assertEquals(true, didomi.getUserConsentStatusForVendor("1"))
        assertEquals(true, didomi.getUserConsentStatusForPurpose("cookies"))
        assertFalse(didomi.shouldConsentBeCollected())

        val tcString = TCString.decode(prefs.getString("IABTCF_TCString", null))
        assertEquals(listOf(1, 2, 3), tcString.vendorConsent.toList())
        // purposes 7, 9 and 10 are legitimate interest only for the vendors of the list
        assertEquals(listOf(1, 2, 3, 4, 5, 6, 8), tcString.purposesConsent.toList())
        assertEquals(listOf(7, 9, 10), tcString.purposesLITransparency.toList())
        assertEquals(1, prefs.getInt("IABTCF_gdprApplies", -1))
        // The string has one character per purpose, starting at purpose 1. Purposes 1 to 6 and 8
        // are 1, and purposes 7, 9 and 10 are 0, which matches the consent list above. The string
        // is padded to 24 characters.
        assertEquals("1111110100".padEnd(24, '0'), prefs.getString("IABTCF_PurposeConsents", null))

        // Restarting replaces the singleton, so the vendor's consent here is read back from
        // storage. Agreeing again changes nothing, so the call returns false.
        didomi = SdkTestSupport.start()
        assertEquals(true, didomi.getUserConsentStatusForVendor("2"))
        assertFalse(didomi.setUserAgreeToAll())
    }

    @Test
    fun `chosen sets are followed and reset clears them`() {
        val didomi = SdkTestSupport.start()
        // The first pair sets purpose consent, enabled then disabled. The asserts below read the
        // third pair as vendor consent and the fourth as vendor legitimate interest.
        didomi.setUserStatus(
            setOf("cookies", "measure_content_performance"), allPurposes - setOf("cookies", "measure_content_performance"),
            setOf("measure_ad_performance"), setOf("market_research", "improve_products"),
            setOf("2"), setOf("1", "3"),
            setOf("1"), setOf("2")
        )

        assertEquals(setOf("cookies", "measure_content_performance"), didomi.enabledPurposeIds)
        assertEquals(true, didomi.getUserConsentStatusForVendor("2"))
        assertEquals(false, didomi.getUserConsentStatusForVendor("1"))
        assertEquals(true, didomi.getUserLegitimateInterestStatusForVendor("1"))
        assertEquals(true, didomi.getUserConsentStatusForVendorAndRequiredPurposes("2"))
        assertEquals(false, didomi.getUserConsentStatusForVendorAndRequiredPurposes("3"))
        assertFalse(didomi.isUserStatusPartial)
        assertEquals(listOf(2), TCString.decode(prefs.getString("IABTCF_TCString", null)).vendorConsent.toList())

        // After reset the getters answer null, not false, and the status is partial again.
        didomi.reset()
        assertTrue(didomi.userStatus.purposes.global.enabled.isEmpty())
        assertNull(didomi.getUserConsentStatusForVendor("2"))
        assertTrue(didomi.isUserStatusPartial)
    }

    @Test
    fun `consent is required in a GDPR country, and not for an unknown country when the configuration says so`() {
        val byCountry = SdkTestSupport.parameters.copy(localConfigurationPath = "didomi_config_by_country.json")
        // the stand-in answers the country lookup with FR
        assertTrue(SdkTestSupport.start(byCountry).isConsentRequired)

        // Points the country lookup at port 9 on the loopback, away from the server that answers
        // FR. The asserts then show that this configuration does not require consent.
        System.setProperty("didomi.countryUrl", "http://127.0.0.1:9/country")
        try {
            val didomi = SdkTestSupport.start(byCountry)
            assertFalse(didomi.isConsentRequired)
            assertFalse(didomi.shouldConsentBeCollected())
        } finally {
            // This is restored in finally because the URL is a JVM-wide system property and the
            // server is created only once, so later tests would otherwise keep the loopback
            // address.
            System.setProperty("didomi.countryUrl", SdkTestSupport.server.url + "country")
        }
    }

    @Test
    fun `partial status follows consent and legitimate interest separately`() {
        val didomi = SdkTestSupport.start()
        assertTrue(didomi.isUserConsentStatusPartial)
        assertFalse(didomi.hasAnyStatus())

        // Four flags. The asserts show purpose consent turned on and both purpose and vendor
        // legitimate interest turned off.
        didomi.setUserStatus(true, false, true, false)
        assertFalse(didomi.isUserConsentStatusPartial)
        assertTrue(didomi.hasAnyStatus())
        assertEquals(true, didomi.getUserConsentStatusForPurpose("select_basic_ads"))
        assertEquals(false, didomi.getUserLegitimateInterestStatusForPurpose("measure_ad_performance"))
        assertEquals(false, didomi.getUserLegitimateInterestStatusForVendor("2"))
        assertEquals(didomi.requiredPurposeIds, didomi.requiredPurposes.map { it.id }.toSet())
        assertEquals(setOf("1", "2", "3"), didomi.requiredVendorIds)
    }

    @Test
    fun `with TCF v1 configured, the v1 consent string is stored`() {
        val didomi = SdkTestSupport.start(SdkTestSupport.parameters.copy(localConfigurationPath = "didomi_config_tcf_v1.json"))
        didomi.setUserAgreeToAll()

        // Base64url-decodes the string and writes each byte as eight bits. The and 0xff maps
        // Kotlin's signed bytes to 0..255, and the padding spaces become zeros, so byte 5 gives
        // 00000101.
        val bits = java.util.Base64.getUrlDecoder().decode(prefs.getString("IABConsent_ConsentString", null))
            .joinToString("") { String.format("%8s", Integer.toBinaryString(it.toInt() and 0xff)).replace(' ', '0') }
        fun field(from: Int, width: Int) = bits.substring(from, from + width).toInt(2)
        // The offsets follow the TCF v1 consent string layout: the version is in bits 0 to 5, the
        // CMP id starts at 78, the vendor list version at 120, the purposes allowed at 132 and the
        // max vendor id at 156.
        assertEquals(1, field(0, 6))
        assertEquals(7, field(78, 12))
        assertEquals(215, field(120, 12))
        assertEquals("11111", bits.substring(132, 137))
        assertEquals(3, field(156, 16))
        // Bit 172 is the encoding type, 0 for a bit field. It is followed by one bit for each of
        // vendors 1 to 3, all granted, and the parsed vendor consents string repeats those three
        // bits.
        assertEquals("0111", bits.substring(172, 176))
        assertEquals("111", prefs.getString("IABConsent_ParsedVendorConsents", null))
    }
}
