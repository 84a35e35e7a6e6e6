/*
 * Shows one vendor's device-storage disclosures on a TV screen, one at a time, and lets the D-pad
 * step left and right through them. onCreate injects the two view models, and onCreateView
 * inflates the layout, attaches the key listener to the scroll view, gives both TextSwitchers
 * their view factories, sets the vendor header once and then calls refreshViews. refreshViews
 * reads the current selection from disclosuresModel to fill the title, the description and the
 * arrows. A left or right key press moves that selection, shifts model.legIntState by the same
 * step, picks matching slide animations and refreshes again, so the view always mirrors the
 * model's selected index.
 */
package io.didomi.sdk

import android.animation.LayoutTransition
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.consent.init.SdkInitializer
import app.vendors.factory.VendorDetailsViewModel
import io.didomi.sdk.vendors.DeviceStorageSummaryViewModel
import javax.inject.Inject

class TvDataProcessingDetailFragment : Fragment() {
    /**
     * Used only in handleKey, where legIntState is decremented or incremented in step with each
     * change of disclosure.
     */
    @Inject
    lateinit var model: VendorDetailsViewModel
    /**
     * Supplies the vendor name, header text, disclosure list, selected index and disclosure
     * descriptions that every view update reads.
     */
    @Inject
    lateinit var disclosuresModel: DeviceStorageSummaryViewModel

    /**
     * Assigned in onCreateView, and the update helpers look up views through it, so none of them
     * may run before inflation.
     */
    private lateinit var rootView: View
    /**
     * setText on a TextSwitcher swaps between two children built by its factory, so the factory
     * must be set before the first setText.
     */
    private lateinit var descriptionTextSwitcher: TextSwitcher
    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var scrollView: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit model fields, and any read of them before this line throws
        // UninitializedPropertyAccessException.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_tv_data_processing_detail, parent, false)
        scrollView = rootView.findViewById(R.id.data_processing_scroll_view)
        // Left and right key events dispatched to the scroll view are routed to handleKey.
        scrollView.setOnKeyListener(keyListener)

        descriptionTextSwitcher = rootView.findViewById(R.id.data_processing_description_legal)
        // Set before refreshViews below, because updateDescription calls setText on this switcher.
        descriptionTextSwitcher.setFactory { createLargeTextView() }

        titleTextSwitcher = rootView.findViewById(R.id.data_processing_title)
        titleTextSwitcher.setFactory { createActionTextView() }

        // Runs once per view creation, because the vendor name does not change while stepping
        // through disclosures.
        updateHeaderTitle()
        refreshViews()

        val container = rootView.findViewById<LinearLayout>(R.id.data_processing_container)
        // Lets the container animate its own size change when a new description of a different
        // length is swapped in.
        container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        return rootView
    }

    override fun onDestroyView() {
        // Drops the listener so that key events reaching a lingering scroll view no longer call
        // into this fragment after its view is gone.
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    /**
     * Each of these three steps reads the current selection, so call this only after changing the
     * selected index.
     */
    private fun refreshViews() {
        updateTitle()
        updateDescription()
        updateArrows()
    }

    private fun updateArrows() {
        val rightArrow = rootView.findViewById<ImageView>(R.id.data_processing_right_arrow_image)
        val leftArrow = rootView.findViewById<ImageView>(R.id.left_arrow_image)

        // A null list counts as zero, which falls to the branch that hides both arrows.
        val disclosureCount = disclosuresModel.disclosureList?.size ?: 0

        when {
            // A list size cannot be negative, so in practice this branch runs only when there are
            // two or more disclosures.
            disclosureCount < 0 || disclosureCount > 1 -> {
                // For example, with 3 disclosures, index 0 shows only the right arrow, index 2
                // shows only the left arrow and index 1 shows both.
                when (disclosuresModel.selectedIndex) {
                    0 -> {
                        rightArrow.visibility = View.VISIBLE
                        leftArrow.visibility = View.INVISIBLE
                    }
                    disclosureCount - 1 -> {
                        rightArrow.visibility = View.INVISIBLE
                        leftArrow.visibility = View.VISIBLE
                    }
                    else -> {
                        rightArrow.visibility = View.VISIBLE
                        leftArrow.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                // With zero or one disclosure there is nowhere to move, so both arrows stay hidden
                // while keeping their layout space.
                leftArrow.visibility = View.INVISIBLE
                rightArrow.visibility = View.INVISIBLE
            }
        }
    }

    private fun updateTitle() {
        // The change uses whatever in and out animations handleKey set last. The first call has no
        // animations set yet.
        titleTextSwitcher.setText(disclosuresModel.headerText)
    }

    private fun updateHeaderTitle() {
        val headerTitle = rootView.findViewById<TextView>(R.id.data_processing_header_title)
        headerTitle.text = disclosuresModel.vendorName
    }

    private fun updateDescription() {
        val selectedDisclosure = disclosuresModel.selectedDisclosure
        // With no selection, the switcher keeps its previous text.
        if (selectedDisclosure != null) {
            val disclosureDescription = disclosuresModel.describeDisclosure(selectedDisclosure)
            descriptionTextSwitcher.setText(disclosureDescription)
        }
    }

    /**
     * Built when the fragment is constructed, so it already exists when onCreateView attaches it.
     */
    private val keyListener = View.OnKeyListener { view, keyCode, event ->
        handleKey(view, keyCode, event)
    }

    // D-pad left/right moves to the previous/next disclosure with a slide animation
    private fun handleKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when {
            // The fragment acts only on ACTION_UP, so one press moves one step. The matching
            // ACTION_DOWN falls to the else branch and is not consumed.
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP -> {
                if (disclosuresModel.selectedIndex > 0) {
                    disclosuresModel.selectPrevious()
                    // This runs only when the selection actually moved, so legIntState changes
                    // exactly once per step.
                    model.legIntState = model.legIntState - 1
                    // The animations are set before refreshViews so that the switch uses them. On
                    // the way back, new text enters from the left and old text leaves to the
                    // right.
                    descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                    descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)
                    titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                    titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)
                    refreshViews()
                }
            }
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                val disclosureCount = disclosuresModel.disclosureList?.size
                // For example, with 3 disclosures at index 2, the test 2 < 2 fails and nothing
                // moves. A null list also blocks the move.
                if (disclosureCount != null && disclosuresModel.selectedIndex < disclosureCount - 1) {
                    disclosuresModel.selectNext()
                    model.legIntState = model.legIntState + 1
                    descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_right_alpha)
                    descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_left_alpha)
                    titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_right_alpha)
                    titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_left_alpha)
                    refreshViews()
                }
            }
            else -> return false
        }
        // A left or right key-up is consumed even at either end of the list, so it does not pass
        // on to other views.
        return true
    }

    /**
     * Builds the description views. API 23 and later takes the style alone, while older versions
     * need the deprecated overload that also takes a context.
     */
    private fun createLargeTextView(): TextView {
        val view = TextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(R.style.DidomiTVTextLarge)
        } else {
            @Suppress("DEPRECATION")
            view.setTextAppearance(context, R.style.DidomiTVTextLarge)
        }
        return view
    }

    /**
     * Builds the title views with the action text style, using the same version split as
     * createLargeTextView.
     */
    private fun createActionTextView(): TextView {
        val view = TextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(R.style.DidomiTVTextAction)
        } else {
            @Suppress("DEPRECATION")
            view.setTextAppearance(context, R.style.DidomiTVTextAction)
        }
        return view
    }

    companion object
}
