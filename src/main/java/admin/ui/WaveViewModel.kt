package admin.ui

import androidx.lifecycle.ViewModel

/** The view model WaveViewModelLazy resolves; its callers call nothing on it. */
class WaveViewModel : ViewModel()
