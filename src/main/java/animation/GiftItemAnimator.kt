package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates gift rows coming and going; a combo count that changes in place is shown at once, not cross-faded. */
class GiftItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
