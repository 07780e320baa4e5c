package com.dorvedor.mon.data.objects

import json.GsonHolder
import json.JsonData

/** The questions about a mask, each with its answers. */
class MaskQuestionsData(val questions: List<MaskQuestion>?) : JsonData {
    class MaskQuestion(val questionId: String?, val localizedQuestion: String?, val answers: List<MaskAnswer>)

    class MaskAnswer(val answerId: String?, val localizedAnswer: String?)

    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
