/*
 * Renders a vertical list of link previews. Each URL gets a row with an image and title built from
 * the page's Open Graph meta tags, and tapping the row opens the URL in a custom tab. setUriList
 * pushes at most five URLs into urlSubject. A subscription created on attach fetches their
 * metadata through PageMetaFetcher and rebuilds the rows, and switchMapSingle drops a pending
 * fetch when newer URLs arrive. The subscription exists only between attach and detach, so URLs
 * set while detached are emitted again on attach.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.net.toUri
import app.bindingadapters.setDebouncedClickListener
import app.deeplink.PageMetaFetcher
import app.di.ImageLoader
import app.ui.binding.ImageTextDividerBinding
import app.util.ImageOptions
import logging.Logger
import app.util.UriUtils
import io.reactivex.rxjava3.kotlin.addTo
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MultiLinkPreView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

	/**
	 * This is cleared rather than disposed on detach, so it can take a new subscription when the
	 * view is attached again.
	 */
	private val disposables = CompositeDisposable()
	private val jsoupManager by inject<PageMetaFetcher>()

	/**
	 * PublishSubject does not replay, so an emission made before bindUrls subscribes is lost.
	 * onAttachedToWindow re-emits for this reason.
	 */
	private val urlSubject = PublishSubject.create<Pair<Int, List<String>>>()
	private var urls: List<String> = emptyList()

	init {
		orientation = VERTICAL
	}

	private fun bindUrls() {
		// Only handle emissions tagged with this view's hash code.
		urlSubject.filter { it.first == this.hashCode() }.switchMapSingle { urlList ->
			jsoupManager.fetchMetas(urlList.second)
		}.subscribe {
			// Rows are rebuilt from scratch for each fetch result, so they always match the latest
			// URL list.
			removeAllViews()
			it.forEach { (url, doc) ->
				val view = ImageTextDividerBinding.inflate(LayoutInflater.from(context), this, false)
				addView(view.root)
				view.root.setDebouncedClickListener {
					UriUtils.openInCustomTab(url.toUri(), context)
				}
				val ogTitle = doc.select("meta[property=og:title]").attr("content")
				// When og:image is empty, the image falls back to the content attribute from the
				// meta elements, which jsoup takes from the first element that has one. It is kept
				// only if it ends in .png or .jpg.
				val ogImg = doc.select("meta[property=og:image]").attr("content")
					?.takeIf { it.isNotEmpty() } ?: doc.select("meta").attr("content").run {
					if (endsWith(".png") || endsWith(".jpg")) {
						this
					} else
						null
				}
				val ogImgRs = if (ogImg.isNullOrEmpty()) {
					url
				} else if (ogImg.startsWith("http")) {
					ogImg
				} else {
					("https://" + url.toUri().host + ogImg).also { result ->
						Logger.log("ogImg is not http url result $result")
					}
				}
				// An empty og:title falls back to the page's host.
				val ogTitleRs = ogTitle?.takeIf { it.isNotEmpty() } ?: url.toUri().host

				ImageLoader.with(context)
					.load(ogImgRs)
					.centerCrop()
					.apply(ImageOptions.roundedOptions(8))
					.listener(object : RequestListener<Drawable> {
						// Returning true tells Glide the listener has handled the result. That is
						// why it sets the drawable and the visibility itself.
						override fun onResourceReady(
							resource: Drawable,
							model: Any,
							target: Target<Drawable>?,
							dataSource: DataSource,
							isFirstResource: Boolean
						): Boolean {
							view.image.setImageDrawable(resource)
							view.image.visibility = View.VISIBLE
							return true
						}

						override fun onLoadFailed(
							e: GlideException?,
							model: Any?,
							target: Target<Drawable>,
							isFirstResource: Boolean
						): Boolean {
							// On failure the image view is hidden, so the row shows only the
							// title.
							view.image.visibility = View.GONE
							return true
						}
					})
					.into(view.image)
				view.text.text = ogTitleRs
			}
		}.addTo(disposables)
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		bindUrls()
		// This replays a list that was set before attach or while detached, since the earlier
		// emission had no subscriber.
		if (urls.isNotEmpty()) {
			emitUrls()
		}
	}

	override fun onDetachedFromWindow() {
		disposables.clear()
		super.onDetachedFromWindow()
	}

	private fun emitUrls() {
		// The hashCode tag matches the filter in bindUrls. Only the first five URLs are sent.
		urlSubject.onNext(hashCode() to urls.take(5))
	}

	fun setUriList(urlList: List<String>) {
		// Old rows are removed at once, before the new metadata arrives. An empty list leaves the
		// view empty.
		removeAllViews()
		urls = urlList
		if (urlList.isNotEmpty()) {
			emitUrls()
		}
	}

}
