/*
 * Performs field injection on an AdditionalDataProcessingDetailFragment, giving it both a
 * PurposesViewModel and an AdditionalDataProcessingModel. injectMembers() asks each provider once
 * per call and assigns through the static setters, purposesModel first. The setters write the
 * fields directly, so those fields must stay non-private and visible in this package.
 */
package app.consent.ui2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class AdditionalDataProcessingDetailFragment_MembersInjector implements MembersInjector<AdditionalDataProcessingDetailFragment> {
  private final Provider<PurposesViewModel> purposesModel;

  private final Provider<AdditionalDataProcessingModel> model;

  public AdditionalDataProcessingDetailFragment_MembersInjector(
      Provider<PurposesViewModel> purposesModel,
      Provider<AdditionalDataProcessingModel> model) {
    this.purposesModel = purposesModel;
    this.model = model;
  }

  @Override
  public void injectMembers(AdditionalDataProcessingDetailFragment instance) {
    // Each injectMembers call fetches fresh values from the providers, so injecting the same
    // fragment twice overwrites both fields.
    injectPurposesModel(instance, purposesModel.get());
    injectModel(instance, model.get());
  }

  @InjectedFieldSignature("app.consent.ui2.AdditionalDataProcessingDetailFragment.purposesModel")
  public static void injectPurposesModel(AdditionalDataProcessingDetailFragment instance,
      PurposesViewModel purposesModel) {
    instance.purposesModel = purposesModel;
  }

  @InjectedFieldSignature("app.consent.ui2.AdditionalDataProcessingDetailFragment.model")
  public static void injectModel(AdditionalDataProcessingDetailFragment instance,
      AdditionalDataProcessingModel model) {
    instance.model = model;
  }
}
