/*
 * Serves one descriptor, cloneable, whose value comes from a delegate built by cq9.h. Method a
 * returns it only for CLONEABLE_CLASS_ID. Method b lists it only for ROOT_FQN. Method c is true
 * only for CLONEABLE_ID under ROOT_FQN. Other inputs get null, cc5.a or false.
 */
package unnamed

class CloneableClassDescriptorProvider(
    storageManager: cq9,
     module: n0b
) : va2{
    val moduleDescriptor: n0b=module

    val containerProvider: (k0b) -> x54 = d92.c

    private val cloneable: wa2 by cq9.h(storageManager, ks(this, storageManager))

    override fun a( za: za2): ta2?{
        return if(za == CLONEABLE_CLASS_ID) cloneable else null
    }

    override fun b(fl: fl6): Collection<ta2> {
        return if (fl == ROOT_FQN) {
            setOf(cloneable)
        } else cc5.a
    }

    override fun c(fl: fl6, iib1: iib):  Boolean {
        return iib1 == CLONEABLE_ID && fl == ROOT_FQN
    }

    companion object {
        private val ROOT_FQN: fl6 =
            udg.l

        private val CLONEABLE_ID: iib = udg.a.c.g()

        private val CLONEABLE_CLASS_ID: za2 =
            udg.a.c.i().let { za2(it.b(), it.a.g()) }
    }
}
