/*
 * A failure handler that closes the referenced reader and swallows any error from closing.
 */
package unnamed

fun closeOnFailure(bodyRef: ValueRef<MultipartReader?>): suspend FlowCollectorSink<MultipartReader?>.(Throwable) -> Unit = {
    runCatching {
        bodyRef.value?.close()
        Unit
    }
}
