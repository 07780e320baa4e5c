package com.dorvedor.mon.presentation.workflow.patient.profile.ccihistory.models

import java.time.LocalDate

object CCISurveyUiModels {
    /** The patient's care check-in surveys. */
    class CCISurveyData(surveys: List<Survey>) {
        val surveysSortedByDescending: List<Survey>? = surveys.sortedByDescending { it.submitted }
    }

    /** One submitted survey and its answered questions. */
    class Survey(val submitted: LocalDate, val formattedDateText: String?, val surveyItems: List<SurveyItem>)

    /** A question with the patient's answer; link is a web page (http) or an in-app action. */
    class SurveyItem(val question: String, val answer: String, val link: String?)
}
