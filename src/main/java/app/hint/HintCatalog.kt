/*
 * Builds the onboarding pages for one hint screen, each pairing a title key and a description key
 * with a drawable id. getHints returns the list that matches the HintType given to the
 * constructor. Many pages use a different image when the current user is a streamer whose region
 * is Japan, and that check is made once per catalog.
 */
package app.hint

import app.login.UserRepository

class HintCatalog(
    private val meRepository: UserRepository,
    private val hintType: HintType,
) {
    /**
     * The hint lists below are property initializers that run in declaration order during
     * construction, and they read isInJapan. The lazy value is therefore resolved while the object
     * is built, not when getHints is called, so the user should already be set by then. A null
     * user, or any result other than true, counts as not in Japan.
     */
    private val streamerInJapan: Lazy<Boolean> = lazy {
        meRepository.currentUser?.isStreamerRegionAtJapan() == true
    }

    private val isInJapan: Boolean
        get() = streamerInJapan.value

    // Drawable resource ids; where two are given, the first is used for streamers in Japan.
    private val videoHints = listOf(
        HintItem(
            "live_videomode_intro_1",
            "live_videomode_intro_1_subtitle",
            2131232652,
        ),
        HintItem(
            "live_videomode_intro_2",
            "live_livesetting_tips_page1_content",
            if (isInJapan) 2131232654 else 2131232653,
        ),
        HintItem(
            "live_videomode_intro_3",
            "live_livesetting_tips_page2_content",
            if (isInJapan) 2131232656 else 2131232655,
        ),
        HintItem(
            "live_videomode_intro_4",
            "live_livesetting_tips_page3_content",
            if (isInJapan) 2131232658 else 2131232657,
        ),
    )

    /**
     * The three sound pages reuse the description keys and region image pairs of video pages two
     * to four. Only their titles differ.
     */
    private val soundHints = listOf(
        HintItem(
            "live_livesetting_tips_page1_title",
            "live_livesetting_tips_page1_content",
            if (isInJapan) 2131232654 else 2131232653,
        ),
        HintItem(
            "live_livesetting_tips_page2_title",
            "live_livesetting_tips_page2_content",
            if (isInJapan) 2131232656 else 2131232655,
        ),
        HintItem(
            "live_livesetting_tips_page3_title",
            "live_livesetting_tips_page3_content",
            if (isInJapan) 2131232658 else 2131232657,
        ),
    )

    /**
     * Each of the three frame pages chooses its image by region.
     */
    private val cardFrameHints = listOf(
        HintItem(
            "framesetting_Instruction_i_text_title",
            "framesetting_Instruction_i_text_content",
            if (isInJapan) 2131232603 else 2131232604,
        ),
        HintItem(
            "framesetting_Instruction_ii_text_title",
            "framesetting_Instruction_ii_text_content",
            if (isInJapan) 2131232605 else 2131232606,
        ),
        HintItem(
            "framesetting_Instruction_iii_text_title",
            "framesetting_Instruction_iii_text_content",
            if (isInJapan) 2131232607 else 2131232608,
        ),
    )

    /**
     * Only the second of the four swipe pages depends on region. The other three show the same
     * image everywhere.
     */
    private val swipeCardHints = listOf(
        HintItem(
            "voicecard_direction_i_title",
            "voicecard_direction_i_content",
            2131232724,
        ),
        HintItem(
            "voicecard_direction_ii_title",
            "voicecard_direction_ii_content",
            if (isInJapan) 2131232725 else 2131232726,
        ),
        HintItem(
            "voicecard_direction_iii_title",
            "voicecard_direction_iii_content",
            2131232727,
        ),
        HintItem(
            "voicecard_direction_iv_title",
            "voicecard_direction_iv_content",
            2131232728,
        ),
    )

    /**
     * All three daily mission pages choose their image by region.
     */
    private val dailyMissionHints = listOf(
        HintItem(
            "daily_challenge_onboarding_1_title",
            "daily_challenge_onboarding_1_content",
            if (isInJapan) 2131232659 else 2131232660,
        ),
        HintItem(
            "daily_challenge_onboarding_2_title",
            "daily_challenge_onboarding_2_content",
            if (isInJapan) 2131232661 else 2131232662,
        ),
        HintItem(
            "daily_challenge_onboarding_3_title",
            "daily_challenge_onboarding_3_content",
            if (isInJapan) 2131232663 else 2131232664,
        ),
    )

    /**
     * Both pages choose their image by region.
     */
    private val tormeLinHints = listOf(
        HintItem(
            "daily_tormelin_onboarding_1_title",
            "daily_tormelin_onboarding_1_content",
            if (isInJapan) 2131232669 else 2131232670,
        ),
        HintItem(
            "daily_tormelin_onboarding_2_title",
            "daily_tormelin_onboarding_2_content",
            if (isInJapan) 2131232671 else 2131232672,
        ),
    )

    /**
     * A single page, so this hint screen has nothing to swipe through.
     */
    private val honorRollHints = listOf(
        HintItem(
            "mypage_honor_hint_title",
            "mypage_honor_hint_content",
            if (isInJapan) 2131232665 else 2131232666,
        ),
    )

    /**
     * The when covers every HintType, so a new enum constant fails to compile until it is mapped
     * here. Each call returns the list built at construction, so the region is never checked
     * again.
     */
    fun getHints(): List<HintItem> {
        return when (hintType) {
            HintType.Video -> videoHints
            HintType.Sound -> soundHints
            HintType.CardFrame -> cardFrameHints
            HintType.SwipeCardV2 -> swipeCardHints
            HintType.DailyMission -> dailyMissionHints
            HintType.TormeLin -> tormeLinHints
            HintType.HonorRoll -> honorRollHints
        }
    }
}
