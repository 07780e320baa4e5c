/*
 * A function object that, given an f99, passes the element count of range and a LazyItemsContent
 * built from every captured value to its e call.
 */
package unnamed

class ComposeItemsLambda(
    val range: wb8,
    val state: t99,
    val scope: nk3,
    val primaryText: String,
    val secondaryText: String,
    val firstNumber: Int,
    val secondNumber: Int,
    val onValue: (Int) -> Unit,
    val item: rcf,
    val settings: kz3,
) : h49(1), Function1<f99, Unit> {

    override fun invoke(f: f99): Unit {
        val kScope: f99 = f
        val size: Int = range.count()
        // Built once per invocation and passed as a single composable content.
        val content = LazyItemsContent(range, state, scope, primaryText, secondaryText, firstNumber, secondNumber, onValue, item, settings)
        kScope.e(size, e99.a, fs2(1040623618, true, content))
        return Unit
    }
}
