package com.crashlytics.android.core;

/**
 * Stand-in for the Crashlytics SDK (not served), written from its callers in this app: the core
 * kit settings, of which only the disabled flag is kept.
 */
public class CrashlyticsCore {

    public final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {

        private boolean disabled;

        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
