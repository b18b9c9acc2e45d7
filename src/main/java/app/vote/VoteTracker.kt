package app.vote

/**
 * 채널별 투표 성공여부 캐시 기능
 *
 * 같은 앱이 실행된 동안만 캐시가 사용되며, 앱이 종료될 경우 이후 저장한 데이터는 삭제
 */
class VoteTracker {
    /**
     * Kept in memory only, so every id is forgotten when the process ends; not synchronized.
     */
    private val votedIds = mutableSetOf<String>()

    fun markVoted(id: String) {
        votedIds.add(id)
    }

    fun hasVoted(id: String): Boolean {
        return votedIds.contains(id)
    }
}
