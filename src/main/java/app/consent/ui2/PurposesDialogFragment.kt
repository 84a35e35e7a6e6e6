/*
 * Shows a full-screen TV dialog that lists purposes and additional data processing items in a
 * RecyclerView, with title rows kept as sticky headers. Row events from the adapter arrive through
 * two Callback objects. These write the choice into the shared view model, then redraw the
 * affected rows and the master toggle. Selecting a row slides a detail fragment into
 * slider_fragment_container on the back stack. Two LiveData observers, registered once the view
 * exists and removed in onDestroyView, feed status values published by the view model back into
 * the list. The host activity is kept as ActionCallbacks from attach to detach.
 */
package app.consent.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.Callback
import app.consent.init.SdkInitializer
import app.consent.ui.DialogDismissWatcher
import app.consent.ui.NoticeUiProvider
import app.header.StickyHeaderDecoration
import app.model.ConsentItem
import io.didomi.sdk.Purpose
import io.didomi.sdk.R
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.adapters.TVListItem
import javax.inject.Inject

class PurposesDialogFragment : AppCompatDialogFragment() {
  /**
   * Filled by the SdkInitializer component in onCreate, which runs before onCreateView first reads
   * it.
   */
  @Inject lateinit var model: PurposesViewModel
  @Inject lateinit var uiProvider: NoticeUiProvider

  private lateinit var adapter: PurposesAdapter
  private lateinit var purposesRecyclerView: RecyclerView
  /**
   * Non-null only while attached and only if the activity implements ActionCallbacks, so every use
   * goes through a safe call.
   */
  private var listener: ActionCallbacks? = null
  private val dismissWatcher = DialogDismissWatcher()

  /**
   * A single-row change stores the choice, redraws that row and then recomputes the master toggle.
   * The bulk toggle applies to every purpose, so the whole purpose section is repainted instead.
   */
  private val purposeListener = object : Callback<Purpose> {
    override fun onResult(item: Purpose, allowed: Boolean) {
      model.setPurposeConsent(item, allowed)
      adapter.updatePurpose(item)
      updateBulkState()
    }
    override fun onToggle(allowed: Boolean) {
      model.setBulkConsent(allowed)
      adapter.setMasterToggle(allowed)
      adapter.notifyPurposesChanged()
    }
    override fun onItem(item: Purpose) {
      openPurposeDetails()
    }
    override fun onDone() { listener?.reset() }
  }

  /**
   * Additional data rows only react to selection and done; result and toggle events do nothing
   * here.
   */
  private val additionalDataListener = object : Callback<ConsentItem> {
    override fun onResult(item: ConsentItem, allowed: Boolean) { }
    override fun onToggle(allowed: Boolean) { }
    override fun onItem(item: ConsentItem) {
      openAdditionalDataDetail(item)
    }
    override fun onDone() { listener?.reset() }
  }

  private fun openPurposeDetails() {
    // Focus handling stays off while the detail is on top; scrollToSelected turns it back on.
    adapter.setShouldFocus(false)
    requireActivity().supportFragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.enter_from_right, R.anim.fade_out,
        R.anim.fade_in, R.anim.exit_to_right)
      .add(R.id.slider_fragment_container, PurposeDetailFragment())
      .addToBackStack("io.didomi.dialog.DETAIL")
      .commitAllowingStateLoss()
  }

  private fun openAdditionalDataDetail(item: ConsentItem) {
    val list = model.getRequiredAdditionalDataProcessingList()
    // Stores the item's index in the sorted list so moveToNext and moveToPrevious can step from
    // it; an item not in the list gives -1.
    model.focusedIndex = list.indexOf(item)
    adapter.setShouldFocus(false)
    parentFragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.enter_from_right, R.anim.fade_out,
        R.anim.fade_in, R.anim.exit_to_right)
      .add(R.id.slider_fragment_container,
        AdditionalDataProcessingDetailFragment.newInstance(item),
        "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
      .addToBackStack("io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
      .commitAllowingStateLoss()
  }

  /**
   * Called by the status observer. It applies the numeric state, redraws the row and keeps the
   * master toggle in step.
   */
  private fun onPurposeConsentChanged(purpose: Purpose, newState: Int) {
    model.applyPurposeStatus(purpose, newState)
    adapter.updatePurpose(purpose)
    updateBulkState()
  }

  /**
   * Legitimate interest does not feed the master toggle, so only the row is redrawn.
   */
  private fun onLegitimateInterestChanged(purpose: Purpose, newState: Int) {
    model.onLegIntChoice(purpose, newState)
    adapter.updatePurpose(purpose)
  }

  /**
   * The master toggle shows on exactly when the model reports all purposes agreed.
   */
  private fun updateBulkState() { adapter.setMasterToggle(model.isAllAgreed()) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    SdkInitializer.component.inject(this)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The dialog is built with the TV dialog style and marked non-cancelable, also for outside
    // touches.
    val dialog = Dialog(requireContext(), R.style.Theme_Didomi_TVDialog)
    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    // A transparent background with zero insets replaces the window's default frame, so only the
    // inflated layout is visible.
    dialog.window?.setBackgroundDrawable(
      InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
    return dialog
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    val v = inflater.inflate(R.layout.fragment_tv_purposes, container, false)
    // The model is shared, so a selection left from an earlier dialog is cleared before the list
    // is built.
    model.clearSelection()
    adapter = PurposesAdapter(model, v.context).apply {
      setPurposeListener(purposeListener)
      setVendorListener(additionalDataListener)
    }
    purposesRecyclerView = v.findViewById(R.id.purposes_view)
    purposesRecyclerView.setHasFixedSize(true)
    purposesRecyclerView.layoutManager = CenterLayoutManager(v.context, LinearLayoutManager.VERTICAL, false)
    purposesRecyclerView.adapter = adapter
    // Any row whose view type is the title type is drawn as a sticky header.
    val headerDecoration = StickyHeaderDecoration(
      parent = purposesRecyclerView,
      headerPredicate = { index ->
        adapter.getItemViewType(index) == TVListItem.getTitleViewType()
      }
    )
    purposesRecyclerView.addItemDecoration(headerDecoration)
    // Without an item animator, rows refreshed by updatePurpose redraw in place instead of
    // animating.
    purposesRecyclerView.itemAnimator = null
    // The list is filled first, so that the master toggle is computed from the loaded purposes.
    adapter.reload()
    updateBulkState()
    return v
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each state is paired with the current value of getPurposeStatusLiveData(); if that value is
    // null, the update is dropped.
    model.purposeStatusLiveData.observe(viewLifecycleOwner) { state ->
      val purpose = model.getPurposeStatusLiveData().value ?: return@observe
      state?.let { onPurposeConsentChanged(purpose, it) }
    }
    // Override states are applied only to purposes the model treats as legitimate-interest
    // purposes.
    model.getPurposeStatusOverrideLiveData().observe(viewLifecycleOwner) { state ->
      val purpose = model.getPurposeStatusLiveData().value ?: return@observe
      if (model.isLegitimateInterestPurpose(purpose) && state != null) {
        onLegitimateInterestChanged(purpose, state)
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    listener = activity as? ActionCallbacks
  }

  override fun onResume() {
    super.onResume()
    // Arms the watcher while visible; onPause cancels it before the base pause runs.
    dismissWatcher.dismissWhenHidden(this, uiProvider)
  }

  override fun onPause() {
    dismissWatcher.cancelDismiss()
    super.onPause()
  }

  override fun onCancel(dialog: DialogInterface) {
    model.onCancelClicked()
    super.onCancel(dialog)
  }

  override fun dismiss() {
    // The activity is told before the base class tears the dialog down.
    listener?.dismiss()
    super.dismiss()
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  override fun onDestroyView() {
    model.purposeStatusLiveData.removeObservers(viewLifecycleOwner)
    model.getPurposeStatusOverrideLiveData().removeObservers(viewLifecycleOwner)
    super.onDestroyView()
  }

  /**
   * Scrolls to the model's stored position, re-enables focus and rebinds every row so focus can
   * land on the target.
   */
  fun scrollToSelected() {
    purposesRecyclerView.smoothScrollToPosition(model.focusedPosition)
    adapter.setShouldFocus(true)
    adapter.notifyDataSetChanged()
  }

  companion object {}
}
