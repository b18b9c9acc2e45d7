package app.live

/** Adds an RxJava 3 subscription to an RxJava 2 container; the returned handle disposes it. */
fun io.reactivex.rxjava3.disposables.Disposable.addTo(composite: io.reactivex.disposables.CompositeDisposable): io.reactivex.disposables.Disposable =
    io.reactivex.disposables.Disposables.fromAction(::dispose).also { composite.add(it) }

/** The same single as an RxJava 2 one, for code written against RxJava 2. */
fun <T : Any> io.reactivex.rxjava3.core.Single<T>.toV2(): io.reactivex.Single<T> =
    io.reactivex.Single.create { emitter ->
        val subscription = subscribe(emitter::onSuccess, emitter::onError)
        emitter.setCancellable(subscription::dispose)
    }
