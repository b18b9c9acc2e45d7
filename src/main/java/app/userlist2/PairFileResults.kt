/*
 * Pairs an avatar upload result with a background upload result so the two uploads can be zipped.
 */
package app.userlist2

import com.privolor.waveradio.dto.api.user.FileResult

internal object PairFileResults : (FileResult, FileResult) -> Pair<FileResult, FileResult> {
    override fun invoke(avatarResult: FileResult, backgroundResult: FileResult): Pair<FileResult, FileResult> {
        return Pair(avatarResult, backgroundResult)
    }
}
