/*
 * Shows a TV consent notice as a dialog that cannot be cancelled, with texts, logo and actions
 * taken from an injected NoticeViewModel. Injection happens in onCreate, and onCreateView relies
 * on that order because it reads the model while building the buttons. The logo comes through two
 * observable sources that are watched for the life of the view. Notice visibility from
 * NoticeUiProvider is collected between onResume and onPause and closes the dialog once it turns
 * false. Clicks go to the model, and the learn-more and partners actions also open the Didomi
 * preferences screen.
 */
package app.tv.inject

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat
import app.config.AppConfiguration
import app.consent.init.SdkInitializer
import app.consent.switches.RegexTextUtils
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.notice.ctv.NoticeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import app.consent2.collectStateFlow
import app.consent.ui.NoticeUiProvider
import utils.toSpannedHtml

class TvConsentDialog : AppCompatDialogFragment() {

    /**
     * Set by SdkInitializer's component in onCreate, so any read before that throws.
     */
    @Inject
    lateinit var model: NoticeViewModel

    @Inject
    lateinit var uiProvider: NoticeUiProvider

    /**
     * The view references are valid only between onCreateView and onDestroyView, and they are
     * cleared there so the fragment does not hold a destroyed hierarchy.
     */
    private var logoView: ImageView? = null
    private var contentView: TextView? = null
    private var agreeButton: AppCompatButton? = null
    private var selectButton: AppCompatButton? = null

    /**
     * The listeners are built once per fragment and reused each time the view is inflated.
     */
    private val agreeListener = View.OnClickListener { onAgreeClick() }

    /**
     * Replaced on every onResume and cancelled in onPause, so at most one collection runs at a
     * time.
     */
    private var collectJob: Job? = null

    private val disagreeListener = View.OnClickListener { onDisagreeClick() }

    private val learnMoreListener = View.OnClickListener { onLearnMoreClick() }

    private val privacyListener = View.OnClickListener { onPrivacyClick() }

    private val partnersListener = View.OnClickListener { onPartnersClick() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkInitializer.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches do not close the dialog, so it closes only through
        // dismiss().
        return Dialog(requireContext(), R.style.Theme_Didomi_TVDialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            window?.apply {
                // A transparent background with zero insets replaces the theme's window
                // background, so only the inflated layout is drawn.
                setBackgroundDrawable(
                    InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0)
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tv_consent_notice, container, false).apply {
            logoView = findViewById(R.id.app_logo)

            // The observers are attached later, in onViewCreated, and they pick up the value the
            // model holds at that point.
            model.loadLogo()

            // The select button is set up first because it takes the initial focus.
            setupSelectButton(this)
            setupDisagreeButton(this)
            setupAgreeButton(this)
            setupLearnMoreButton(this)
            setupContentView(this)
            setupPrivacyButton(this)
            setupPartnersButton(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.apply {
            // Both sources drive the same ImageView, so whichever emits last decides the image,
            // and a null from either one hides the logo.
            logoBitmap.observe(viewLifecycleOwner) { setLogoBitmap(it) }
            logoResourceId.observe(viewLifecycleOwner) { setLogoResource(it) }
        }
    }

    override fun onResume() {
        super.onResume()

        // Dismisses the dialog once the notice should no longer be shown.
        collectJob = collectStateFlow(uiProvider.observeNoticeVisible()) {
            // A true value is ignored, and the dialog closes only when visibility turns false.
            if (!it) {
                dismiss()
            }
        }
    }

    override fun onPause() {
        // The job is cancelled before super.onPause, so no late emission can dismiss the dialog
        // while it is pausing.
        collectJob?.cancel()

        super.onPause()
    }

    /**
     * This runs both from the visibility collector and from direct calls. It notifies a
     * TVNoticeView host, then the model, and only then closes the fragment.
     */
    override fun dismiss() {
        (activity as? TVNoticeView)?.hideNotice()

        model.setUiVisible()

        super.dismiss()
    }

    override fun onDestroyView() {
        model.apply {
            // This runs before super.onDestroyView, while viewLifecycleOwner can still be read.
            logoBitmap.removeObservers(viewLifecycleOwner)
            logoResourceId.removeObservers(viewLifecycleOwner)
        }

        logoView = null
        contentView = null
        agreeButton = null
        selectButton = null

        super.onDestroyView()
    }

    private fun setLogoBitmap(bitmap: Bitmap?) {
        // A null bitmap hides the logo instead of leaving an older image in place.
        if (bitmap == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageBitmap(bitmap)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun setLogoResource(resourceId: Int?) {
        if (resourceId == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageResource(resourceId)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun setupSelectButton(view: View) {
        selectButton = view.findViewById(R.id.button_select)
        selectButton?.apply {
            // isFocusedByDefault exists only from API 26, so older devices rely on the posted
            // requestFocus alone.
            if (Build.VERSION.SDK_INT >= 26) {
                isFocusedByDefault = true
            }

            // Posting delays the focus request until the button is attached to the window.
            post { requestFocusOn(this) }

            text = model.getSelectColonText()

            setOnFocusChangeListener { v, hasFocus ->
                onSelectFocusChange(v, hasFocus)
            }
        }
    }

    private fun setupDisagreeButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_disagree)?.apply {
            // The deny button is shown and wired only when the deny setting is not NONE, and
            // otherwise it stays hidden with no listener.
            if (model.tcfSettings != AppConfiguration.Notice.DenyOptions.DenyButton.NONE) {
                visibility = View.VISIBLE
                setOnClickListener(disagreeListener)
                text = model.getDismissText(false)
            } else {
                visibility = View.GONE
            }
        }
    }

    private fun setupAgreeButton(view: View) {
        // If the layout has no such button, agreeButton stays null and no listener is set.
        agreeButton = view.findViewById<AppCompatButton?>(R.id.button_agree).apply {
            this?.let { it.text = model.agreeText }
        }
        agreeButton?.setOnClickListener(agreeListener)
    }

    private fun setupLearnMoreButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_learn_more)?.apply {
            setOnClickListener(learnMoreListener)

            text = model.getLearnMoreText(false)
        }
    }

    private fun setupContentView(view: View) {
        contentView = view.findViewById(R.id.text_view_content)
        contentView?.apply {
            // The height is capped at the screen height minus 300 scaled pixels. For example, with
            // 1080 px and a scaledDensity of 2.0, the cap is 1080 - 600 = 480 px.
            val maxHeight = resources.displayMetrics.heightPixels
            val margin = 300 * resources.displayMetrics.scaledDensity
            setMaxHeight(maxHeight - margin.toInt())
            // The HTML message is rendered, trimmed and turned back into a plain string, so all
            // spans are dropped before removeLinkTags runs.
            text = RegexTextUtils.removeLinkTags(model.noticeMessage
                .toSpannedHtml()
                .trim()
                .toString())

            // The text shrinks in 1 sp steps from 14 sp down to 3 sp to fit the capped height.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, 3, 14, 1, TypedValue.COMPLEX_UNIT_SP
            )
        }
    }

    private fun setupPrivacyButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_privacy)?.apply {
            setOnClickListener(privacyListener)
            text = model.privacyPolicyText
        }
    }

    private fun setupPartnersButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_partners)?.apply {
            setOnClickListener(partnersListener)
            text = model.getPartnersTitle()
        }
    }

    companion object {

        /**
         * These companion extensions take the dialog as receiver so they can reach its model.
         */
        private fun TvConsentDialog.onAgreeClick() {
            model.onAgreeClick()
        }

        private fun TvConsentDialog.onDisagreeClick() {
            model.onDisagreeClick()
        }

        private fun TvConsentDialog.onLearnMoreClick() {
            model.onMoreInfoClick()

            // The model callback has already run. If the SDK is not ready, the exception is only
            // printed and the click does nothing more.
            try {
                Didomi.getInstance().showPreferences(activity)
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
            }
        }

        private fun TvConsentDialog.onPrivacyClick() {
            // The notice is shown only when the host activity is a TVNoticeView.
            model.onPrivacyPolicyClicked()

            (activity as? TVNoticeView)?.showNotice()
        }

        private fun TvConsentDialog.onPartnersClick() {
            model.onViewVendorsClick()

            try {
                // This passes "vendors" to showPreferences and handles a not-ready SDK the same
                // way as the learn-more action.
                Didomi.getInstance().showPreferences(activity, "vendors")
            } catch (e: DidomiNotReadyException) {
                e.printStackTrace()
            }
        }

        /**
         * Called through post so that the focus request runs after attachment.
         */
        private fun requestFocusOn(button: AppCompatButton) {
            button.requestFocus()
        }

        // Once the select button loses focus it can no longer be focused or used.
        private fun onSelectFocusChange(view: View, hasFocus: Boolean) {
            // Gaining focus changes nothing, and no code here enables the button again, so only a
            // newly inflated view has a usable select button.
            if (!hasFocus) {
                view.isFocusable = false
                view.isEnabled = false
            }
        }
    }
}
