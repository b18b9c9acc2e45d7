/*
 * Result filter: fetchLastResults sends its ordinal, so the order of entries matters.
 */
package app.games

enum class GameCategory { All, RedBlue, Racing }
