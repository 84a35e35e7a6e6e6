/*
 * Binds a consent notice layout to a NoticeViewModel. The views are looked up once at
 * construction. bind() then fills the logo and agree button, picks which disagree and learn-more
 * controls to show, and finally sets the message text. Every control reports taps only through the
 * four NoticeListener callbacks, and the disagree button, text link and cross all go to the same
 * onDisagreeClick. Texts, backgrounds and colours all come from the model, so the holder keeps no
 * state beyond its view references.
 */
package ui.notice

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.config.AppConfiguration
import app.consent.dialogs.NoticeViewModel
import app.consent.switches.RegexTextUtils
import app.consent.switches.UrlClickMethod
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import utils.toSpannedHtml

internal class NoticeViewHolder(view: View, private val model: NoticeViewModel, private val callback: NoticeListener) {

    private val logoView: ImageView = view.findViewById(R.id.app_logo)
    private val contentView: TextView = view.findViewById(R.id.text_view_content)
    private val vendorsLinkView: TextView = view.findViewById(R.id.button_vendors_link)

    private val agreeButton: Button = view.findViewById(R.id.button_agree)
    private val disagreeButton: Button = view.findViewById(R.id.button_disagree)
    private val disagreeCrossButton: ImageButton = view.findViewById(R.id.button_disagree_cross)
    private val disagreeLinkView: TextView = view.findViewById(R.id.button_disagree_link)
    private val learnMoreLinkView: TextView = view.findViewById(R.id.button_learn_more_link)
    private val learnMoreButton: Button = view.findViewById(R.id.button_learn_more)

    private fun bindContent() {
        val messageSpanned = model.noticeMessage

        // When the message itself contains the vendor-preferences link, the separate vendors link
        // view is hidden and clicks inside the text are intercepted. Otherwise the standalone link
        // is shown and the text uses a plain LinkMovementMethod, so the other links in it still
        // open.
        val plainTextMethod = if (model.hasVendorsPreferencesLink(messageSpanned)) {
            vendorsLinkView.visibility = View.GONE

            // A click on the vendors link inside the text notifies the callback
            UrlClickMethod({
                // Only a vendor-preferences URL triggers the callback and yields true; any other
                // URL yields false and is left to UrlClickMethod.
                if (model.hasVendorsPreferencesLink(it)) {
                    callback.onVendorsClick()
                    true
                } else {
                    false
                }
            })
        } else {
            vendorsLinkView.apply {
                text = model.getViewPartnersText()
                visibility = View.VISIBLE
                setOnClickListener {
                    callback.onVendorsClick()
                }
            }
            LinkMovementMethod.getInstance()
        }

        // Link spans in a TextView respond to taps only when a movement method such as this one is
        // set.
        contentView.movementMethod = plainTextMethod
        contentView.text = RegexTextUtils.trimText(messageSpanned.toSpannedHtml())

        // The link colour changes only in dark theme; in light theme the TextView keeps its
        // default link colour.
        if (model.isDarkTheme) {
            contentView.setLinkTextColor(model.tertiaryColor)
        }
    }

    private fun bindActionState() {
        // The deny-button setting picks the layout. NONE shows no disagree button and a full
        // learn-more button. PRIMARY and SECONDARY show the disagree button in that style and
        // shrink learn-more to a link.
        when (model.tcfSettings) {
            AppConfiguration.Notice.DenyOptions.DenyButton.NONE -> {
                hideDisagreeButton()
                bindLearnMoreButton()
            }
            AppConfiguration.Notice.DenyOptions.DenyButton.PRIMARY -> {
                bindDisagreeButton(isPrimary = true)
                bindLearnMoreLink()
            }
            AppConfiguration.Notice.DenyOptions.DenyButton.SECONDARY -> {
                bindDisagreeButton(isPrimary = false)
                bindLearnMoreLink()
            }
        }

        // These checks run after the switch and can override it. bindDisagreeButton hides the
        // cross and the link, but the flags below can show them again, so with IAB enabled a
        // PRIMARY setting still ends with both button and cross visible.
        if (model.isIabEnabled) {
            bindDisagreeCross()
        } else {
            disagreeCrossButton.visibility = View.GONE
        }

        if (model.isPartnerListEnabled) {
            bindDisagreeLink()
        } else {
            disagreeLinkView.visibility = View.GONE
        }
    }

    /**
     * Only the button is hidden; whether the cross and the link appear is left to the flags in
     * bindActionState.
     */
    private fun hideDisagreeButton() {
        disagreeButton.visibility = View.GONE
    }

    /**
     * The cross and the link are hidden first, so by default a disagree button stands alone.
     * isPrimary picks the primary or the secondary pair of background and text colour.
     */
    private fun bindDisagreeButton(isPrimary: Boolean) {
        disagreeLinkView.visibility = View.GONE
        disagreeCrossButton.visibility = View.GONE

        disagreeButton.apply {
            // Buttons pass false and links pass true to getDismissText and getLearnMoreText.
            text = model.getDismissText(false)
            setOnClickListener { callback.onDisagreeClick() }

            if (isPrimary) {
                background = model.primaryButtonBackground
                setTextColor(model.primaryColor)
            } else {
                background = model.secondaryButtonBackground
                setTextColor(model.secondaryColor)
            }

            visibility = View.VISIBLE
        }
    }

    private fun bindDisagreeLink() {
        disagreeLinkView.apply {
            text = model.getDismissText(true)
            setOnClickListener { callback.onDisagreeClick() }
            visibility = View.VISIBLE
        }
    }

    private fun bindDisagreeCross() {
        disagreeCrossButton.apply {
            setOnClickListener { callback.onDisagreeClick() }
            visibility = View.VISIBLE
        }
    }

    /**
     * Used only when there is no disagree button; learn-more then takes the secondary button style
     * while agree keeps the primary one.
     */
    private fun bindLearnMoreButton() {
        learnMoreLinkView.visibility = View.GONE

        learnMoreButton.apply {
            setOnClickListener { callback.onLearnMoreClick() }
            text = model.getLearnMoreText(false)

            background = model.secondaryButtonBackground
            setTextColor(model.secondaryColor)

            visibility = View.VISIBLE
        }
    }

    private fun bindLearnMoreLink() {
        learnMoreButton.visibility = View.GONE

        learnMoreLinkView.apply {
            setOnClickListener { callback.onLearnMoreClick() }
            text = model.getLearnMoreText(true)
            visibility = View.VISIBLE
        }
    }

    /**
     * Each call re-reads every value from the model and reassigns every click listener.
     */
    fun bind() {
        // 0 is not a valid Android resource id, so the logo view is removed instead of loaded.
        Didomi.getInstance().logoResourceId.let {
            if (it == 0) {
                logoView.visibility = View.GONE
            } else {
                logoView.setImageResource(it)
            }
        }

        agreeButton.apply {
            background = model.primaryButtonBackground
            text = model.agreeText
            setTextColor(model.primaryColor)
            setOnClickListener { callback.onAgreeClick() }
        }

        bindActionState()
        bindContent()
    }

    /**
     * The holder only forwards which control was tapped; what each tap does is up to the
     * implementer.
     */
    interface NoticeListener {
        fun onLearnMoreClick()
        fun onVendorsClick()
        fun onDisagreeClick()
        fun onAgreeClick()
    }

}
