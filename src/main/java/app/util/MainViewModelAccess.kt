package app.util

import android.app.Activity
import app.MainViewModel
import com.privolor.waveradio.MainArgument
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/** The main screen's view model, for the signed-in user's state on any screen. */
fun getMainViewModel(activity: Activity): MainViewModel =
    GlobalContext.get().get { parametersOf(MainArgument()) }

@JvmName("getMainViewModelOf")
fun Activity.getMainViewModel(): MainViewModel = getMainViewModel(this)
