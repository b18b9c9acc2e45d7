package com.privolor.waveradio.dto

import com.privolor.waveradio.R

/**
 * The eight lines of the 3x3 mission board, positions numbered row by row from 0 at the top left.
 * Each line is drawn as a full-board image: the top-edge, middle or diagonal stroke, turned by the
 * given degrees.
 */
enum class BingoLine(val positions: Set<Int>, val drawable: Int, val degree: Int) {
    TopRow(setOf(0, 1, 2), R.drawable.daily_bingo_line_edge, 0),
    MiddleRow(setOf(3, 4, 5), R.drawable.daily_bingo_line_middle, 0),
    BottomRow(setOf(6, 7, 8), R.drawable.daily_bingo_line_edge, 180),
    LeftColumn(setOf(0, 3, 6), R.drawable.daily_bingo_line_edge, 270),
    MiddleColumn(setOf(1, 4, 7), R.drawable.daily_bingo_line_middle, 90),
    RightColumn(setOf(2, 5, 8), R.drawable.daily_bingo_line_edge, 90),
    Diagonal(setOf(0, 4, 8), R.drawable.daily_bingo_line_diagonal, 0),
    AntiDiagonal(setOf(2, 4, 6), R.drawable.daily_bingo_line_diagonal, 90);

    companion object {
        /** The (drawable, degrees) of every line whose three positions are all completed. */
        fun checkBingoLineResult(completed: List<Int>): List<Pair<Int, Int>> =
            values().filter { completed.containsAll(it.positions) }.map { it.drawable to it.degree }
    }
}
