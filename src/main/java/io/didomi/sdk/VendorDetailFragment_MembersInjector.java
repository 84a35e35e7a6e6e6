/*
 * Injects two fields of a VendorDetailFragment: model with a VendorsViewModel, and
 * disclosuresModel with a DeviceStorageViewModel. Both objects are fixed when the injector is
 * constructed. injectMembers reads them through the private accessors and writes them with the two
 * static methods, model first, so every fragment injected by one instance receives the same pair
 * of objects.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.DeviceStorageViewModel;
import io.didomi.sdk.vendors.VendorsViewModel;

@DaggerGenerated
public final class VendorDetailFragment_MembersInjector implements MembersInjector<VendorDetailFragment> {
  @Override
  public void injectMembers(VendorDetailFragment instance) {
    injectModel(instance, model());
    // The two writes touch separate fields, so their order has no effect on the result.
    injectDisclosuresModel(instance, disclosuresModel());
  }

  @InjectedFieldSignature("io.didomi.sdk.VendorDetailFragment.model")
  public static void injectModel(VendorDetailFragment instance, VendorsViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.VendorDetailFragment.disclosuresModel")
  public static void injectDisclosuresModel(VendorDetailFragment instance,
      DeviceStorageViewModel disclosuresModel) {
    instance.disclosuresModel = disclosuresModel;
  }

  private VendorsViewModel model;

  private DeviceStorageViewModel disclosuresModel;

  public VendorDetailFragment_MembersInjector(VendorsViewModel model,
      DeviceStorageViewModel disclosuresModel) {
    this.model = model;
    this.disclosuresModel = disclosuresModel;
  }

  private VendorsViewModel model() {
    return model;
  }

  private DeviceStorageViewModel disclosuresModel() {
    return disclosuresModel;
  }
}
