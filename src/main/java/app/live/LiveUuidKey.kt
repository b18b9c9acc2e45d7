/*
 * Key pairing a live id with a uuid; equals and hashCode both use both fields, so equal keys hash
 * alike in maps and sets.
 */
package app.live

class LiveUuidKey(
    val liveId: String,
    val uuid: String
) {
    override fun equals(other: Any?): Boolean {
        return other is LiveUuidKey && liveId == other.liveId && uuid == other.uuid
    }

    override fun hashCode(): Int {
        var result = 31 * 17 + liveId.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdapterIndexChanged(liveId=${liveId}, uuid=${uuid})"
    }
}
