/*
 * Checks ShadowPainter on a Robolectric canvas backed by a 100 by 100 bitmap. The tests mostly
 * look at the RectF passed in, which drawEdge and drawCorner enlarge in place by the elevation.
 */
package shadow

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShadowPainterTest {
    private val canvas = Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))

    @Test
    fun baseColorKeepsItsHueAtTheDarkShadowAlpha() {
        val painter = ShadowPainter(Color.RED)
        // The shadow paint keeps the base color's channels with a fixed alpha, and setBaseColor
        // recolors that same paint.
        assertEquals(Color.argb(68, 255, 0, 0), painter.shadowPaint.color)
        painter.setBaseColor(Color.BLUE)
        assertEquals(Color.argb(68, 0, 0, 255), painter.shadowPaint.color)
    }

    @Test
    fun edgeShadowExtendsUpwardByTheElevation() {
        val bounds = RectF(0f, 10f, 50f, 20f)
        ShadowPainter().drawEdge(canvas, Matrix(), bounds, 4)
        // Only the top moves: 10 minus elevation 4 gives 6.
        assertEquals(RectF(0f, 6f, 50f, 20f), bounds)
    }

    @Test
    fun outerCornerGrowsByTheElevationAndInnerCornerDoesNot() {
        val outer = RectF(10f, 10f, 30f, 30f)
        ShadowPainter().drawCorner(canvas, Matrix(), outer, 8, 180f, 90f)
        // A positive 90 degree sweep grows every side by 8: 10 - 8 = 2 and 30 + 8 = 38.
        assertEquals(RectF(2f, 2f, 38f, 38f), outer)

        val inner = RectF(10f, 10f, 30f, 30f)
        ShadowPainter().drawCorner(canvas, Matrix(), inner, 8, 180f, -90f)
        assertEquals(RectF(10f, 10f, 30f, 30f), inner)
    }

    @Test
    fun emptyInnerCornerDrawsNothing() {
        val before = canvas.saveCount
        ShadowPainter().drawCorner(canvas, Matrix(), RectF(10f, 10f, 10f, 10f), 8, 0f, -90f)
        // The test reads an unchanged save count as the sign that nothing was drawn for the
        // zero-size rect.
        assertEquals(before, canvas.saveCount)
    }
}
