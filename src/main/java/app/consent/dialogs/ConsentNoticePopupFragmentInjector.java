package app.consent.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.consent.ui.NoticeUiProvider;

/**
 * Sets the popup fragment's uiProvider and model fields. Each injectMembers call takes a new value
 * from each Provider.
 */
@DaggerGenerated
public final class ConsentNoticePopupFragmentInjector implements MembersInjector<ConsentPopupDialog> {
  private final Provider<NoticeUiProvider> uiProvider;

  private final Provider<NoticeViewModel> model;

  public ConsentNoticePopupFragmentInjector(Provider<NoticeUiProvider> uiProvider,
      Provider<NoticeViewModel> model) {
    this.uiProvider = uiProvider;
    this.model = model;
  }

  @Override
  public void injectMembers(ConsentPopupDialog instance) {
    // uiProvider is set before model. Nothing runs between the two assignments.
    injectUiProvider(instance, uiProvider.get());
    injectModel(instance, model.get());
  }

  /**
   * Assigns the field directly, so it must stay non-private and visible from this package. The
   * signature's path does not match this package.
   */
  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.uiProvider")
  public static void injectUiProvider(ConsentPopupDialog instance, NoticeUiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  @InjectedFieldSignature("io.didomi.sdk.notice.mobile.ConsentNoticePopupFragment.model")
  public static void injectModel(ConsentPopupDialog instance, NoticeViewModel model) {
    instance.model = model;
  }
}
