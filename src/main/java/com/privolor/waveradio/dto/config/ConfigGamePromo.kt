/*
 * Decides whether to show the game promotion, reading and updating the stored version and
 * remaining count in PreferenceStorage on each call that finds a promotion config. A missing
 * features or gamePromotion gives null, which is not equal to true, so the result is false.
 */
@file:JvmName("ConfigKt")

package com.privolor.waveradio.dto.config

import com.privolor.waveradio.live.view.games.GameTabDialogFragment.GameTab
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.live.view.games.setPrevSelectedGameTab

/**
 * 返回是否展示, 并根据版本控制, 控制下次展示的时间和默认的玩法
 */
fun Config.showGamePromo(preferenceStorage: PreferenceStorage): Boolean =
    features?.gamePromotion?.let { gameConfig ->
        if (gameConfig.version > preferenceStorage.gamePromoVersion) {
            preferenceStorage.gamePromoVersion = gameConfig.version
            // handle new version
            preferenceStorage.gamePromoTimes = gameConfig.showTimes - 1 // sub current
            val prevTab = when {
                gameConfig.defaultGame == GamePromotionConfig.GameType.RedBlue.value -> GameTab.RedBlue
                gameConfig.defaultGame == GamePromotionConfig.GameType.Racing.value -> GameTab.Racing
                else -> null
            }
            prevTab?.let {
                preferenceStorage.setPrevSelectedGameTab(it)
            }
            true
        } else {
            // For a version already seen, each true result uses up one stored showing until none
            // remain.
            if (preferenceStorage.gamePromoTimes > 0) {
                // show
                preferenceStorage.gamePromoTimes--
                true
            } else {
                false
            }
        }
    } == true
