package utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import io.didomi.sdk.R

/**
 * Applies a fade-in animation to the view.
 * Set the visibility of the view to VISIBLE.
 * Does nothing if the view is already visible.
 * @receiver The view to fade in.
 * @param duration The duration of the animation in milliseconds.
 * @param onEnd An optional callback to be called when the animation ends.
 */
internal fun View.fadeIn(
    duration: Long,
    onEnd: (() -> Unit)? = null
) {
    // Stops any running fade so a pending fade-out cannot hide the view afterwards.
    clearAnimation()
    if (visibility != View.VISIBLE) {
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in).apply {
            // Follows the system animator scale, e.g. 300 ms at scale 0.5 gives 150 ms; scale 0
            // gives an instant fade.
            this.duration = (duration * this@fadeIn.context.getAnimatorDurationScale()).toLong()
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    // Made visible at start, not before, so the view appears together with the
                    // first frame.
                    this@fadeIn.visibility = View.VISIBLE
                }

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    onEnd?.invoke()
                }

            })
        }
        startAnimation(fadeInAnimation)
    }
}

/**
 * Applies a fade-out animation to the view.
 * Set the visibility of the view to the given visibility (GONE by default) after the animation ends.
 * Does nothing if the view is already gone or invisible.
 * @receiver The view to fade out.
 * @param duration The duration of the animation in milliseconds.
 * @param visibility The visibility of the view after the animation ends.
 * @param onEnd An optional callback to be called when the animation ends.
 */
internal fun View.fadeOut(
    duration: Long,
    visibility: Int = View.GONE,
    onEnd: (() -> Unit)? = null
) {
    // Cancels a running fade-in; the view stays visible, so the fade-out below still runs.
    clearAnimation()
    if (this.visibility == View.VISIBLE) {
        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out).apply {
            this.duration = (duration * this@fadeOut.context.getAnimatorDurationScale()).toLong()
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // Visibility changes only at the end so the view stays drawn while fading.
                    this@fadeOut.visibility = visibility
                    onEnd?.invoke()
                }

            })
        }
        startAnimation(fadeOutAnimation)
    }
}
