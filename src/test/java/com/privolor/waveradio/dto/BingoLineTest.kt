/*
 * `checkBingoLineResult` takes the marked cells 0..8 of a 3×3 board in any order and returns one
 * pair per complete line: a drawable and a rotation in degrees. A top row given as 2, 0, 1 still
 * counts. The middle column 1, 4, 7 is the middle drawable turned 90. The anti-diagonal 6, 4, 2 is
 * the diagonal drawable turned 90.
 */
package com.privolor.waveradio.dto

import com.privolor.waveradio.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which completed board positions make bingo lines, and how each line is drawn. */
class BingoLineTest {
    @Test
    fun noFullLineDrawsNothing() {
        assertEquals(emptyList<Pair<Int, Int>>(), BingoLine.checkBingoLineResult(listOf(0, 1, 3, 5, 7)))
    }

    @Test
    fun aRowAColumnAndADiagonal() {
        assertEquals(listOf(R.drawable.daily_bingo_line_edge to 0), BingoLine.checkBingoLineResult(listOf(2, 0, 1)))
        assertEquals(listOf(R.drawable.daily_bingo_line_middle to 90), BingoLine.checkBingoLineResult(listOf(1, 4, 7)))
        assertEquals(listOf(R.drawable.daily_bingo_line_diagonal to 90), BingoLine.checkBingoLineResult(listOf(6, 4, 2)))
    }

    @Test
    fun aFullBoardDrawsAllEightLines() {
        // A full board holds 3 rows, 3 columns and 2 diagonals, so 8 lines.
        assertEquals(8, BingoLine.checkBingoLineResult((0..8).toList()).size)
    }
}
