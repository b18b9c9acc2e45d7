package app.player2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.TextureView
import controller.PlayerController
import gesture.TouchInterceptor

/**
 * TextureView that lets the attached player intercept touch events.
 */
class PlayerTextureView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {
    
    /**
     * Player whose touch interceptor gets the first chance at touch events.
     */
    var player: PlayerController? = null
    
    /**
     * Gives the player's interceptor the first chance at each event. Normal dispatch runs only
     * when there is no player, interception is off, there is no interceptor, or it declines the
     * event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Copied into a local so the smart cast holds and one player is used for the whole
        // dispatch.
        val currentPlayer = player
        
        // When interception is enabled, let the player's interceptor consume the event
        if (currentPlayer != null && currentPlayer.isInterceptEnabled() && ev != null) {
            val interceptor: TouchInterceptor? = currentPlayer.touchInterceptor()
            if (interceptor != null && interceptor.handleTouch(ev)) {
                // Returning here skips super, so the view's own listeners never see a consumed
                // event.
                return true // Event handled by interceptor
            }
        }
        
        return super.dispatchTouchEvent(ev)
    }
}
