/*
 * Fixes the first type argument of cd1 to zy1 and leaves Container open, bounded by edi.
 */
package unnamed

interface ContainerAdapter<Container : edi> : cd1<zy1, Container>
