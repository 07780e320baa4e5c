package com.dorvedor.mon.data.repository.base

/** The data that several repositories share. */
enum class SharedId {
    USER_PROFILE,
    ANALYTICS
}
