/*
 * Sets the model field of a TvQrCodeFragment, only through the static injectModel, which assigns
 * the given VendorDetailsViewModel directly.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
@SuppressWarnings({
    "SpellCheckingInspection",
    "TypeParameterUnusedInFormals",
    "ProtoFieldNullability",
    "deprecation"
})
public final class TvQrCodeFragment_MembersInjector implements MembersInjector<TvQrCodeFragment> {
  // Fields are injected only through the static method below.
  @Override
  public void injectMembers(TvQrCodeFragment instance) {
    // The interface call always fails, so code that injects this fragment must call injectModel
    // itself, or the field keeps its prior value.
    throw new UnsupportedOperationException();
  }

  @InjectedFieldSignature("io.didomi.sdk.TvQrCodeFragment.model")
  public static void injectModel(TvQrCodeFragment instance, app.vendors.factory.VendorDetailsViewModel model) {
    instance.model = model;
  }
}
