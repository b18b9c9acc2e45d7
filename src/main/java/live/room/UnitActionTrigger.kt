/*
 * Ignores the Unit payload and calls fragment.dataSource() on each emission.
 */
package live.room

internal class UnitActionTrigger(
    private val fragment: LiveRoomFragment,
) : (@ParameterName(name = "it") Unit) -> Unit {
    override fun invoke(it: Unit) {
        fragment.dataSource()
    }
}
