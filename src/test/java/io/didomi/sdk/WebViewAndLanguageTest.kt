/*
 * Checks what the SDK hands to web views and how translated texts follow the selected language.
 * The first test sets a full consent status and reads it back from two places: the JSON inside the
 * JavaScript for a web view, and the URL-encoded query string value. The ids helper reads both
 * JSON shapes the same way. The second test switches languages and checks that texts change, or
 * stay put when a language is missing.
 */
package io.didomi.sdk

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class WebViewAndLanguageTest {

    /**
     * Reads one id array as a set. For example, ids("vendors", "consent", "enabled") on
     * {"vendors":{"consent":{"enabled":["2"]}}} gives {"2"}. A missing group or basis gives null
     * and fails the call rather than giving an empty set.
     */
    private fun JsonObject.ids(group: String, basis: String, state: String): Set<String> =
        getAsJsonObject(group).getAsJsonObject(basis).getAsJsonArray(state).map { it.asString }.toSet()

    @Test
    fun `the web view script and query string carry the current consent`() {
        val didomi = SdkTestSupport.start()
        // The eight sets are purposes consent enabled and disabled, purposes legitimate interest
        // enabled and disabled, then the same four for vendors, as the checks below read them
        // back.
        didomi.setUserStatus(
            setOf("cookies"), setOf("select_basic_ads"), setOf("measure_ad_performance"), emptySet(),
            setOf("2"), setOf("1"), emptySet(), setOf("1")
        )

        val script = didomi.getJavaScriptForWebView("console.log('extra');")
        // The JSON is the text after Didomi.setUserStatus( up to the first ); that follows it.
        val scriptJson = JsonParser.parseString(script.substringAfter("Didomi.setUserStatus(").substringBefore(");")).asJsonObject
        val query = didomi.queryStringForWebView
        val queryJson = JsonParser.parseString(
            URLDecoder.decode(query.substringAfter("didomiConfig.user.externalConsent.value="), "utf-8")
        ).asJsonObject

        for (json in listOf(scriptJson, queryJson)) {
            assertEquals(setOf("cookies"), json.ids("purposes", "consent", "enabled"))
            assertEquals(setOf("select_basic_ads"), json.ids("purposes", "consent", "disabled"))
            assertEquals(setOf("measure_ad_performance"), json.ids("purposes", "legitimate_interest", "enabled"))
            assertEquals(setOf("2"), json.ids("vendors", "consent", "enabled"))
            assertEquals(setOf("1"), json.ids("vendors", "legitimate_interest", "disabled"))
            assertEquals(didomi.userStatus.userId, json.get("user_id").asString)
        }
        // The extra code must sit at the very end of the script, just before the closing });
        // characters.
        assertTrue(script.endsWith("console.log('extra');});"))
    }

    @Test
    fun `texts follow the selected language, and an unavailable language leaves it unchanged`() {
        val didomi = SdkTestSupport.start()
        assertEquals("Purposes", didomi.getTranslatedText("section_title_on_purposes"))
        // getText gives every translation of a key by language code, while getTranslatedText gives
        // only the selected language's text.
        assertEquals("We use cookies to run this example app.", didomi.getText("notice.content.notice")!!["en"])

        assertEquals("Your privacy", didomi.getTranslatedText("example.title"))

        didomi.updateSelectedLanguage("fr")
        assertEquals("Votre vie privée", didomi.getTranslatedText("example.title"))

        didomi.updateSelectedLanguage("de")
        // Selecting de leaves French selected, so the French text is still returned.
        assertEquals("Votre vie privée", didomi.getTranslatedText("example.title"))
    }
}
