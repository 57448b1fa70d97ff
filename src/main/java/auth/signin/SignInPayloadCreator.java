/*
 * Parcelable creator that rebuilds a zag from a SafeParcel-encoded parcel: field 1 is read as a
 * string list and field 2 as a string. Other fields are skipped. A field missing from the parcel
 * stays null, and ensureAtEnd checks that reading stopped exactly at the object's end offset.
 */
package auth.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class SignInPayloadCreator implements Parcelable.Creator {

    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList<String> arrayList = null;
        String str = null;
        // Headers are read until the end offset from validateObjectHeader, so fields may come in
        // any order and a repeated id keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    arrayList = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zag(arrayList, str);
    }

    public final Object[] newArray(int i) {
        return new zag[i];
    }
}
