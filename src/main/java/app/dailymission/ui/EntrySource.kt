/*
 * Names where an entry came from, each with its own numeric string code.
 */
package app.dailymission.ui

enum class EntrySource(val value: String) {
  FromLive("1"),
  FromProfile("2"),
  FromCheckInDialog("3"),
  SelfSelected("4"),
  FromDeco("5")
}
