/* Stand-in for the AppMetrica SDK: no reporting server here, so each report goes to logcat. */
package io.appmetrica.analytics;

public class AppMetricaConfig {
    AppMetricaConfig() {}

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        Builder() {}

        public AppMetricaConfig build() {
            return new AppMetricaConfig();
        }
    }
}
