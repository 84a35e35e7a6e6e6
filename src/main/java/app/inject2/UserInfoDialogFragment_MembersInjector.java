/*
 * Exposes one static setter that stores a caller-supplied UserInfoViewModel in the fragment's
 * model field; that field must stay non-private for this write from another class.
 */
package app.inject2;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class UserInfoDialogFragment_MembersInjector {
    @InjectedFieldSignature("app.inject2.UserInfoDialogFragment.model")
    public static void injectModel(UserInfoDialogFragment userInfoDialogFragment, UserInfoViewModel userInfoViewModel) {
        userInfoDialogFragment.model = userInfoViewModel;
    }
}
