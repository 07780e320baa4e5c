package livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** A screen state; a value set off the main thread is posted to it. */
public class StateLiveData<T> extends MutableLiveData<T> {
    public StateLiveData(T value) {
        super(value);
    }

    @Override
    public void setValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) super.setValue(value);
        else postValue(value);
    }
}
