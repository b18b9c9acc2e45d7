/*
 * Checks the easing curves against the (t, b, c, d) convention the assertions use. Time t runs
 * from 0 to duration d and moves the value from start b to b + c, here from 10 to 110 over 2.
 * Circular curves are compared with the linear position at a quarter of the time. Elastic ones are
 * sampled across the interval for a point beyond either end.
 */
package easing

import app.easing.ElasticInEase
import app.easing.ElasticOutEase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EasingCurvesTest {
    private val b = 10f
    private val c = 100f
    private val d = 2f

    @Test
    fun circularCurvesRunFromStartToEnd() {
        for (ease in listOf(CircEaseIn(), CircEaseOut(), CircEaseInOut())) {
            assertEquals(b, ease.calculate(0f, b, c, d), 1e-4f)
            assertEquals(b + c, ease.calculate(d, b, c, d), 1e-4f)
        }
    }

    @Test
    fun circularInIsSlowFirstAndOutIsFastFirst() {
        // At t = 0.5, linear motion would be at 10 + 25 = 35.
        val quarter = d / 4
        assertTrue(CircEaseIn().calculate(quarter, b, c, d) < b + c / 4)
        assertTrue(CircEaseOut().calculate(quarter, b, c, d) > b + c / 4)
        // In-out passes the midpoint at half time.
        assertEquals(b + c / 2, CircEaseInOut().calculate(d / 2, b, c, d), 1e-4f)
    }

    @Test
    fun elasticCurvesHitBothEndsAndSpringPastThem() {
        // 99 times strictly inside the interval, from 0.02 to 1.98.
        val samples = (1 until 100).map { it * d / 100 }
        val elasticIn = ElasticInEase()
        val elasticOut = ElasticOutEase()
        assertEquals(b, elasticIn.ease(0f, b, c, d), 1e-4f)
        assertEquals(b + c, elasticIn.ease(d, b, c, d), 1e-4f)
        assertEquals(b, elasticOut.ease(0f, b, c, d), 1e-4f)
        assertEquals(b + c, elasticOut.ease(d, b, c, d), 1e-4f)
        // Elastic in dips below the start before it leaves; elastic out overshoots the end.
        assertTrue(samples.any { elasticIn.ease(it, b, c, d) < b })
        assertTrue(samples.any { elasticOut.ease(it, b, c, d) > b + c })
    }
}
