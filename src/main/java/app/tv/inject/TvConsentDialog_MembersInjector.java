/*
 * Holds two static setters for TvConsentDialog, one for each injected field, model and uiProvider.
 * The caller supplies each value, and the setters may run in either order, since each writes only
 * its own field.
 */
package app.tv.inject;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import app.consent.ui.NoticeUiProvider;
import io.didomi.sdk.notice.ctv.NoticeViewModel;

@DaggerGenerated
public final class TvConsentDialog_MembersInjector {
    @InjectedFieldSignature("app.tv.inject.TvConsentDialog.model")
    public static void injectModel(TvConsentDialog tVConsentNoticeFragment, NoticeViewModel noticeViewModel) {
        tVConsentNoticeFragment.model = noticeViewModel;
    }

    @InjectedFieldSignature("app.tv.inject.TvConsentDialog.uiProvider")
    public static void injectUiProvider(TvConsentDialog tVConsentNoticeFragment, NoticeUiProvider noticeUiProvider) {
        tVConsentNoticeFragment.uiProvider = noticeUiProvider;
    }
}
