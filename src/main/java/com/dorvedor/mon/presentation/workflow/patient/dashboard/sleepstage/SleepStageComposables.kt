/*
 * Keeps the sleep-stage composable content as holder objects in singleton fields, built once when
 * the object is first accessed.
 */
package com.dorvedor.mon.presentation.workflow.patient.dashboard.sleepstage

import unnamed.ComposableLambdaHolder
import unnamed.IndexedComposableContent
import unnamed.SleepStageComposable1Content
import unnamed.SleepStageComposable2Content
import unnamed.SleepStageComposable4Content
import unnamed.SleepStageComposable5Content
import unnamed.SleepStageComposable6Content
import unnamed.SleepStageComposable7Content

object SleepStageComposables {
    /**
     * All six fields pass false as the second argument and differ only in their number and
     * content.
     */
    val sleepStageComposable1 = ComposableLambdaHolder(-702317761, false, SleepStageComposable1Content())
    val sleepStageComposable2 = ComposableLambdaHolder(724078077, false, SleepStageComposable2Content())
    /**
     * This field takes IndexedComposableContent(1) instead of a dedicated content class.
     */
    val sleepStageComposable3 = ComposableLambdaHolder(-284303667, false, IndexedComposableContent(1))
    val sleepStageComposable4 = ComposableLambdaHolder(-209124200, false, SleepStageComposable4Content())
    val sleepStageComposable5 = ComposableLambdaHolder(1620097187, false, SleepStageComposable5Content())
    val sleepStageComposable6 = ComposableLambdaHolder(-1834655906, false, SleepStageComposable6Content())

    /**
     * Kotlin runs this block after the six property initializers above, because they are declared
     * before it.
     */
    init {
        ComposableLambdaHolder(210757027, false, SleepStageComposable7Content())
    }
}
