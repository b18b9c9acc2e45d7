package app.analytics2

/** The profile page shown from a main tab's avatar; the value is that tab's index. */
typealias FragmentDisplayEvent = MyFragmentDisplayEvent
