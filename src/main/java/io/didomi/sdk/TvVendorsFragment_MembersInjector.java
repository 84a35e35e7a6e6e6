/*
 * Fills the model field of a TvVendorsFragment with the VendorDetailsViewModel fixed at
 * construction. injectMembers fetches it through model() and passes it to the static injectModel,
 * which assigns it. Calls on several fragments therefore give them all one shared model object.
 */
package io.didomi.sdk;

import app.vendors.factory.VendorDetailsViewModel;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class TvVendorsFragment_MembersInjector implements MembersInjector<TvVendorsFragment> {
  @Override
  public void injectMembers(TvVendorsFragment instance) {
    injectModel(instance, model());
  }

  @InjectedFieldSignature("io.didomi.sdk.TvVendorsFragment.model")
  public static void injectModel(TvVendorsFragment instance, VendorDetailsViewModel model) {
    instance.model = model;
  }

  private VendorDetailsViewModel model;

  public TvVendorsFragment_MembersInjector(VendorDetailsViewModel model) {
    this.model = model;
  }

  private VendorDetailsViewModel model() {
    return model;
  }
}
