/*
 * Shows the details of one consent item in a bottom sheet. The companion show stores the item as a
 * parcelable argument and shows the fragment under a fixed tag. onCreate injects dependencies, and
 * onCreateView reads the item back, stores it in the shared view model and fills the header, title
 * and both descriptions from the model's getters, hiding any description that is empty. onStart
 * opens the sheet fully expanded, onResume arms a watcher that dismisses the dialog when the
 * notice UI provider reports it hidden, and onPause disarms it.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import app.consent.init.SdkInitializer
import app.consent.ui.DialogDismissWatcher
import app.consent.ui.NoticeUiProvider
import app.model.ConsentItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.didomi.sdk.R
import io.didomi.sdk.view.HeaderView
import javax.inject.Inject

/**
 * Wraps the dialog's dismiss in a () -> Unit so it can be passed to the header as its close
 * action.
 */
private class DismissReference(private val dialog: AdditionalDataProcessingDialog) : () -> Unit {
    override fun invoke() = dialog.dismiss()
}

class AdditionalDataProcessingDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * The item travels as a fragment argument rather than a constructor value, so onCreateView
         * reads it back from the Bundle under the same key.
         */
        fun show(fragmentManager: FragmentManager, dataProcessing: ConsentItem) {
            val dialog = AdditionalDataProcessingDialog()
            val args = Bundle()
            args.putParcelable("data_processing", dataProcessing)
            dialog.arguments = args
            dialog.show(fragmentManager, "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
        }
    }

    /**
     * Filled by the inject call in onCreate. The model is singleton-scoped, so the selectedItem
     * set here is shared with every other holder of that instance.
     */
    @Inject
    lateinit var model: DataProcessingViewModel

    @Inject
    lateinit var uiProvider: NoticeUiProvider
    /**
     * Kept only between onCreateView and onDestroyView so onResume can reset the scroll position;
     * cleared in onDestroyView so no destroyed view is kept.
     */
    private var scrollView: NestedScrollView? = null
    private val dismissWatcher = DialogDismissWatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which reads the lateinit model and uiProvider fields.
        SdkInitializer.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = View.inflate(context, R.layout.fragment_additional_data_processing_detail, null)
        val dataProcessing =
            arguments?.getParcelable<ConsentItem>("data_processing")
        // Without the argument there is nothing to render, so the dialog dismisses itself and
        // returns no view.
        if (dataProcessing == null) {
            dismiss()
            return null // Unexpected case
        } else {
            // Must be assigned before the title and description getters below run, since they read
            // the lateinit selectedItem.
            model.selectedItem = dataProcessing
        }

        // Header
        val header = root.findViewById<HeaderView>(R.id.data_processing_header)
        header.setHeader(model.logoResourceId, model.headerTitle, DismissReference(this))

        // Title
        val title = root.findViewById<TextView>(R.id.data_processing_title)
        title.text = model.title

        // Description
        val description = root.findViewById<TextView>(R.id.data_processing_description)
        description.text = model.description
        // Visibility is decided from the text after it is set, so an empty translation removes the
        // view from the layout rather than leaving a blank gap.
        description.visibility = if (description.length() > 0) View.VISIBLE else View.GONE

        // Legal Description
        val descriptionLegal =
            root.findViewById<TextView>(R.id.data_processing_description_legal)
        descriptionLegal.text = model.legalDescription
        descriptionLegal.visibility =
            if (descriptionLegal.length() > 0) View.VISIBLE else View.GONE

        // Scroll view
        scrollView = root.findViewById(R.id.data_processing_scroll_view)

        return root
    }

    override fun onStart() {
        super.onStart()

        // Set bottom sheet view to full height from start
        getDialog()?.findViewById<View?>(R.id.design_bottom_sheet)?.let { bottomSheet ->
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
            // Together with isHideable = false, this opens the sheet expanded and stops it from
            // being dragged closed.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isHideable = false
            behavior.peekHeight = 5000
        }
    }

    override fun onResume() {
        super.onResume()
        // Armed on every resume and cancelled in onPause, so the watcher only acts while the
        // dialog is in the foreground.
        dismissWatcher.dismissWhenHidden(this, uiProvider)
        // Each resume returns the content to the top.
        scrollView?.scrollTo(0, 0)
    }

    override fun onPause() {
        dismissWatcher.cancelDismiss()
        super.onPause()
    }

    override fun onDestroyView() {
        scrollView = null
        super.onDestroyView()
    }
}
