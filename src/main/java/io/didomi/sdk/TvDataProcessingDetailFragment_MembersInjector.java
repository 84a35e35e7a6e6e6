/*
 * Writes the model and disclosuresModel fields of a TvDataProcessingDetailFragment. It takes the
 * same two view-model types as the TV vendor detail injector. Each static method is one
 * assignment, and the injector keeps no state, so both models must come from the caller.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import io.didomi.sdk.vendors.DeviceStorageSummaryViewModel;

@DaggerGenerated
@SuppressWarnings({
    "SpellCheckingInspection",
    "TypeParameterUnusedInFormals",
    "ProtoFieldNullability",
    "deprecation"
})
public final class TvDataProcessingDetailFragment_MembersInjector implements MembersInjector<TvDataProcessingDetailFragment> {
  // Fields are injected only through the static methods below.
  @Override
  public void injectMembers(TvDataProcessingDetailFragment instance) {
    // This always throws, so the fragment's two fields keep whatever they held until the static
    // methods are called.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("io.didomi.sdk.TvDataProcessingDetailFragment.model")
  public static void injectModel(TvDataProcessingDetailFragment instance,
      app.vendors.factory.VendorDetailsViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.TvDataProcessingDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(TvDataProcessingDetailFragment instance,
      DeviceStorageSummaryViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}
