/*
 * buildSnapshot runs block on a fresh sy5 and returns a new sy5 built from it; collectDataItems
 * keeps j() of each xpf result.
 */
package unnamed

import java.util.ArrayList

fun buildSnapshot(
    block: sy5.() -> Unit
): sy5
{
    val snapshot = sy5()
    snapshot.block()
    return sy5(snapshot)
}

fun nqf.collectDataItems(): ArrayList<kn9> {
    val data = arrayListOf<kn9>()

    for(key in this.a_5.keys)
        when(val result = this.a(key))
        {
            is xpf -> data.add(result.j())
            else   -> {}
        }

    return data
}
