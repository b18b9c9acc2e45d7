package rewardmodel

import android.net.Uri
import android.text.Spanned

/** One reward on the draw wheel: its id, its localized name and its icon. */
data class RewardItem(val id: String, val name: Spanned, val icon: Uri?)
