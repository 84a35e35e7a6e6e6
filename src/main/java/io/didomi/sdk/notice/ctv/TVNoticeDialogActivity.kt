/*
 * Hosts the TV consent notice in a full-screen transparent window. The consent dialog fragment
 * sits in one container, and showNotice adds a QR code fragment in another container on the back
 * stack. After every back stack change, the fragment count drives two things. With two fragments,
 * the colored backdrop fades in and focus is blocked on everything except the top fragment, so the
 * D-pad stays inside the QR code screen. With one fragment, both are reversed. A back press with
 * only the consent dialog left is ignored, so the notice can be closed only through hideNotice,
 * which finishes the activity.
 */
package io.didomi.sdk.notice.ctv

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.Log
import io.didomi.sdk.R
import app.inject.TvQrCodeFragment
import app.tv.inject.TVNoticeView
import app.tv.inject.TvConsentDialog

class TVNoticeDialogActivity : AppCompatActivity(), TVNoticeView {
    private lateinit var rootView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("Create Notice Activity")
        supportActionBar?.hide()

        // A transparent window background lets the screen behind the dialog show through.
        val background = InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0)
        window.setBackgroundDrawable(background)

        setContentView(R.layout.activity_tv_notice_dialog)
        rootView = findViewById(R.id.root_fragment_container)

        // This fires when the QR code fragment is pushed or popped, but not for the consent
        // dialog, which is never on the back stack.
        supportFragmentManager.addOnBackStackChangedListener {
            updateColoredBackground()
            updateFocusability()
        }
        showConsentPopup()
    }

    override fun onResume() {
        // The window attributes are set to fill the screen on every resume.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        super.onResume()
    }

    override fun onBackPressed() {
        // A single fragment means only the consent dialog remains, and it has no back stack entry
        // to pop.
        if (supportFragmentManager.fragments.size == 1) {
            // Don't close the notice when the user tries to go back to nothing.
            return
        }
        super.onBackPressed()
    }

    override fun showNotice() {
        showQrCodeFragment()
    }

    override fun hideNotice() {
        finish()
    }

    /**
     * Shows the consent popup.
     */
    fun showConsentPopup() {
        // commitAllowingStateLoss avoids an exception if state has already been saved, but the
        // transaction can then be lost on restore.
        val consentDialog = TvConsentDialog()
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.notice_fragment_container,
                consentDialog,
                "io.didomi.dialog.CONSENT_POPUP"
            )
            .commitAllowingStateLoss()
    }

    private fun showQrCodeFragment() {
        // The animations are enter, exit, popEnter and popExit. The QR code slides in from the
        // right, and when popped it slides back out to the right. It is added rather than
        // replaced, so the consent dialog stays underneath.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.exit_to_right
            )
            .add(
                R.id.slider_fragment_container,
                TvQrCodeFragment(),
                "io.didomi.dialog.QR_CODE"
            ).addToBackStack("io.didomi.dialog.QR_CODE")
            .commitAllowingStateLoss()
    }

    private fun updateColoredBackground() {
        val coloredBackgroundView = findViewById<View>(R.id.view_colored_background)
        val fragmentCount = supportFragmentManager.fragments.size
        // Trace: adding the QR code gives 2 fragments, so the backdrop fades in; popping it gives
        // 1, so it fades out. Counts above 2 leave the backdrop unchanged.
        if (fragmentCount == 2) {
            animateBackgroundIn(coloredBackgroundView)
        } else if (fragmentCount < 2) {
            animateBackgroundOut(coloredBackgroundView)
        }
    }

    private fun animateBackgroundIn(view: View) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        val coloredBackgroundAlpha = TypedValue()
        resources.getValue(
            R.dimen.colored_background_alpha,
            coloredBackgroundAlpha,
            true
        )
        val alpha = coloredBackgroundAlpha.float
        // Clearing the listener removes any HideOnAnimationEnd left by an earlier fade-out, which
        // would otherwise hide the view when this fade-in ends.
        view.animate().alpha(alpha)
            .setDuration(
                resources.getInteger(R.integer.fragment_slide_animation_time)
                    .toLong()
            )
            .setListener(null)
    }

    private fun animateBackgroundOut(view: View) {
        val coloredBackgroundAlpha = TypedValue()
        resources.getValue(
            R.dimen.colored_background_alpha,
            coloredBackgroundAlpha,
            true
        )
        // Starting from the configured alpha makes the fade-out consistent even if a fade-in was
        // still running.
        view.alpha = coloredBackgroundAlpha.float
        view.animate().alpha(0f)
            .setDuration(
                resources.getInteger(R.integer.fragment_slide_animation_time).toLong()
            )
            .setListener(HideOnAnimationEnd(view))
    }

    private fun updateFocusability() {
        val fragmentCount = supportFragmentManager.fragments.size
        // The root and every fragment view lose focus here, and focusTopFragment then re-enables
        // focus only for the last fragment.
        if (fragmentCount > 1) {
            rootView.isFocusable = false
            rootView.isFocusableInTouchMode = false
            rootView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            rootView.clearFocus()

            for (i in 0 until fragmentCount) {
                // The cast throws if a fragment has no view or its root is not a ViewGroup.
                val fragmentView = supportFragmentManager.fragments[i].view as ViewGroup
                fragmentView.isFocusable = false
                fragmentView.isFocusableInTouchMode = false
                fragmentView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        } else {
            rootView.isFocusable = true
            rootView.isFocusableInTouchMode = true
            rootView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        }
        focusTopFragment()
    }

    private fun focusTopFragment() {
        // The last fragment in the list is treated as the top one; with no fragments, nothing is
        // focused.
        val fragment = supportFragmentManager.fragments.lastOrNull() ?: return
        val fragmentView = fragment.view as? ViewGroup
        fragmentView?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        fragment.view?.requestFocus()
    }

    /**
     * Sets the backdrop to GONE once its fade-out finishes, so it no longer draws or takes layout
     * space.
     */
    class HideOnAnimationEnd internal constructor(private val view: View) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }
}
