/*
 * Fixes ElementSerializer's first type argument to SerialDescriptorHolder and its second to an
 * ElementContainer subtype.
 */
package unnamed

interface ContainerSerializer<Container : ElementContainer> : ElementSerializer<SerialDescriptorHolder, Container>
