/*
 * Concrete holder behind HeartBeatInfo.create. It rejects null fields when constructed and
 * compares by value against any HeartBeatInfo. The list is stored as given, so later changes the
 * caller makes to it show through here.
 */
package heartbeat;

import java.util.List;

final class HeartBeatInfoValue extends HeartBeatInfo {
    private final String userAgent;
    private final List<String> usedDates;

    HeartBeatInfoValue(String userAgent, List<String> usedDates) {
        // userAgent is checked first, so when both arguments are null the message names userAgent.
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        } else {
            this.userAgent = userAgent;
            if (usedDates == null) {
                throw new NullPointerException("Null usedDates");
            } else {
                this.usedDates = usedDates;
            }
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof HeartBeatInfo)) {
            return false;
        } else {
            HeartBeatInfo that = (HeartBeatInfo) other;
            return this.userAgent.equals(that.getUserAgent()) && this.usedDates.equals(that.getUsedDates());
        }
    }

    public int hashCode() {
        // Mixes the two field hashes with the constant 1000003, so objects that are equal under
        // equals also get equal hashes.
        return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
    }

    public List<String> getUsedDates() {
        return this.usedDates;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
