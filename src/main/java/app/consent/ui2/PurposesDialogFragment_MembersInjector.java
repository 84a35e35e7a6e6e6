/*
 * Performs field injection on a PurposesDialogFragment, giving it a PurposesViewModel and a
 * NoticeUiProvider. Unlike the two notice dialog injectors, injectMembers() sets the model first
 * and the ui provider second, each taken fresh from its provider. The static setters write the
 * fields directly and can be used one at a time.
 */
package app.consent.ui2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.consent.ui.NoticeUiProvider;

@DaggerGenerated
public final class PurposesDialogFragment_MembersInjector implements MembersInjector<PurposesDialogFragment> {
  private final Provider<PurposesViewModel> model;

  private final Provider<NoticeUiProvider> uiProvider;

  public PurposesDialogFragment_MembersInjector(Provider<PurposesViewModel> model,
      Provider<NoticeUiProvider> uiProvider) {
    this.model = model;
    this.uiProvider = uiProvider;
  }

  @Override
  public void injectMembers(PurposesDialogFragment instance) {
    // If the ui provider throws, the model field is already assigned.
    injectModel(instance, model.get());
    injectUiProvider(instance, uiProvider.get());
  }

  @InjectedFieldSignature("app.consent.ui2.PurposesDialogFragment.model")
  public static void injectModel(PurposesDialogFragment instance, PurposesViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("app.consent.ui2.PurposesDialogFragment.uiProvider")
  public static void injectUiProvider(PurposesDialogFragment instance, NoticeUiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}
