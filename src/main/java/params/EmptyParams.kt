package params

/**
 * The params of an RPC that takes none: written as an empty JSON object.
 */
object EmptyParams
