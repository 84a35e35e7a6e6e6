/*
 * Injects a PurposesViewModel into a PurposeDetailFragment by writing its model field directly;
 * every injectMembers call asks the provider anew and overwrites any earlier value.
 */
package app.consent.ui2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class PurposeDetailFragment_MembersInjector implements MembersInjector<PurposeDetailFragment> {
  private final Provider<PurposesViewModel> model;

  public PurposeDetailFragment_MembersInjector(Provider<PurposesViewModel> model) {
    this.model = model;
  }

  @Override
  public void injectMembers(PurposeDetailFragment instance) {
    injectModel(instance, model.get());
  }

  @InjectedFieldSignature("app.consent.ui2.PurposeDetailFragment.model")
  public static void injectModel(PurposeDetailFragment instance, PurposesViewModel model) {
    instance.model = model;
  }
}
