/*
 * Builds ready-to-play FrameAnimationView instances from drawable frame lists. Each one is sized
 * by converting fixed dp dimensions to pixels with the screen density. Each factory method sets a
 * replay count of 1. If anything in construction throws, the method prints the stack trace and
 * returns null, so callers must handle a null result.
 */
package app.chat

import android.content.Context
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.FrameAnimationView

@Suppress("DEPRECATION")
object AnimationFactory {
    
    fun createCheckInAnimation(context: Context): FrameAnimationView? {
        return try {
            // Density is the dp-to-pixel factor, so at density 2.0 the 220 dp square becomes 440
            // by 440 pixels.
            val scale = context.resources.displayMetrics.density
            val dp = 220
            val pixels = (dp * scale).toInt()
            val items = ArrayList<Int>()
            // Frame names are looked up at runtime as check_in_random_anim_0 through
            // check_in_random_anim_17. getIdentifier returns 0 for a missing name rather than
            // throwing, so a missing frame puts 0 in the list instead of reaching the catch.
            repeat(18) { index ->
                items.add(context.resources.getIdentifier("check_in_random_anim_$index", "drawable", context.packageName))
            }
            @Suppress("DEPRECATION")
            val animation = FrameAnimationView(context, 24, pixels, pixels, items)
            animation.setReplayTimes(1)
            animation
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    fun createGiftAnimation(context: Context): FrameAnimationView? {
        return try {
            val scale = context.resources.displayMetrics.density
            val widthInDp = 135
            val heightInDp = 600
            // At density 3.0 the 135 by 600 dp area becomes 405 by 1800 pixels, and toInt drops
            // any fraction.
            val width = (widthInDp * scale).toInt()
            val height = (heightInDp * scale).toInt()
            // Unlike the check-in frames, these are compile-time resource references, so a missing
            // drawable fails the build rather than the call. The list is passed to the view in the
            // order written here.
            val items = arrayListOf<Int>(*arrayOf<Int>(
                R.drawable.gift_anim_0035, R.drawable.gift_anim_0036,
                R.drawable.gift_anim_0047,
                R.drawable.gift_anim_0058, R.drawable.gift_anim_0069,
                R.drawable.gift_anim_0080,
                R.drawable.gift_anim_0085, R.drawable.gift_anim_0086,
                R.drawable.gift_anim_0087, R.drawable.gift_anim_0088,R.drawable.gift_anim_0037,R.drawable.gift_anim_0038,R.drawable.gift_anim_0039,R.drawable.gift_anim_0040,R.drawable.gift_anim_0041,
                R.drawable.gift_anim_0042,R.drawable.gift_anim_0043,R.drawable.gift_anim_0044,R.drawable.gift_anim_0045,R.drawable.gift_anim_0046,R.drawable.gift_anim_0048,
                R.drawable.gift_anim_0049,R.drawable.gift_anim_0050,R.drawable.gift_anim_0051,R.drawable.gift_anim_0052,R.drawable.gift_anim_0053,R.drawable.gift_anim_0054,
                R.drawable.gift_anim_0055,R.drawable.gift_anim_0056,R.drawable.gift_anim_0057,R.drawable.gift_anim_0059,
                R.drawable.gift_anim_0060,R.drawable.gift_anim_0061,R.drawable.gift_anim_0062,R.drawable.gift_anim_0063,R.drawable.gift_anim_0064,R.drawable.gift_anim_0065,
                R.drawable.gift_anim_0066,R.drawable.gift_anim_0067,R.drawable.gift_anim_0068,R.drawable.gift_anim_0070,
                R.drawable.gift_anim_0071,R.drawable.gift_anim_0072,R.drawable.gift_anim_0073,R.drawable.gift_anim_0074,R.drawable.gift_anim_0075,R.drawable.gift_anim_0076,
                R.drawable.gift_anim_0077,R.drawable.gift_anim_0078,R.drawable.gift_anim_0079,R.drawable.gift_anim_0081,
                R.drawable.gift_anim_0082,R.drawable.gift_anim_0083,R.drawable.gift_anim_0084,R.drawable.new_like_icon
            )
            )
            @Suppress("DEPRECATION")
            val animation = FrameAnimationView(context, 30, width, height, items)
            animation.setReplayTimes(1)
            animation
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
