package app.live.room

import com.privolor.waveradio.util.toast.ToastUtil

/**
 * Key: Forwards toast types to the fragment's showToast.
 */
class ToastShower(private val fragment: LiveRoomFragment) : (ToastUtil.ToastType) -> Unit {

    /**
     * Passes the toast type straight to the fragment, which decides how it is shown.
     */
    fun showToast(type: ToastUtil.ToastType) {
        fragment.showToast(type)
    }

    override fun invoke(type: ToastUtil.ToastType) = showToast(type)
}
