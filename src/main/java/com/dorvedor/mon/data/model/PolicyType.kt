package com.dorvedor.mon.data.model

/** The policy documents the app links to, each at its web address. */
enum class PolicyType(val url: String) {
    TERMS_OF_USE("https://www.example.com/legal/terms-of-use"),
    PRIVACY_POLICY("https://www.example.com/legal/privacy-policy"),
    CONSUMER_HEALTH_DATA("https://www.example.com/legal/consumer-health-data")
}
