/*
 * Callbacks a progress source calls to reset, report changes and finish.
 */
package unnamed

public interface ProgressCallbacks {
    public fun reset()

    public fun onProgressChanged()

    public fun onFinished()
}
