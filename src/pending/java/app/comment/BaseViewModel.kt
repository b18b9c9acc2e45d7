package app.comment

import app.data.DataSource

/**
 * Every subclass gets its own CapturedImage data source, created with the instance.
 */
abstract class BaseViewModel {
    private val dataSource: DataSource = CapturedImage()

}
