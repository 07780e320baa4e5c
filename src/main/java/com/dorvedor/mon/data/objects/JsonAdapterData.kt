package com.dorvedor.mon.data.objects

/** A content file of the app: a title and its groups, each with a title and a text. */
class JsonAdapterData {
    class Content(val title: String?, val value: String?, val contentGroups: List<Content>?, val metadata: Metadata? = null)

    /** What a content is about, such as "healthcare_provider". */
    class Metadata(val context: List<String>?)
}
