/*
 * Immutable value holding an operating system's release string, its code name and a rooted flag,
 * exposed through the Crashlytics StaticSessionData.OsData getters. The constructor rejects null
 * strings, so equals, hashCode and toString can use them without checks. Equality compares all
 * three values, and hashCode mixes the same three, so equal instances of this class hash alike.
 */
package app.osinfo;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

final class OsDataValue extends StaticSessionData.OsData {
    private final String osRelease;
    private final String osCodeName;
    private final boolean isRooted;

    OsDataValue(String osRelease, String osCodeName, boolean isRooted) {
        // Each null string throws a NullPointerException that names the field, so an object never
        // exists with a missing value.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.isRooted = isRooted;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        // Accepts any StaticSessionData.OsData, not just this class, and compares through its getters.
        if (obj instanceof StaticSessionData.OsData) {
            StaticSessionData.OsData osData = (StaticSessionData.OsData) obj;
            // Strings compare by content, so two objects built from equal but distinct String
            // instances are still equal.
            if (this.osRelease.equals(osData.osRelease()) && this.osCodeName.equals(osData.osCodeName()) && this.isRooted == osData.isRooted()) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Starts from osRelease's hash XOR 1000003, multiplies by 1000003, XORs in osCodeName's
        // hash, multiplies again, then XORs 1231 for rooted or 1237 for not, which are the
        // Boolean.hashCode values. The int products wrap on overflow. With "A" (hash 65) as the
        // release, the first step gives 65 ^ 1000003 = 999938.
        return ((((this.osRelease.hashCode() ^ 1000003) * 1000003) ^ this.osCodeName.hashCode()) * 1000003) ^ (this.isRooted ? 1231 : 1237);
    }

    @Override
    public boolean isRooted() {
        return isRooted;
    }

    @Override
    public String osCodeName() {
        return osCodeName;
    }

    @Override
    public String osRelease() {
        return osRelease;
    }

    @Override
    public String toString() {
        return "OsData{osRelease=" + osRelease + ", osCodeName=" + osCodeName + ", isRooted=" + isRooted + "}";
    }
}
