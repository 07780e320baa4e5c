package graphql

/**
 * Equality and hashing compare both questionId and answerId, as in any data class.
 */
data class MaskQuestionResponse(
    val questionId: String,
    val answerId: String
)

/** The answers to a mask's questions, as the server takes them. */
class SubmitMaskAnswersInput(val responses: List<MaskQuestionResponse>)
