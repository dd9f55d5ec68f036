/* Stand-in for the Yandex mobile ads SDK (not served by any registry): plain, no ad server. */
package com.yandex.mobile.ads.common;

public class AdError {
    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
