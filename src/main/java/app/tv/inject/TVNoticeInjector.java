package app.tv.inject;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import app.consent.ui.NoticeUiProvider;
import io.didomi.sdk.notice.ctv.NoticeViewModel;

/**
 * Sets the fragment's fields directly, so both fields must stay non-private.
 */
@DaggerGenerated
public final class TVNoticeInjector {
    /**
     * The signature string must match the field's full name.
     */
    @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.model")
    public static void injectModel(TvConsentDialog tVConsentNoticeFragment, NoticeViewModel noticeViewModel) {
        tVConsentNoticeFragment.model = noticeViewModel;
    }

    /**
     * Injected separately from the model; the two calls may run in either order.
     */
    @InjectedFieldSignature("io.didomi.sdk.notice.ctv.TVConsentNoticeFragment.uiProvider")
    public static void injectUiProvider(TvConsentDialog tVConsentNoticeFragment, NoticeUiProvider noticeUiProvider) {
        tVConsentNoticeFragment.uiProvider = noticeUiProvider;
    }
}
