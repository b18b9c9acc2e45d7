package app.loader

import android.graphics.Bitmap
import resource.Resource
import resource.ResourceResult

/**
 * Loads resources and delivers results through callbacks rather than return values, so each method
 * returns before its result arrives.
 */
internal interface ResourceLoader {
    /**
     * Method for loading a resource and handling the result
     *
     * @param resource the resource to be loaded
     * @param result the result of the load action
     */
    fun loadResource(resource: Resource, result: (ResourceResult.Content) -> Unit)

    /**
     * Method for loading a resource as text content
     *
     * @param resource the resource to be loaded
     * @param result the result of the load action for [String] content
     */
    fun loadString(resource: Resource, result: (String) -> Unit)

    /**
     * Loads a resource as a Bitmap and passes it to the given callback.
     */
    fun loadBitmap(resource: Resource, result: (Bitmap) -> Unit)

    /**
     * Method for prefetching resources.
     *
     * @param resources List of all resources that will be prefetched
     */
    fun prefetchAll(resources: List<Resource>)
}
