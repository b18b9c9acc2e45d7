package ping

import androidx.lifecycle.ViewModel

/** The activity-wide view model the profile card holds for its room; the card calls nothing on it. */
class PingViewModel : ViewModel()
