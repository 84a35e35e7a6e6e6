/*
 * Sets the model field of a DeviceStorageDisclosureFragment. The injector holds one
 * DeviceStorageViewModel, given at construction. injectMembers reads it back through model() and
 * passes it to the static injectModel, which assigns it directly, so every fragment that one
 * injector handles gets the same model object.
 */
package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.vendors.DeviceStorageViewModel;

@DaggerGenerated
public final class DeviceStorageDisclosureFragment_MembersInjector implements MembersInjector<DeviceStorageDisclosureFragment> {
  @Override
  public void injectMembers(DeviceStorageDisclosureFragment instance) {
    injectModel(instance, model());
  }

  @InjectedFieldSignature("io.didomi.sdk.DeviceStorageDisclosureFragment.model")
  public static void injectModel(DeviceStorageDisclosureFragment instance,
      DeviceStorageViewModel model) {
    instance.model = model;
  }

  private DeviceStorageViewModel model;

  public DeviceStorageDisclosureFragment_MembersInjector(DeviceStorageViewModel model) {
    this.model = model;
  }

  private DeviceStorageViewModel model() {
    return model;
  }
}
