/*
 * Receives binder transactions under the ISignInCallbacks descriptor and unpacks each known code's
 * arguments from the incoming parcel. Each handled code reads its parcelables in order and then
 * requires that the parcel has no data left. Subclasses implement onSignInResult, the only
 * callback reached. Handled codes write a no-exception reply and return true. Unknown codes return
 * false without writing a reply.
 */
package auth.signin;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import binder.BaseBinderStub;
import binder.ParcelUtils;

public abstract class SignInCallbacksStub extends BaseBinderStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only code 8 is forwarded; the other known codes are read and ignored.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (code) {
            // Parcels are read sequentially, so arguments must be read in the order the sender
            // wrote them; reading them out of order would misparse the parcel.
            case 3: {
                ConnectionResult connectionResult = ParcelUtils.createParcelable(data, ConnectionResult.CREATOR);
                zaa resultData = ParcelUtils.createParcelable(data, zaa.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            }
            case 4: {
                Status status = ParcelUtils.createParcelable(data, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            }
            case 6: {
                Status status = ParcelUtils.createParcelable(data, Status.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            }
            case 7: {
                Status status = ParcelUtils.createParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelUtils.createParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            }
            case 8: {
                zak response = ParcelUtils.createParcelable(data, zak.CREATOR);
                // The leftover-data check runs before the callback, so a parcel with trailing data
                // fails before onSignInResult sees it.
                ParcelUtils.enforceNoDataAvail(data);
                onSignInResult(response);
                break;
            }
            case 9: {
                zag payload = ParcelUtils.createParcelable(data, zag.CREATOR);
                ParcelUtils.enforceNoDataAvail(data);
                break;
            }
            default:
                return false;
        }
        // Reached only when a handled code finished without throwing, so the caller sees a normal
        // return.
        reply.writeNoException();
        return true;
    }
}
