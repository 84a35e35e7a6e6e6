/*
 * Injects the single PurposesViewModel field of a PurposeAdditionalInfoFragment. injectMembers()
 * fetches a model from the provider on each call, and injectModel() writes it straight into the
 * field, which therefore must be non-private and visible from this package.
 */
package app.consent.ui2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class PurposeAdditionalInfoFragment_MembersInjector implements MembersInjector<PurposeAdditionalInfoFragment> {
  private final Provider<PurposesViewModel> model;

  public PurposeAdditionalInfoFragment_MembersInjector(Provider<PurposesViewModel> model) {
    this.model = model;
  }

  @Override
  public void injectMembers(PurposeAdditionalInfoFragment instance) {
    injectModel(instance, model.get());
  }

  @InjectedFieldSignature("app.consent.ui2.PurposeAdditionalInfoFragment.model")
  public static void injectModel(PurposeAdditionalInfoFragment instance, PurposesViewModel model) {
    instance.model = model;
  }
}
