package app.consent.ui2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets only the model field on the detail fragment, using the Provider's value at injection time.
 */
@DaggerGenerated
public final class TVPurposeDetailFragmentInjector implements MembersInjector<PurposeDetailFragment> {
  private final Provider<PurposesViewModel> model;

  public TVPurposeDetailFragmentInjector(Provider<PurposesViewModel> model) {
    this.model = model;
  }

  @Override
  public void injectMembers(PurposeDetailFragment instance) {
    injectModel(instance, model.get());
  }

  /**
   * Assigns the field directly. The field must stay non-private for this package to reach it.
   */
  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposeDetailFragment.model")
  public static void injectModel(PurposeDetailFragment instance, PurposesViewModel model) {
    instance.model = model;
  }
}
