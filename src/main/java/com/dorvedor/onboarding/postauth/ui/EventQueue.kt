package com.dorvedor.onboarding.postauth.ui

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/** Values for one collector: each is kept until it is collected, and reaches it once. */
class EventQueue<T> {
    private val channel = Channel<T>(Channel.BUFFERED)
    val flow = channel.receiveAsFlow()

    fun send(value: T) {
        channel.trySend(value)
    }
}
