/*
 * Offers only a static setter: the caller passes the NoticeViewModel, which is assigned straight
 * to the fragment's model field; this class holds no provider.
 */
package app.inject;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.notice.ctv.NoticeViewModel;

@DaggerGenerated
public final class TvQrCodeFragment_MembersInjector {
  @InjectedFieldSignature("app.inject.TvQrCodeFragment.model")
  public static void injectModel(TvQrCodeFragment instance, NoticeViewModel model) {
    instance.model = model;
  }
}
