package unnamed

/**
 * Equality and hashing compare both questionId and answerId, as in any data class.
 */
data class MaskQuestionInput(
    val questionId: String,
    val answerId: String
)
