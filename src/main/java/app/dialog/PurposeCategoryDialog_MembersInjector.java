/*
 * Fills the model field of a PurposeCategoryDialog that was created outside Dagger. A component
 * builds the injector with create, then calls injectMembers on each dialog instance; that asks the
 * provider for a PreferencesViewModel and hands it to injectModel.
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
public final class PurposeCategoryDialog_MembersInjector implements MembersInjector<PurposeCategoryDialog> {
  private final Provider<PreferencesViewModel> modelProvider;

  public PurposeCategoryDialog_MembersInjector(Provider<PreferencesViewModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  public static MembersInjector<PurposeCategoryDialog> create(Provider<PreferencesViewModel> modelProvider) {
    return new PurposeCategoryDialog_MembersInjector(modelProvider);
  }

  @Override
  public void injectMembers(PurposeCategoryDialog instance) {
    injectModel(instance, modelProvider.get());
  }

  @InjectedFieldSignature("app.dialog.PurposeCategoryDialog.model")
  public static void injectModel(PurposeCategoryDialog instance, PreferencesViewModel model) {
    // This direct write from another class needs PurposeCategoryDialog.model to be non-private;
    // making it private breaks this line.
    instance.model = model;
  }
}
