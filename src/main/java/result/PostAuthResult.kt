package result

/** How the post-auth wizard ended. */
enum class PostAuthResult {
    COMPLETE,
    CANCELLED,
    UNKNOWN
}
