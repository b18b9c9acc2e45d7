package app.bindingadapters

import android.os.Parcelable
import app.display.model.DataWithUpdateTime
import io.reactivex.rxjava3.core.Observable

interface PagedDataSource<T : Parcelable> {
    fun loadNextPage()

    fun reset()

    fun snapshot(): DataWithUpdateTime<T>

    fun loading(): Observable<Boolean>

    fun fatalErrors(): Observable<Throwable>

    fun errors(): Observable<Throwable>

    /**
     * Return the list of loaded items to date, and if the loader has a next page.
     */
    fun getData(): Observable<Data<T>>

    /**
     * last_update, total, timestamp and maxCount default to zero or null when the producer has no
     * page metadata.
     */
    data class Data<DataType>(val data: List<DataType>, val hasNext: Boolean, val last_update: Long = 0,
                              val total: Int = 0, val timestamp: Long = 0, val maxCount: Int? = null)

}
