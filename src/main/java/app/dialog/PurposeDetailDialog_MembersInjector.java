/*
 * Injects a PurposeDetailDialog after something else has constructed it: injectMembers draws one
 * PreferencesViewModel from the stored provider and passes it to the static injectModel, which
 * assigns the field.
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
public final class PurposeDetailDialog_MembersInjector implements MembersInjector<PurposeDetailDialog> {
  private final Provider<PreferencesViewModel> modelProvider;

  public PurposeDetailDialog_MembersInjector(Provider<PreferencesViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<PurposeDetailDialog> create(Provider<PreferencesViewModel> modelProvider) {
    return new PurposeDetailDialog_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(PurposeDetailDialog instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("app.dialog.PurposeDetailDialog.model")
  public static void injectModel(PurposeDetailDialog instance, PreferencesViewModel model) {
    // The dialog's model field must stay visible within app.dialog, or this assignment no longer
    // compiles.
    instance.model = model;
  }
}
