/*
 * Holds a content block's arguments and replays them into ComposeContent.content with the composer
 * each time it is invoked.
 */
package unnamed

internal class ComposeLambda(
    val stateHolder: ContentState,
    val onChange: NullaryInvokable<Unit>,
    val theme: ThemeSpec,
    val enabled: Boolean,
    val shape: ShapeSpec,
    val typography: TypographySpec,
    changedFlags: Int,
    val flags: Int
) : AbstractLambda(2), BiInvokable<UiComposer, Int, Unit> {

    /**
     * The changed argument is not passed on; ChangedFlags.update(7) goes in its place.
     */
    override fun invoke(composer: UiComposer, changed: Int): Unit = ComposeContent.content(stateHolder,
        onChange,
        theme,
        enabled,
        shape,
        typography,
        composer,
        ChangedFlags.update(7),
        flags
    )
}
