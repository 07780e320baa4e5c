package executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The threads that the repositories run their server calls on. */
class AppExecutors {
    val networkIO: Executor = Executors.newFixedThreadPool(2)
}
