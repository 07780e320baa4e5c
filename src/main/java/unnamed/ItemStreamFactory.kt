/*
 * Contract mapping a dfg<Int> to an ad6<jrf>, with shared DEFAULT_SIZE and EMPTY_FLOW constants.
 */
package unnamed

interface  ItemStreamFactory{
    fun flowOf(value: dfg<Int>):ad6<jrf>
    object Constants {
         val DEFAULT_SIZE = bye(2)
         val EMPTY_FLOW = ueg()
    }
}
