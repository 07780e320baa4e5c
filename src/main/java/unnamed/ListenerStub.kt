package unnamed

/**
 * Empty implementation of [Listeners.Listener].
 */
class ListenerStub : Listeners.Listener
