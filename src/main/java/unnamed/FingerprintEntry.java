package unnamed;

import json.GsonHolder;
import json.JsonData;

import java.util.Objects;

/**
 * The fingerprint sign-in entry of one id: whether it is on, its two stored keys, and whether the
 * keys were reset (the user must be told the fingerprint no longer works).
 */
public class FingerprintEntry implements JsonData {
    private final int id;
    private boolean enabled;
    private final String firstKey;
    private final String secondKey;
    private boolean resetFlag;

    public FingerprintEntry(int id) {
        this(id, false, null, null, false);
    }

    public FingerprintEntry(int id, boolean enabled, String firstKey, String secondKey, boolean resetFlag) {
        this.id = id;
        this.enabled = enabled;
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.resetFlag = resetFlag;
    }

    public int getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFirstKey() {
        return firstKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public boolean getResetFlag() {
        return resetFlag;
    }

    public void setResetFlag(boolean resetFlag) {
        this.resetFlag = resetFlag;
    }

    @Override
    public String toJson() {
        return GsonHolder.INSTANCE.getGson().toJson(this);
    }

    /** Entries are the same entry when their ids match. */
    @Override
    public boolean equals(Object other) {
        return other instanceof FingerprintEntry && ((FingerprintEntry) other).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
