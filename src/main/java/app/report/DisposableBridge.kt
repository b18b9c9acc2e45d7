package app.report

import io.reactivex.disposables.Disposables

/** An RxJava 3 container for the report menu's subscriptions, cleared together with this RxJava 2 one. */
fun io.reactivex.disposables.CompositeDisposable.asRx3(): io.reactivex.rxjava3.disposables.CompositeDisposable =
    io.reactivex.rxjava3.disposables.CompositeDisposable().also { add(Disposables.fromAction(it::clear)) }
