/*
 * Each resume stores the incoming Result, marks resultFlags and calls runTestDrive again with this
 * same object, so the fields below carry state between suspension points.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation that keeps the suspended state of NightOwlTestDriveViewModel.runTestDrive
class RunTestDriveContinuation(
    val viewModel: NightOwlTestDriveViewModel,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var phase = 0
    var step = 0
    var state: cae? = null
    var failure: Throwable? = null
    var isRetry = false
    var isDone = false
    var result: Any? = null
    var resultFlags = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this object as resumed before it is passed back.
        this.resultFlags = this.resultFlags or Int.MIN_VALUE
        return NightOwlTestDriveViewModel.runTestDrive(viewModel, this)
    }
}
