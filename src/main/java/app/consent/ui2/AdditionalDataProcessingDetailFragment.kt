package app.consent.ui2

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
import app.model.ConsentItem
import io.didomi.sdk.R
import javax.inject.Inject

/**
 * The fragment displayed when a user chooses to show more information about
 * an additional data processing purpose
 */
class AdditionalDataProcessingDetailFragment : Fragment() {
    @Inject
    lateinit var model: AdditionalDataProcessingModel

    @Inject
    lateinit var purposesModel: PurposesViewModel

    private lateinit var rootView: View

    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var descriptionTextSwitcher: TextSwitcher

    private lateinit var scrollView: ScrollView

    private val keyListener = View.OnKeyListener { view, keyCode, event ->
        handleKeyNavigation(view, keyCode, event)
    }

    /**
     * Re-reads the focused index from the purposes model after a move, so the detail view follows
     * the list's focus rather than the item passed in the arguments.
     */
    private fun showSelectedItem() {
        val list = purposesModel.getRequiredAdditionalDataProcessingList()
        val index = purposesModel.focusedIndex
        if (index >= 0 && index < list.count()) {
            model.selectedItem = list[index]
        }
        updateContent()
    }

    private fun updateContent() {
        updateTitle()
        updateDescription()
        updateArrows()
    }

    private fun updateArrows() {
        val rightArrow = rootView.findViewById<ImageView>(R.id.data_processing_right_arrow_image)
        val leftArrow = rootView.findViewById<ImageView>(R.id.left_arrow_image)
        val numberOfItems = purposesModel.getRequiredAdditionalDataProcessingList().size
        // If there's 1 or no item, both arrows should be hidden
        if (numberOfItems < 0 || numberOfItems > 1) {
            // Only reached with two or more items, so position 0 and the last position never
            // coincide here.
            val position = purposesModel.focusedIndex
            when (position) {
                0 -> {
                    // For the first position, the right arrow should be visible but not the left one
                    rightArrow.visibility = View.VISIBLE
                    leftArrow.visibility = View.INVISIBLE
                }
                (numberOfItems - 1) -> {
                    // For last position, opposite than first
                    rightArrow.visibility = View.INVISIBLE
                    leftArrow.visibility = View.VISIBLE
                }
                else -> {
                    // In other positions, both arrows should be visible
                    rightArrow.visibility = View.VISIBLE
                    leftArrow.visibility = View.VISIBLE
                }
            }
        } else {
            leftArrow.visibility = View.INVISIBLE
            rightArrow.visibility = View.INVISIBLE
        }
    }

    private fun updateTitle() {
        // Set the title
        titleTextSwitcher.setText(model.title)
    }

    private fun updateHeaderTitle() {
        rootView.findViewById<TextView>(R.id.data_processing_header_title).text =
            model.headerTitle
    }

    private fun updateDescription() {
        // The description may be blank; the legal description is then shown alone, with no leading
        // line break.
        var fullDescription = model.description
        if (fullDescription.isNotBlank()) {
            // Add a line break between the description and the legal description
            fullDescription += "\n"
        }
        fullDescription += model.legalDescription
        // Set the description
        descriptionTextSwitcher.setText(fullDescription)
    }

    /**
     * Acts on ACTION_UP only, so holding a D-pad key moves once per release rather than repeating
     * on every ACTION_DOWN.
     */
    private fun handleKeyNavigation(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when {
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP -> {
                // The animations and the refresh run only when the move succeeds, so pressing left
                // on the first item leaves the view unchanged.
                if (purposesModel.moveToPrevious()) {
                    // Update the animations
                    descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                    descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)
                    titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                    titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)
                    // Display the newly focused item
                    showSelectedItem()
                }
            }
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                // Mirrors the left case; a right move slides the new text in from the right.
                if (purposesModel.moveToNext()) {
                    // Update the animations
                    descriptionTextSwitcher.setInAnimation(context,R.anim.text_enter_from_right_alpha)
                    descriptionTextSwitcher.setOutAnimation(context,R.anim.text_exit_to_left_alpha)
                    titleTextSwitcher.setInAnimation(context,R.anim.text_enter_from_right_alpha)
                    titleTextSwitcher.setOutAnimation(context,R.anim.text_exit_to_left_alpha)
                    // Display the newly focused item
                    showSelectedItem()
                }
            }
            else -> return false
        }
        return true
    }

    private fun createDescriptionView(): View {
        return TextView(context).apply {
            // Update the text appearance of the view
            if (Build.VERSION.SDK_INT >= 23) {
                setTextAppearance(R.style.DidomiTVTextLarge)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(context, R.style.DidomiTVTextLarge)
            }
        }
    }

    private fun createActionView(): View {
        return TextView(context).apply {
            // Update the text appearance of the view
            if (Build.VERSION.SDK_INT >= 23) {
                setTextAppearance(
                    R.style.DidomiTVTextAction
                )
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(context, R.style.DidomiTVTextAction)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before super returns control to onCreateView, where both injected models
        // are first used.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
            R.layout.fragment_tv_data_processing_detail,
            container,
            false
        )

        // Update the model using the passed data processing (using arguments)
        val selectedItem = arguments?.getParcelable<ConsentItem>(
            ARG_DATA_PROCESSING
        ) ?: throw Throwable("DataProcessing is invalid")
        model.selectedItem = selectedItem

        // Get reference to scroll view and listen to its key events
        scrollView = rootView.findViewById(R.id.data_processing_scroll_view)
        // Key events reach this listener only while the ScrollView holds focus.
        scrollView.setOnKeyListener(keyListener)

        // Get reference to the description UI elements
        descriptionTextSwitcher = rootView.findViewById(R.id.data_processing_description_legal)
        // Factories must be set before the first setText, since a TextSwitcher creates its two
        // child views from the factory.
        descriptionTextSwitcher.setFactory {
            createDescriptionView()
        }

        // Get reference to the title UI elements
        titleTextSwitcher = rootView.findViewById(R.id.data_processing_title)
        titleTextSwitcher.setFactory {
            createActionView()
        }

        // Update the header title
        updateHeaderTitle()

        // Update both texts (title and description)
        updateContent()

        val container = rootView.findViewById<LinearLayout>(
            R.id.data_processing_container
        )
        // CHANGING animates the container when a child's size changes, such as a longer
        // description after a move.
        container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        return rootView
    }

    override fun onDestroyView() {
        // Destroy all listeners
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    companion object {
        // Keys for accessing data from arguments bundle
        private const val ARG_DATA_PROCESSING = "data_processing"

        /**
         * Creates a new instance of the fragment using the passed in data processing
         * @param dataProcessing the [ConsentItem]
         * @return a new instance of the fragment
         */
        fun newInstance(
            dataProcessing: ConsentItem
        ) =
            AdditionalDataProcessingDetailFragment().apply {
                // The item goes into the arguments bundle so it survives the fragment being
                // recreated by the system.
                arguments = Bundle().apply {
                    putParcelable(ARG_DATA_PROCESSING, dataProcessing)
                }
            }
    }
}
