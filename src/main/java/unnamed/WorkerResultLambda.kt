/*
 * One lambda class with two bodies, chosen by which constructor ran. kind 0 sets click semantics
 * on a receiver. kind 1 handles a worker failure by recording a stop reason and cancelling a
 * future.
 */
package unnamed

import androidx.work.impl.WorkerStoppedException

internal class WorkerResultLambda : AbstractLambda, UnaryInvokable<Any?, Any?> {
    /** Selects which of the two merged bodies [call] runs. */
    val kind: Int
    val source: Any
    val handle: Any

    constructor(
        isEnabled: Boolean,
        hide: String,
        payTypeId: String,
        cvv: String,
        owner: ClickTarget,
        state: ClickState
    ) : super(1) {
        this.kind = 0
        this.source = owner
        this.handle = state
    }

    constructor(
        worker: androidx.work.d,
        future: WorkFuture
    ) : super(1) {
        this.kind = 1
        this.source = worker
        this.handle = future
    }

    override fun call(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Expects a SemanticsReceiver. The primary action wraps a ClickHandler built from
                // the stored owner and state.
                val clickState = (this.handle as ClickState)
                val receiver = p1 as SemanticsReceiver
                SemanticsUtils.applyRole(receiver, 6)
                receiver.set(SemanticsKeys.primaryAction, LabeledAction(null, ClickHandler((this.source as ClickTarget), clickState)))
                return Unit
            }
            else -> {
                val cause = (p1 as Throwable)
                // Only a WorkerStoppedException records its reason. compareAndSet writes it only
                // while the stored value is still -256, so a first reason is not overwritten.
                if (cause is WorkerStoppedException) {
                    val reason = cause.a
                    (this.source as androidx.work.d).c_4.compareAndSet(-256, reason)
                }
                (this.handle as WorkFuture).cancel(false)
            }
        }
        return Unit
    }
}
