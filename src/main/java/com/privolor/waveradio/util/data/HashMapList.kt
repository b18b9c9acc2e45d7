/*
 * Stores strings by integer position, returning an empty string for unfilled positions and closing
 * the gap when a position is removed.
 */
package com.privolor.waveradio.util.data

class HashMapList() {
    private val map: HashMap<Int, String> = HashMap()
    fun add(index: Int, id: String) {
        map[index] = id
    }

    fun get(index: Int): String {
        return map.get(index) ?: ""
    }

    fun remove(index: Int) {
        // drop the entry at index, then shift every later entry down by one
        map.remove(index)
        val mapKeys = map.keys.filter { it > index }
        val newMap = HashMap<Int, String>()
        mapKeys.forEach {
            val nextValue = map[it] ?: ""
            newMap[it - 1] = nextValue
        }
        // Ascending order matters: for {0:a,1:b,2:c}, remove(0) writes 0=b and drops 1, then
        // writes 1=c and drops 2.
        newMap.keys.sorted().forEach {
            map[it] = newMap[it] ?: ""
            map.remove(it + 1)
        }
    }
}
