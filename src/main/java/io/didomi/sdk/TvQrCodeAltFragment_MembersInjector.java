/*
 * Fills the model field of a TvQrCodeAltFragment with the VendorDetailsViewModel passed to the
 * constructor. injectMembers reads it through model() and hands it to the static injectModel.
 * Every fragment that one injector handles shares that model, and a null given at construction is
 * written as null.
 */
package io.didomi.sdk;

import app.vendors.factory.VendorDetailsViewModel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class TvQrCodeAltFragment_MembersInjector implements MembersInjector<TvQrCodeAltFragment> {
  @Override
  public void injectMembers(TvQrCodeAltFragment instance) {
    injectModel(instance, model());
  }

  @InjectedFieldSignature("io.didomi.sdk.TvQrCodeAltFragment.model")
  public static void injectModel(TvQrCodeAltFragment instance, VendorDetailsViewModel model) {
    instance.model = model;
  }

  private VendorDetailsViewModel model;

  public TvQrCodeAltFragment_MembersInjector(VendorDetailsViewModel model) {
    this.model = model;
  }

  private VendorDetailsViewModel model() {
    return model;
  }
}
