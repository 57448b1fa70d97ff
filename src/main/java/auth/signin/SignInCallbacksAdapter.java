/*
 * Concrete stub with an empty onSignInResult, so handled transactions have no effect.
 */
package auth.signin;

import com.google.android.gms.signin.internal.zak;

public class SignInCallbacksAdapter extends SignInCallbacksStub {

    @Override
    public void onSignInResult(zak response) {
    }
}
