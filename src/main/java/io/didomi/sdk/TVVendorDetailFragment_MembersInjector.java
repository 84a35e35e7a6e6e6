/*
 * Writes the two view-model fields of a TVVendorDetailFragment through two static methods, one for
 * each field, each a single assignment. The injector keeps no values of its own, so the caller
 * supplies both models and chooses the order of the two calls.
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
public final class TVVendorDetailFragment_MembersInjector implements MembersInjector<TVVendorDetailFragment> {
  // Fields are injected only through the static methods below.
  @Override
  public void injectMembers(TVVendorDetailFragment instance) {
    // Any caller that injects through the MembersInjector interface fails here at run time. The
    // fields are then set only if both static methods are called.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDetailFragment.model")
  public static void injectModel(TVVendorDetailFragment instance, app.vendors.factory.VendorDetailsViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.TVVendorDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(TVVendorDetailFragment instance,
      DeviceStorageSummaryViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }
}
