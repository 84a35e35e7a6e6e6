package io.didomi.sdk.functionalinterfaces;

import androidx.annotation.Keep;
import androidx.annotation.UiThread;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent;
import io.didomi.sdk.events.NoticeClickViewVendorsEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent;
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent;
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent;
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent;
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent;
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent;
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent;
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.events.SyncDoneEvent;
import io.didomi.sdk.events.SyncErrorEvent;

/**
 * Listener for the SDK's lifecycle and user interaction events
 */
@Keep
public interface DidomiEventListener {

  /**
   * Called when the SDK initialization is done.
   * After this event, it is safe to call the public API of the SDK.
   */
  @UiThread
  void ready(ReadyEvent event);

  /**
   * Called when the user's consent changes
   */
  @UiThread
  void consentChanged(ConsentChangedEvent event);

  /**
   * Called before showing the notice
   */
  @UiThread
  void showNotice(ShowNoticeEvent event);

  /**
   * Called when the notice is about to be hidden
   */
  @UiThread
  void hideNotice(HideNoticeEvent event);

  /**
   * Called before showing the preferences
   */
  @UiThread
  void showPreferences(ShowPreferencesEvent event);

  /**
   * Called when the preferences are about to be hidden
   */
  @UiThread
  void hidePreferences(HidePreferencesEvent event);

  /**
   * Called when an error occurs
   */
  @UiThread
  void error(ErrorEvent event);

  /**
   * Called when the user clicks on the agree button
   */
  @UiThread
  void noticeClickAgree(NoticeClickAgreeEvent event);

  /**
   * Called when the user clicks on the disagree button
   */
  @UiThread
  void noticeClickDisagree(NoticeClickDisagreeEvent event);

  /**
   * Called when the user clicks on the view vendors button
   */
  @UiThread
  void noticeClickViewVendors(NoticeClickViewVendorsEvent event);

  /**
   * Called when the user clicks on the preference button
   */
  @UiThread
  void noticeClickMoreInfo(NoticeClickMoreInfoEvent event);

  /**
   * Called when the user clicks on the privacy policy link
   */
  @UiThread
  void noticeClickPrivacyPolicy(NoticeClickPrivacyPolicyEvent event);

  /**
   * Called when the user clicks on the agree to all button
   */
  @UiThread
  void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event);

  /**
   * Called when the user clicks on the disagree to all button
   */
  @UiThread
  void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event);

  /**
   * Called when the user clicks on the agree button in a purpose
   */
  @UiThread
  void preferencesClickPurposeAgree(PreferencesClickPurposeAgreeEvent event);

  /**
   * Called when the user clicks on the disagree button in a purpose
   */
  @UiThread
  void preferencesClickPurposeDisagree(PreferencesClickPurposeDisagreeEvent event);

  /**
   * Called when the user clicks on the agree button in a category
   */
  @UiThread
  void preferencesClickCategoryAgree(PreferencesClickCategoryAgreeEvent event);

  /**
   * Called when the user clicks on the disagree button in a category
   */
  @UiThread
  void preferencesClickCategoryDisagree(PreferencesClickCategoryDisagreeEvent event);

  /**
   * Called when the user clicks on the view vendors button
   */
  @UiThread
  void preferencesClickViewVendors(PreferencesClickViewVendorsEvent event);

  /**
   * Called when the user clicks on the save choices button
   */
  @UiThread
  void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event);

  /**
   * Called when the user clicks on the agree button in a vendor
   */
  @UiThread
  void preferencesClickVendorAgree(PreferencesClickVendorAgreeEvent event);

  /**
   * Called when the user clicks on the disagree button in a vendor
   */
  @UiThread
  void preferencesClickVendorDisagree(PreferencesClickVendorDisagreeEvent event);

  /**
   * Called when the user clicks on the save choices button in a vendor
   */
  @UiThread
  void preferencesClickVendorSaveChoices(PreferencesClickVendorSaveChoicesEvent event);

  /**
   * Called when the user clicks on the view purposes button
   */
  @UiThread
  void preferencesClickViewPurposes(PreferencesClickViewPurposesEvent event);

  /**
   * Called when the user clicks on the agree button in the purposes list
   */
  @UiThread
  void preferencesClickAgreeToAllPurposes(PreferencesClickAgreeToAllPurposesEvent event);

  /**
   * Called when the user clicks on the disagree button in the purposes list
   */
  @UiThread
  void preferencesClickDisagreeToAllPurposes(PreferencesClickDisagreeToAllPurposesEvent event);

  /**
   * Called when the user clicks on the reset button in the purposes list
   */
  @UiThread
  void preferencesClickResetAllPurposes(PreferencesClickResetAllPurposesEvent event);

  /**
   * Called when the user clicks on the agree button in the vendors list
   */
  @UiThread
  void preferencesClickAgreeToAllVendors(PreferencesClickAgreeToAllVendorsEvent event);

  /**
   * Called when the user clicks on the disagree button in the vendors list
   */
  @UiThread
  void preferencesClickDisagreeToAllVendors(PreferencesClickDisagreeToAllVendorsEvent event);

  /**
   * Called when a sync completes successfully
   */
  @UiThread
  void syncDone(SyncDoneEvent event);

  /**
   * Called when an error occurs during a sync
   */
  @UiThread
  void syncError(SyncErrorEvent event);
}
