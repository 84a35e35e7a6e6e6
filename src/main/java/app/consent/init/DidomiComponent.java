/*
 * Declares the injection contract for the consent SDK: one void inject overload per entry class or
 * screen, each filling that object's injected fields from the bindings of the modules in
 * @Component. The @Singleton scope keeps each scoped binding for as long as one component instance
 * lives; DaggerDidomiComponent implements this interface and its Builder creates it.
 */
package app.consent.init;

import app.tv.inject.TvConsentDialog;

import dagger.Component;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.TVPreferencesDialogActivity;
import io.didomi.sdk.TvVendorsFragment;
import io.didomi.sdk.VendorDetailFragment;
import io.didomi.sdk.VendorsFragment;
import io.didomi.sdk.TVVendorDetailFragment;
import io.didomi.sdk.TvDataProcessingDetailFragment;

import io.didomi.sdk.TvQrCodeAltFragment;

import javax.inject.Singleton;

import app.di.AndroidModule;
import app.di.ApiEventsModule;
import app.di.AppModule;
import app.di.BaseModule;
import app.di.ConfigurationModule;
import app.di.ConsentModule;
import app.di.CoreModule;
import app.di.DispatchersModule;
import app.di.EventsModule;
import app.di.ParametersModule;
import app.di.StorageModule;
import app.di.SyncModule;
import app.di.VendorModule;

import app.consent.dialogs.ConsentNoticeBottomSheet;
import app.consent.dialogs.ConsentPopupDialog;

import org.jetbrains.annotations.NotNull;

import app.dialog.AdditionalDataProcessingDialog;
import app.dialog.PurposeCategoryDialog;
import app.dialog.PurposeDetailDialog;
import app.dialog.PurposesDialogFragment;

import app.inject.TvQrCodeFragment;

import app.consent.ui2.AdditionalDataProcessingDetailFragment;
import app.consent.ui2.PurposeAdditionalInfoFragment;
import app.consent.ui2.PurposeDetailFragment;

import app.vendors.factory.TvAdditionalLegalFragment;
import app.vendors.factory.TvConsentFragment;
import app.vendors.factory.TvLegitimateInterestFragment;
import app.vendors.factory.TvRequiredFragment;

import app.inject2.UserInfoDialogFragment;

/**
 * The implementation's Builder holds ten of these thirteen modules as instances; DispatchersModule
 * is used only through static factory calls.
 */
@Component(
    modules = {
        ApiEventsModule.class,
        ConfigurationModule.class,
        ConsentModule.class,
        AndroidModule.class,
        DispatchersModule.class,
        EventsModule.class,
        BaseModule.class,
        CoreModule.class,
        ParametersModule.class,
        StorageModule.class,
        VendorModule.class,
        SyncModule.class,
        AppModule.class,
    }
)
@Singleton
public  interface DidomiComponent {

	// The entry object gets repositories, not view models; the first call builds the shared
	// repository chain that later screen injections reuse.
	void inject(@NotNull Didomi app);

	// @NotNull states that callers pass a non-null instance; the implementation adds no null check
	// of its own.
	void inject(@NotNull TVPreferencesDialogActivity tvPreferencesDialog);

	void inject(@NotNull ConsentNoticeBottomSheet injectInstance);

	void inject(@NotNull ConsentPopupDialog injectInstance);

	void inject(@NotNull TvConsentDialog injectInstance);

	// Two classes named TvQrCodeFragment are injected: this one from app.inject, and
	// io.didomi.sdk.TvQrCodeFragment, which is named in full; the parameter's package picks the
	// overload.
	void inject(@NotNull TvQrCodeFragment injectInstance);

	void inject(@NotNull AdditionalDataProcessingDialog injectInstance);

	void inject(@NotNull PurposeCategoryDialog injectInstance);

	void inject(@NotNull PurposeDetailDialog injectInstance);

	void inject(@NotNull PurposesDialogFragment injectInstance);

	void inject(@NotNull AdditionalDataProcessingDetailFragment injectInstance);

	void inject(@NotNull PurposeAdditionalInfoFragment injectInstance);

	void inject(@NotNull PurposeDetailFragment injectInstance);

	// Shares its simple name with app.dialog.PurposesDialogFragment, so it is written in full; it
	// receives the purposes model rather than the preferences model.
	void inject(@NotNull app.consent.ui2.PurposesDialogFragment injectInstance);

	void inject(@NotNull io.didomi.sdk.DeviceStorageDisclosureFragment injectInstance);

	void inject(@NotNull io.didomi.sdk.DisclosureContentFragment injectInstance);

	void inject(@NotNull UserInfoDialogFragment injectInstance);

	void inject(@NotNull VendorDetailFragment injectInstance);

	void inject(@NotNull VendorsFragment injectInstance);

	// The TV vendor fragments all receive one shared vendor-details model.
	void inject(@NotNull TvAdditionalLegalFragment tvDialog);

	void inject(@NotNull io.didomi.sdk.VendorAdditionalInfoFragment tvDialog);

	void inject(@NotNull TvConsentFragment tvDialog);

	void inject(@NotNull TVVendorDetailFragment injectInstance);

	void inject(@NotNull TvDataProcessingDetailFragment injectInstance);

	void inject(@NotNull TvRequiredFragment tvDialog);

	void inject(@NotNull io.didomi.sdk.TvQrCodeFragment tvDialog);

	void inject(@NotNull TvLegitimateInterestFragment tvDialog);

	void inject(@NotNull TvQrCodeAltFragment tvDialog);

	void inject(@NotNull TvVendorsFragment tvDialog);

}
