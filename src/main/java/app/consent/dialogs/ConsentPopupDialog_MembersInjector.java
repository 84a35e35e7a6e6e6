/*
 * Performs field injection on a ConsentPopupDialog. injectMembers() takes a NoticeUiProvider and a
 * NoticeViewModel from its providers and assigns them through the static setters. Those setters
 * write the dialog's fields directly, so the fields must stay non-private and reachable from this
 * package.
 */
package app.consent.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.consent.ui.NoticeUiProvider;

@DaggerGenerated
public final class ConsentPopupDialog_MembersInjector implements MembersInjector<ConsentPopupDialog> {
  private final Provider<NoticeUiProvider> uiProvider;

  private final Provider<NoticeViewModel> model;

  public ConsentPopupDialog_MembersInjector(Provider<NoticeUiProvider> uiProvider,
      Provider<NoticeViewModel> model) {
    this.uiProvider = uiProvider;
    this.model = model;
  }

  @Override
  public void injectMembers(ConsentPopupDialog instance) {
    // Order matters only on failure: uiProvider is already set if the model provider throws.
    injectUiProvider(instance, uiProvider.get());
    injectModel(instance, model.get());
  }

  @InjectedFieldSignature("app.consent.dialogs.ConsentPopupDialog.uiProvider")
  public static void injectUiProvider(ConsentPopupDialog instance, NoticeUiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("app.consent.dialogs.ConsentPopupDialog.model")
  public static void injectModel(ConsentPopupDialog instance, NoticeViewModel model) {
    instance.model = model;
  }
}
