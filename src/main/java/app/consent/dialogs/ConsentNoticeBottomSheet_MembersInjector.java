/*
 * Performs field injection on a ConsentNoticeBottomSheet, filling its NoticeUiProvider and
 * NoticeViewModel from two providers. injectMembers() pulls one value from each provider and hands
 * it to the static setter for that field. The setters can also be called alone to set one field
 * without touching the other.
 */
package app.consent.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.consent.ui.NoticeUiProvider;

@DaggerGenerated
public final class ConsentNoticeBottomSheet_MembersInjector implements MembersInjector<ConsentNoticeBottomSheet> {
  private final Provider<NoticeUiProvider> uiProvider;

  private final Provider<NoticeViewModel> model;

  public ConsentNoticeBottomSheet_MembersInjector(Provider<NoticeUiProvider> uiProvider,
      Provider<NoticeViewModel> model) {
    this.uiProvider = uiProvider;
    this.model = model;
  }

  @Override
  public void injectMembers(ConsentNoticeBottomSheet instance) {
    // The ui provider is resolved and assigned before the model provider is asked, so a throwing
    // model provider leaves uiProvider already set.
    injectUiProvider(instance, uiProvider.get());
    injectModel(instance, model.get());
  }

  /**
   * The fields are assigned directly, so they must stay non-private and visible from this package.
   */
  @InjectedFieldSignature("app.consent.dialogs.ConsentNoticeBottomSheet.uiProvider")
  public static void injectUiProvider(ConsentNoticeBottomSheet instance, NoticeUiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("app.consent.dialogs.ConsentNoticeBottomSheet.model")
  public static void injectModel(ConsentNoticeBottomSheet instance, NoticeViewModel model) {
    instance.model = model;
  }
}
