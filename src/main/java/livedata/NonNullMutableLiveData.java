/*
 * Live data whose getValue is declared non-null. It starts with a value, and getValue throws
 * IllegalStateException once null has been set.
 */
package livedata;

import androidx.annotation.NonNull;

/** Live data that always holds a value. */
public class NonNullMutableLiveData<T> extends StateLiveData<T> {
    public NonNullMutableLiveData(@NonNull T value) {
        super(value);
    }

    @NonNull
    @Override
    public T getValue() {
        T value = super.getValue();
        if (value == null) throw new IllegalStateException("No value");
        return value;
    }
}
