package io.didomi.sdk.events;

import androidx.annotation.Keep;
import androidx.annotation.UiThread;

import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

/**
 * Default DidomiEventListener with empty bodies, so subclasses override only the events they care
 * about and ignore the rest.
 */
@Keep
public class EventListener implements DidomiEventListener {

    /**
     * The event is triggered when the user consent changes.
     */
    @UiThread
    @Override
    public void consentChanged(ConsentChangedEvent consentChangedEvent) { }

    /**
     * The event is triggered when Didomi is ready
     */
    @UiThread
    @Override
    public void ready(ReadyEvent readyEvent) { }

    /**
     * The event is triggered when Didomi asks for the Privacy Notice to be shown.
     */
     @UiThread
     @Override
     public void showNotice(ShowNoticeEvent showNoticeEvent) { }

    /**
     * The event is triggered when the Privacy Preferences are shown.
     */
    @UiThread
    @Override
    public void showPreferences(ShowPreferencesEvent showPreferencesEvent) { }

    /**
     * The event is triggered when the user (or the app) accepted the Privacy Notice.
     */
    @UiThread
    @Override
    public void noticeClickAgree(NoticeClickAgreeEvent noticeClickAgreeEvent) { }

    /**
     * The event is triggered when the user (or the app) denied all vendors and purposes from the Privacy Notice.
     */
    @Override
    public void noticeClickDisagree(NoticeClickDisagreeEvent noticeClickDisagreeEvent) { }

    /**
     * The event is triggered when the user (or the app) views the list of vendors from the Privacy Notice.
     */
    @Override
    public void noticeClickViewVendors(NoticeClickViewVendorsEvent noticeClickViewVendorsEvent) { }

    /**
     * The event is triggered when the user (or the app) opened the Privacy Notice right panel.
     */
    @UiThread
    @Override
    public void noticeClickMoreInfo(NoticeClickMoreInfoEvent noticeClickMoreInfoEvent) { }

    /**
     * The event is triggered when the user (or the app) opened the Privacy Policy from the Privacy Notice.
     */
    @Override
    public void noticeClickPrivacyPolicy(NoticeClickPrivacyPolicyEvent noticeClickPrivacyPolicyEvent) { }

    /**
     * The event is triggered when the user (or the app) accepted all vendors and purposes from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent preferencesClickAgreeToAllEvent) { }

    /**
     * The event is triggered when the user (or the app) denied all vendors and purposes from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent preferencesClickDisagreeToAllEvent) { }

    /**
     * The event is triggered when the user (or the app) accepted a purpose from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickPurposeAgree(PreferencesClickPurposeAgreeEvent event) { }

    /**
     * The event is triggered when the user (or the app) denied a purpose from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickPurposeDisagree(PreferencesClickPurposeDisagreeEvent event) { }

    /**
     * The event is triggered when the user (or the app) accepted a vendor category from the Privacy Preferences.
     */
    @Override
    public void preferencesClickCategoryAgree(PreferencesClickCategoryAgreeEvent event) { }

    /**
     * The event is triggered when the user (or the app) denied a vendor category from the Privacy Preferences.
     */
    @Override
    public void preferencesClickCategoryDisagree(PreferencesClickCategoryDisagreeEvent event) { }

    /**
     * The event is triggered when the user (or the app) views the list of vendors from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickViewVendors(PreferencesClickViewVendorsEvent preferencesClickViewVendorsEvent) { }

    /**
     * The event is triggered when the user (or the app) saves their choices from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent preferencesClickSaveChoicesEvent) { }

    /**
     * The event is triggered when the user (or the app) accepted a vendor from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickVendorAgree(PreferencesClickVendorAgreeEvent preferencesClickVendorAgreeEvent) { }

    /**
     * The event is triggered when the user (or the app) denied a vendor from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickVendorDisagree(PreferencesClickVendorDisagreeEvent clickVendorDisagreeEvent) { }

    /**
     * The event is triggered when the user (or the app) saves their choices on a vendor from the Privacy Preferences.
     */
    @UiThread
    @Override
    public void preferencesClickVendorSaveChoices(PreferencesClickVendorSaveChoicesEvent preferencesClickVendorSaveChoicesEvent) { }
    /**
     * The event is triggered when the user (or the app) selects the purposes tab from Privacy Preferences.
     */
    @Override
    public void preferencesClickViewPurposes(PreferencesClickViewPurposesEvent preferencesClickViewPurposesEvent) { }
    /**
     * The event is triggered when the user (or the app) asks for the Privacy Notice and Preferences to be hidden.
     */
    @UiThread
    @Override
    public void hideNotice(HideNoticeEvent hideNoticeEvent) { }

    /**
     * The event is triggered when the Privacy Preferences are hidden.
     */
    @UiThread
    @Override
    public void hidePreferences(HidePreferencesEvent hidePreferencesEvent) { }

    /**
     * The event is triggered when the user (or the app) triggers an internal error.
     */
    @Override
    public void error(ErrorEvent errorEvent) { }
    /**
     * The event is triggered when the user (or the app) agrees to all purposes.
     */
    @Override
    public void preferencesClickAgreeToAllPurposes(PreferencesClickAgreeToAllPurposesEvent event) { }
    /**
     * The event is triggered when the user (or the app) disagrees to all purposes.
     */
    @Override
    public void preferencesClickDisagreeToAllPurposes(PreferencesClickDisagreeToAllPurposesEvent event) { }
    /**
     * The event is triggered when the user (or the app) resets all purposes.
     */
    @Override
    public void preferencesClickResetAllPurposes(PreferencesClickResetAllPurposesEvent event) { }

    /**
     * The event is triggered when the user (or the app) agrees to all vendors.
     */
    @Override
    public void preferencesClickAgreeToAllVendors(PreferencesClickAgreeToAllVendorsEvent event) { }

    /**
     * The event is triggered when the user (or the app) disagrees to all vendors.
     */
    @Override
    public void preferencesClickDisagreeToAllVendors(PreferencesClickDisagreeToAllVendorsEvent event) { }

    /**
     * The event is triggered when the SDK finishes a sync operation.
     */
    @Override
    public void syncDone(SyncDoneEvent event) { }

    /**
     * The event is triggered when the SDK encounters a sync error.
     */
    @Override
    public void syncError(SyncErrorEvent event) { }
}
