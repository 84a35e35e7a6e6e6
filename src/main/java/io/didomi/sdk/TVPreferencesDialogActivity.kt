/*
 * Hosts the TV consent preferences screen as a full-window activity. Two tabs swap a purposes or
 * vendors fragment into the right container when they gain focus, and three action buttons pass
 * their clicks to the purposes view model. Both view models are injected in onCreate before any
 * setup code reads labels from them. A back-stack listener keeps the backdrop, focus rules and
 * fragment refreshes in step with how many fragments the manager holds. Back with one fragment
 * hides the preferences through the SDK singleton; otherwise it pops the stack and finishes once
 * no fragment remains.
 */
package io.didomi.sdk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import app.consent.init.SdkInitializer
import app.consent.ui2.ActionCallbacks
import app.consent.ui2.PurposesDialogFragment
import app.consent.ui2.PurposesViewModel
import app.vendors.factory.VendorActions
import app.vendors.factory.VendorDetailsViewModel
import javax.inject.Inject

internal class TVPreferencesDialogActivity : AppCompatActivity(), ActionCallbacks, VendorActions {

    @Inject
    internal lateinit var purposesModel: PurposesViewModel

    @Inject
    internal lateinit var vendorsModel: VendorDetailsViewModel

    private lateinit var rootView: ViewGroup
    private lateinit var dataUsageInfoTab: AppCompatButton
    private lateinit var partnersTab: AppCompatButton

    /**
     * Each listener is built once as a field and only forwards the click to the purposes view
     * model, which applies the choice.
     */
    private val saveClickListener = View.OnClickListener { purposesModel.onSaveChoicesClicked() }
    private val agreeClickListener = View.OnClickListener { purposesModel.agreeToAll() }
    private val disagreeClickListener = View.OnClickListener { purposesModel.disagreeToAll() }

    // Whether the dialog should open on the vendors screen instead of the purposes screen
    private val shouldOpenVendors: Boolean
        get() {
            val extras = intent?.extras
            // A missing extras bundle and an absent flag both yield false, so the purposes tab is
            // the default.
            return extras != null && extras.getBoolean("OPEN_VENDORS")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before anything touches purposesModel or vendorsModel, or the
        // lateinit fields throw on first access.
        SdkInitializer.component.inject(this)

        // Hide the title bar
        supportActionBar?.hide()

        // Transparent window background
        window.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        setContentView(R.layout.activity_tv_preferences_dialog)

        rootView = findViewById(R.id.root_fragment_container)
        // Registered before any fragment is committed, so the first fragment added also triggers
        // the background, focus and refresh updates.
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }

        purposesModel.refreshNoticeIfNeeded()

        // The tabs must exist before the focus request below, and no fragment is added directly:
        // focusing a tab fires its focus listener, which shows the matching fragment.
        setupDataUsageTab()
        setupPartnersTab()
        setupAgreeButton()
        setupSaveButton()
        setupDisagreeButton()

        // For example, an intent with OPEN_VENDORS set to true focuses the partners tab, which
        // shows the vendors fragment first.
        if (shouldOpenVendors) {
            partnersTab.requestFocus()
        } else {
            dataUsageInfoTab.requestFocus()
        }
    }

    override fun onStart() {
        super.onStart()
        // Force full screen
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun onBackPressed() {
        // With a single fragment, only the tab content is showing, so back closes the whole
        // preferences UI instead of popping it.
        if (supportFragmentManager.fragments.size == 1) {
            Didomi.getInstance().hidePreferences()
        } else {
            super.onBackPressed()
            // Popping can leave the manager empty, and an empty right container would leave a
            // blank dialog on screen.
            finishIfNoFragments()
        }
    }

    private fun onBackStackChanged() {
        updateBackground()
        updateFocusability()
        refreshFragments()
    }

    private fun refreshFragments() {
        // Refresh the fragments only when a single fragment is on the stack
        if (supportFragmentManager.fragments.size == 1) {
            val purposesFragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.PURPOSES") as? PurposesDialogFragment
            purposesFragment?.scrollToSelected()

            val vendorsFragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS") as? TvVendorsFragment
            vendorsFragment?.showAllVendors()
        }
    }

    private fun updateBackground() {
        val backgroundView: View = findViewById(R.id.view_background)
        val coloredBackgroundView: View = findViewById(R.id.view_colored_background)

        when {
            // Applies only the first time the count reaches two while the backdrop is hidden. Any
            // earlier pending post is cancelled, the plain backdrop appears after one
            // slide-animation duration, and the colored layer fades in over that same duration.
            supportFragmentManager.fragments.size == 2 && backgroundView.visibility == View.GONE -> {
                // Show the background once the slide animation is over
                uiHandler.removeCallbacksAndMessages(null)
                uiHandler.postDelayed(
                    { makeVisible(backgroundView) },
                    resources.getInteger(R.integer.fragment_slide_animation_time).toLong()
                )
                fadeInView(coloredBackgroundView)
            }
            // A count of zero or one cancels any pending delayed show, so a makeVisible queued by
            // an earlier transition cannot bring the backdrop back after it is hidden.
            supportFragmentManager.fragments.size < 2 -> {
                // Hide the background
                uiHandler.removeCallbacksAndMessages(null)
                backgroundView.visibility = View.GONE
                fadeOutView(coloredBackgroundView)
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    private val uiHandler = Handler()

    private fun fadeInView(view: View) {
        // The fade always starts from fully transparent. Its target alpha is read as a float from
        // a dimension resource, with the resource reference resolved.
        view.alpha = 0.0f
        view.visibility = View.VISIBLE

        val outValue = TypedValue()
        resources.getValue(R.dimen.colored_background_alpha, outValue, true)
        // The view's animator keeps its listener between runs, so it is set to null here.
        // Otherwise a HideAnimatorListener left by an earlier fade-out would set the view to GONE
        // at the end of this fade-in.
        view.animate()
            .alpha(outValue.float)
            .setDuration(resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            .setListener(null)
    }

    private fun fadeOutView(view: View) {
        val outValue = TypedValue()
        resources.getValue(R.dimen.colored_background_alpha, outValue, true)
        // The fade-out starts from the same resource alpha that fadeInView ends at, so there is no
        // jump if the view was mid-fade.
        view.alpha = outValue.float
        view.animate()
            .alpha(0.0f)
            .setDuration(resources.getInteger(R.integer.fragment_slide_animation_time).toLong())
            .setListener(HideAnimatorListener(view))
    }

    /**
     * Sets the view to GONE once the fade-out finishes, so the transparent layer no longer takes
     * part in layout.
     */
    private class HideAnimatorListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }

    private fun updateFocusability() {
        // Disable any focus if more than one screen (ie. fragment in the stack) is present,
        // and then delegate the focus to the top screen.
        // When we have a single screen, it is focusable so that we can show the focus on our content.
        val size = supportFragmentManager.fragments.size

        if (size > 1) {
            // Prevent the activity from taking the focus first
            rootView.isFocusable = false
            rootView.isFocusableInTouchMode = false
            rootView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            rootView.clearFocus()

            // Every fragment is blocked, the top one included. restrictFocusToTopFragment must run
            // after this loop, because it re-enables focus on the top fragment only.
            for (i in 0 until size) {
                val hiddenFragment = supportFragmentManager.fragments[i]
                (hiddenFragment.view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }

            restrictFocusToTopFragment()

            val fragments = supportFragmentManager.fragments
            if (fragments.lastOrNull() == null) return
            val topFragment = fragments.last()
            // Focus is moved explicitly into the top fragment, since the root view was just made
            // unable to hold it.
            topFragment.view?.requestFocus()
        } else {
            // With zero or one fragment, the root takes focus before its descendants, so the tab
            // content can show a focus state.
            rootView.isFocusable = true
            rootView.isFocusableInTouchMode = true
            rootView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            restrictFocusToTopFragment()
        }
    }

    /**
     * Does nothing when the manager holds no fragments.
     */
    private fun restrictFocusToTopFragment() {
        val fragments = supportFragmentManager.fragments
        if (fragments.lastOrNull() == null) return
        val topFragment = fragments.last()
        (topFragment.view as ViewGroup).descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
    }

    /**
     * Closing requested by a hosted fragment simply ends the activity.
     */
    override fun dismiss() {
        finish()
    }

    override fun onAccept() {
        finish()
    }

    /**
     * Moving focus to the data-usage tab goes through its focus listener, which brings back the
     * purposes fragment.
     */
    override fun onDecline() {
        dataUsageInfoTab.requestFocus()
    }

    /**
     * Same mechanism as onDecline, but it focuses the partners tab and so shows the vendors
     * fragment.
     */
    override fun reset() {
        partnersTab.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call makes this a no-op when no UI provider is set.
        Didomi.getInstance().uiProvider?.hidePreferences()
    }

    private fun showPurposesFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.PURPOSES")
        // A new fragment is committed only when no visible fragment with this tag exists. Replace
        // discards whatever the right container held. commitAllowingStateLoss still commits after
        // state has been saved, at the cost of losing that transaction on restore.
        if (fragment == null || !fragment.isVisible) {
            val purposesFragment = PurposesDialogFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.right_container, purposesFragment, "io.didomi.dialog.PURPOSES")
                .commitAllowingStateLoss()
        }
    }

    private fun showVendorsFragment() {
        val vendorsFragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS")
        if (vendorsFragment == null || !vendorsFragment.isVisible) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.right_container, TvVendorsFragment(), "io.didomi.dialog.VENDORS")
                .commitAllowingStateLoss()
        }
    }

    private fun finishIfNoFragments() {
        if (supportFragmentManager.fragments.isEmpty()) {
            finish()
        }
    }

    private fun setupPartnersTab() {
        partnersTab = findViewById<AppCompatButton>(R.id.tab_partners).also {
            it.text = vendorsModel.partnersTitle
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.stateListAnimator = null
            }
            // On gaining focus, both tabs are deselected and the vendors list is shown. On losing
            // focus to anything but the other tab, for example moving right into the list, this
            // tab is marked selected and the model is told the vendors screen is in view.
            it.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    deselectTabs()
                    showVendorsFragment()
                } else if (!dataUsageInfoTab.isFocused) {
                    onPartnersTabSelected()
                    dataUsageInfoTab.isSelected = false
                }
            }
            it.setOnKeyListener { _, keyCode, _ ->
                // Right arrow refreshes the vendors list and consumes the key
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The right arrow disables bulk actions and reloads the full vendors list.
                    // Returning true consumes the key event.
                    vendorsModel.isBulkActionEnabled = false
                    val vendorsFragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS") as? TvVendorsFragment
                    vendorsFragment?.showAllVendors()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupDataUsageTab() {
        dataUsageInfoTab = findViewById<AppCompatButton>(R.id.tab_use_data).also {
            it.text = purposesModel.getViewAllPurposesText()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.stateListAnimator = null
            }
            // Mirrors the partners tab. Focus shows the purposes fragment, and leaving toward the
            // content marks this tab selected and reports the purposes view to the model.
            it.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    deselectTabs()
                    showPurposesFragment()
                } else if (!partnersTab.isFocused) {
                    onDataUsageTabSelected()
                    partnersTab.isSelected = false
                }
            }
            it.setOnKeyListener { _, keyCode, _ ->
                // Right arrow refreshes the purposes list and consumes the key
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // The right arrow collapses the purposes view state and scrolls the fragment
                    // to its selected item, consuming the key.
                    purposesModel.expanded = false
                    val purposesFragment = supportFragmentManager.findFragmentByTag("io.didomi.dialog.PURPOSES") as? PurposesDialogFragment
                    purposesFragment?.scrollToSelected()
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun setupAgreeButton() {
        findViewById<AppCompatButton>(R.id.button_agree).also {
            it.setOnClickListener(agreeClickListener)
            it.text = purposesModel.getAgreeAllLabel()
            // Returns true only for the right arrow, so every other key, including the one that
            // triggers a click, is still handled normally.
            it.setOnKeyListener { _, keyCode, _ ->
                // Consume right arrow presses on the action buttons
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    private fun setupSaveButton() {
        findViewById<AppCompatButton>(R.id.button_save).also {
            it.setOnClickListener(saveClickListener)
            it.text = purposesModel.getSaveLabel()
            it.setOnKeyListener { _, keyCode, _ ->
                // Consume right arrow presses on the action buttons
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    private fun setupDisagreeButton() {
        findViewById<AppCompatButton>(R.id.button_disagree).also {
            it.setOnClickListener(disagreeClickListener)
            it.text = purposesModel.getDisagreeAllLabel()
            it.setOnKeyListener { _, keyCode, _ ->
                // Consume right arrow presses on the action buttons
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            }
        }
    }

    /**
     * Marks the tab selected and tells the model the purposes screen is being viewed.
     */
    private fun onDataUsageTabSelected() {
        dataUsageInfoTab.isSelected = true
        purposesModel.viewPurposes()
    }

    private fun onPartnersTabSelected() {
        partnersTab.isSelected = true
        purposesModel.viewVendors()
    }

    /**
     * Clearing both tabs keeps at most one tab in the selected state at a time.
     */
    private fun deselectTabs() {
        dataUsageInfoTab.isSelected = false
        partnersTab.isSelected = false
    }

    companion object {
        /**
         * Called from the delayed runnable posted in updateBackground.
         */
        private fun makeVisible(view: View) {
            view.visibility = View.VISIBLE
        }
    }
}
