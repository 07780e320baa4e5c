package com.dorvedor.mon.data.objects

/** A request to support: the chosen category, subcategory and question, and the patient's text. */
class SupportRequest {
    var faqCategory: String? = null
    var faqSubcategory: String? = null
    var faqQuestion: String? = null
    var description: String? = null
}
