/*
 * Settings keys: buffer pools whose two configs both default to 4096 bytes, and a flag that
 * defaults to false.
 */
package unnamed

public class PoolKeys {
    public companion object {
        public val POOL_KEY: Settings.Key<BufferPools> = Settings.Key(BufferPools(BufferPool.Config(ByteCount(4096)), BufferPool.Config(ByteCount(4096))))

        public val ENABLED_KEY: Settings.Key<Boolean> = Settings.Key(false)
    }
}
