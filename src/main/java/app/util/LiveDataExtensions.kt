/*
 * Merges two LiveData sources into one MediatorLiveData that reruns combineFn whenever either
 * source emits. Each run pairs the new value with the other source's current value, which is still
 * null if that source has not emitted yet.
 */
package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T1, T2, R> combineLatest(
    liveData1: LiveData<T1>,
    liveData2: LiveData<T2>,
    combineFn: (_1: T1, _2: T2) -> R,
): LiveData<R> {
    return MediatorLiveData<R>().apply {
        this.addSource(liveData1) { l1Value: T1 ->
            value = combineFn.invoke(l1Value, liveData2.value as T2)
        }

        this.addSource(liveData2) { l2Value: T2 ->
            value = combineFn.invoke(liveData1.value as T1, l2Value)
        }
    }
}
