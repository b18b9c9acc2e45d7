/*
 * Shows up to three users as circular avatar images, plus a fourth icon that appears only when the
 * user list is not empty. The view starts out with every icon hidden, and each bindUsers call
 * resets visibility for all four icons.
 */
package com.privolor.waveradio.util.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.SpacedImageBinding
import app.util.loadCircleImage
import com.privolor.waveradio.dto.UserDto

class LiveRoomTopNView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates the spaced-image layout with this view as its parent.
     */
    private val binding = SpacedImageBinding.inflate(LayoutInflater.from(context), this)

    init {
        bindUsers(emptyList())
    }

    fun bindUsers(users: List<UserDto>) {
        isVisible = true
        // An empty list hides all four icons, but the view itself is still set visible.
        if (users.isEmpty()) {
            binding.iconOne.isVisible = false
            binding.iconTwo.isVisible = false
            binding.iconThree.isVisible = false
            binding.iconFour.isVisible = false
        } else {
            binding.iconFour.isVisible = true
            // Only the first three users are used. A slot hides when its user is missing or has a
            // null avatarUrl; for example, two users show iconOne and iconTwo and hide iconThree.
            arrayOf(binding.iconOne, binding.iconTwo, binding.iconThree).forEachIndexed { i, imageView ->
                val avatarUrl = users.getOrNull(i)?.avatarUrl()
                if (avatarUrl == null) {
                    imageView.isVisible = false
                } else {
                    imageView.isVisible = true
                    imageView.loadCircleImage(avatarUrl)
                }
            }
        }
    }
}
