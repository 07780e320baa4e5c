/*
 * A Map whose every operation is forwarded to the map returned by delegate(), which subclasses
 * supply. The int constructor argument is only passed on to the base class.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class ForwardingMap<K, V> extends AbstractMapBase implements Map<K, V> {

    /**
     * Each method calls this afresh, so the results follow whatever map it returns at that moment,
     * including the keySet, entrySet and values views.
     */
    public abstract Map<K, V> delegate();

    @Override
    public final void clear() {
        delegate().clear();
    }

    @Override
    public boolean containsKey(Object obj) {
        return delegate().containsKey(obj);
    }

    @Override
    public boolean containsValue(Object obj) {
        return delegate().containsValue(obj);
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return delegate().entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is checked first. Otherwise the delegate decides, so this map equals any map
        // with the same entries as its delegate.
        return obj == this || delegate().equals(obj);
    }

    @Override
    public V get(Object obj) {
        return delegate().get(obj);
    }

    @Override
    public int hashCode() {
        return delegate().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return delegate().isEmpty();
    }

    @Override
    public Set<K> keySet() {
        return delegate().keySet();
    }

    /**
     * clear, put, putAll, remove and values are final, so writes cannot be intercepted, while the
     * query methods can still be overridden.
     */
    @Override
    public final V put(K k, V v) {
        return delegate().put(k, v);
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> map) {
        delegate().putAll(map);
    }

    @Override
    public final V remove(Object obj) {
        return delegate().remove(obj);
    }

    @Override
    public int size() {
        return delegate().size();
    }

    @Override
    public final Collection<V> values() {
        return delegate().values();
    }

    public ForwardingMap(int i) {
        super(i);
    }
}
