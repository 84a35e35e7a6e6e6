/*
 * Fills the model and uiProvider fields of an existing AdditionalDataProcessingDialog.
 * injectMembers fetches one value from each provider and assigns it with a direct field write, so
 * both fields must be reachable from this package.
 */
package app.dialog;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.consent.ui.NoticeUiProvider;

/**
 * Sets the dialog's injected fields from the component's providers.
 */
@DaggerGenerated
public final class AdditionalDataProcessingDialog_MembersInjector implements MembersInjector<AdditionalDataProcessingDialog> {
  private final Provider<DataProcessingViewModel> modelProvider;

  private final Provider<NoticeUiProvider> uiProvider;

  public AdditionalDataProcessingDialog_MembersInjector(Provider<DataProcessingViewModel> modelProvider,
      Provider<NoticeUiProvider> uiProvider) {
    this.modelProvider = modelProvider;
    this.uiProvider = uiProvider;
  }

  public static MembersInjector<AdditionalDataProcessingDialog> create(
      Provider<DataProcessingViewModel> modelProvider, Provider<NoticeUiProvider> uiProvider) {
    return new AdditionalDataProcessingDialog_MembersInjector(modelProvider, uiProvider);
  }

  @Override
  public void injectMembers(AdditionalDataProcessingDialog instance) {
    // model is set before uiProvider. If the NoticeUiProvider provider throws, the dialog keeps
    // its new model while uiProvider stays unchanged.
    injectModel(instance, modelProvider.get());
    injectNoticeUiProvider(instance, uiProvider.get());
  }

  @InjectedFieldSignature("app.dialog.AdditionalDataProcessingDialog.model")
  public static void injectModel(AdditionalDataProcessingDialog instance, DataProcessingViewModel model) {
    // Plain assignment with no null check, so a null from the provider is stored as it is.
    instance.model = model;
  }

  @InjectedFieldSignature("app.dialog.AdditionalDataProcessingDialog.uiProvider")
  public static void injectNoticeUiProvider(AdditionalDataProcessingDialog instance, NoticeUiProvider uiProvider) {
    // Same direct write as injectModel; the annotation names the field being set.
    instance.uiProvider = uiProvider;
  }
}
