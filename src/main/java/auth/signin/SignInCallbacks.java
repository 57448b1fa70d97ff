/*
 * Binder interface with one callback that takes a zak response and may throw RemoteException.
 */
package auth.signin;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {
    void onSignInResult(zak response) throws RemoteException;
}
