/*
 * Gives a PurposesDialogFragment its PreferencesViewModel. create wraps a provider in a new
 * injector, and each injectMembers call asks that provider once and stores the result through
 * injectModel.
 */
package app.dialog;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets the dialog's injected fields from the component's providers.
 */
@DaggerGenerated
public final class PurposesDialogFragment_MembersInjector implements MembersInjector<PurposesDialogFragment> {
  private final Provider<PreferencesViewModel> modelProvider;

  public PurposesDialogFragment_MembersInjector(Provider<PreferencesViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<PurposesDialogFragment> create(Provider<PreferencesViewModel> modelProvider) {
    return new PurposesDialogFragment_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(PurposesDialogFragment instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("app.dialog.PurposesDialogFragment.model")
  public static void injectModel(PurposesDialogFragment instance, PreferencesViewModel model) {
    // Because the fragment is written directly here, its model field cannot be private, and it is
    // overwritten if injection runs again.
    instance.model = model;
  }
}
