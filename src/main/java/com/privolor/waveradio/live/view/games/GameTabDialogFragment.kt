/*
 * Shows a bottom-anchored dialog with one tab for each game that the fetched config enables. It
 * restores the last selected tab from preferences and hosts a single game view in the container.
 * Game views ask for a caption through onTabAction. Agreeing to a caption pushes an event type
 * into eventSubject, which logs it and then clears that game's caption flag. The dialog must be
 * built with newInstance so the action callback is set; without it the dialog dismisses itself and
 * builds no tabs.
 */
package com.privolor.waveradio.live.view.games

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.edit
import androidx.core.os.bundleOf
import app.ui.binding.GameCaptionBinding
import com.google.android.material.tabs.TabLayout
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.api.message.EventLogRequestBody
import com.privolor.waveradio.api.message.MessageApiClient
import com.privolor.waveradio.live.view.games.redblue.RedBlueGameView
import com.privolor.waveradio.util.PreferenceStorage
import com.privolor.waveradio.util.PreferenceStorage.Companion.PREV_SELECTED_GAME_TAB
import config.ConfigRepository
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.Logger
import org.koin.android.ext.android.inject
import app.live.racing.RacingGameView
import app.util.getLocalizedString

class GameTabDialogFragment : BaseDialogFragment() {

    /**
     * Handed to each game view as its action callback; the code here never emits one itself.
     */
    sealed class Action {
        object Confirm : Action()
        object Dismiss : Action()
    }

    /**
     * Sent by game views through onTabAction to open the caption view with the given config.
     */
    sealed class TabAction(open val config: GameCaptionView.Config) {

        data class Caption(
            override val config: GameCaptionView.Config
        ) : TabAction(config)
    }

    /**
     * index is the value saved in preferences, and onViewCreated also uses it as a tab position;
     * i18nKey is the key for the localized tab title.
     */
    enum class GameTab(
        val i18nKey: String,
        val index: Int
    ) {
        Racing("game_racing", 0),
        RedBlue("game_name_redvsblue", 1);

        companion object {

            /**
             * Returns null for any index that no entry has, such as a stored 2.
             */
            fun findByIndex(index: Int) : GameTab? = values().firstOrNull {
                it.index == index
            }

        }
    }

    override fun getWidth(): Int
        = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight(): Int
        = ViewGroup.LayoutParams.WRAP_CONTENT

    override val shouldUseNoLimitsLayout = false

    private val preferenceStorage: PreferenceStorage by inject()

    private val feedRepository: ConfigRepository by inject()

    private val messageRepository: MessageApiClient by inject()

    private var actionCallback: ((Action) -> Unit)? = null

    /**
     * Read on the first showGameView; requireNotNull there throws if the argument was never put in
     * the bundle.
     */
    private val liveId by lazy { requireArguments().getString("bundle_live_id") }

    /**
     * Carries event types from agree clicks to the logging stream that bindCaption subscribes.
     */
    private val eventSubject: PublishSubject<EventLogRequestBody.EventType> = PublishSubject.create()

    /**
     * Kept as a field so onDestroyView can remove the same instance that onViewCreated registered.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            showGameView(tab)
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    }

    /**
     * The GameTab is stored as the tab's tag, so showGameView can later tell which game a tab
     * stands for.
     */
    private fun TabLayout.addTab(tab: GameTab) {
        val tabCompo = newTab().apply {
            tag = tab
            text = requireContext().getLocalizedString(tab.i18nKey)
        }
        addTab(tabCompo)
    }

    /**
     * Called once from onViewCreated, after the first game view exists; the subscription is added
     * to disposables. Close only hides the caption, while agree also logs.
     */
    private fun GameCaptionBinding.bindCaption() {
        captionView.onCloseClicked = {
            captionView.visibility = View.GONE
        }

        captionView.onAgreeClicked = {
            captionView.visibility = View.GONE

            val eventType = when (captionView.config) {
                is GameCaptionView.Config.RedBlue -> EventLogRequestBody.EventType.GAME_REDBLUE
                is GameCaptionView.Config.Racing -> EventLogRequestBody.EventType.GAME_RACING
                else -> null
            }
            if (eventType != null) {
                eventSubject.onNext(eventType)
            }
        }

        // concatMapSingle sends log requests one at a time in agree order, and the caption flag is
        // cleared only after that request succeeds. onErrorReturnItem turns a failed request into
        // DUMMY, which clears nothing while the stream stays open, so later agrees in this view
        // are still logged.
        eventSubject.concatMapSingle { type ->
            messageRepository.logEvent(type).map { type }
                .onErrorReturnItem(EventLogRequestBody.EventType.DUMMY)
        }.subscribe {
            // DUMMY, produced by a failed request, falls to else and leaves both flags set.
            when (it) {
                EventLogRequestBody.EventType.GAME_REDBLUE -> {
                    preferenceStorage.setShowJpRedblueGameCaptionAgree(false)
                }
                EventLogRequestBody.EventType.GAME_RACING -> {
                    preferenceStorage.setShowJpRacingGameCaptionAgree(false)
                }
                else -> Unit
            }

        }.addTo(disposables)
    }

    /**
     * Builds a new game view on every selection, replaces the container content with it, binds the
     * live id and saves the tab.
     */
    private fun showGameView(tab: TabLayout.Tab) {
        val binding = requireBinding<GameCaptionBinding>()

        val view: FrameLayout?
        val gameView: GameView<*>?

        when (tab.tag) {
            GameTab.Racing -> {
                // The !! relies on onViewCreated returning early when no callback was set.
                gameView = RacingGameView(requireContext(), action = actionCallback!!, tabAction = ::onTabAction)
                view = gameView
            }
            GameTab.RedBlue -> {
                gameView = RedBlueGameView(requireContext(), action = actionCallback!!, tabAction = ::onTabAction)
                view = gameView
            }
            else -> {
                view = null
                gameView = null
            }
        }

        if (view != null) {
            // Clearing the container first keeps at most one game view in it.
            if (binding.gameContainer.childCount != 0) {
                binding.gameContainer.removeAllViews()
            }
            binding.gameContainer.addView(view)
            gameView?.bindLiveId(requireNotNull(liveId))
        }

        // A tag that is not a GameTab becomes null, which setPrevSelectedGameTab stores as 0.
        preferenceStorage.setPrevSelectedGameTab(tab.tag as? GameTab)
    }

    /**
     * The agree button is shown while the game's stored flag is still true, meaning no agree has
     * been logged successfully yet; configs of other types never show it.
     */
    private fun onTabAction(action: TabAction) {
        val agree = when (action.config) {
            is GameCaptionView.Config.RedBlue -> preferenceStorage.isShowJpRedblueGameCaptionAgree()
            is GameCaptionView.Config.Racing -> preferenceStorage.isShowJpRacingGameCaptionAgree()
            else -> false
        }
        requireBinding<GameCaptionBinding>().captionView.apply {
            config = action.config
            showAgreeButton = agree
            visibility = View.VISIBLE
        }
    }

    fun setAction(action: (Action) -> Unit) {
        actionCallback = action
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        setGravity(Gravity.BOTTOM)
        setDimAmount(0f)
        // The callback lives only in a field set by newInstance and is not in the arguments, so a
        // fragment recreated by the system arrives without it; it is dismissed here, and
        // onViewCreated skips building game views so showGameView never reaches actionCallback!!
        // with null.
        if (actionCallback == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {
        // setBinding stores the binding so that requireBinding can return it in later callbacks.
        val binding = GameCaptionBinding.inflate(inflater, container, false).also {
            setBinding(it)
        }
        return binding.root
    }

    /**
     * Removes the listener and the tabs that onViewCreated added, before the base class tears down
     * the view.
     */
    override fun onDestroyView() {
        val binding = requireBinding<GameCaptionBinding>()

        binding.tabs.apply {
            removeOnTabSelectedListener(tabListener)
            removeAllTabs()
        }

        super.onDestroyView()
        Logger.log("onDestroyView")
    }

    /**
     * Set in onStop, so the next onResume dismisses the dialog; it does not survive a trip to the
     * background.
     */
    private var dismissPending = false

    override fun onResume() {
        super.onResume()
        if (dismissPending) {
            dismiss()
        }
    }

    override fun onStop() {
        super.onStop()
        dismissPending = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (actionCallback == null) {
            return
        }
        val binding = requireBinding<GameCaptionBinding>()
        val tabs = binding.tabs

        // Retrieve tab configs from the fetched config
        feedRepository.config?.let { dto ->
            dto.features?.game?.let { gameConfig ->
                if (gameConfig.racingEnable) {
                    tabs.addTab(GameTab.Racing)
                }
                if (gameConfig.redBlueEnable) {
                    tabs.addTab(GameTab.RedBlue)
                }
            }
        }

        // With no config, no game section, or both games disabled, the dialog stays empty: no game
        // view, no listener and no caption handling.
        if (tabs.tabCount == 0) {
            // No tabs available
            return
        }

        // Example: if only RedBlue is enabled and it was saved last, index 1 finds no tab, so
        // getTabAt(0) selects RedBlue. If nothing was saved, the index is 0.
        val prevSelected = preferenceStorage.getPrevSelectedGameTab()?.index ?: 0
        val selectedTab = tabs.getTabAt(prevSelected) ?: tabs.getTabAt(0)!!
        selectedTab.select()
        showGameView(selectedTab)
        // The listener is added after the explicit select, so the first game view is built only
        // once, by the call above.
        tabs.addOnTabSelectedListener(tabListener)

        binding.bindCaption()
    }

    companion object Factory {
        /**
         * The callback is kept only in the instance field, while the live id goes into the
         * arguments.
         */
        fun newInstance(liveId: String, action: (Action) -> Unit) = GameTabDialogFragment().apply {
            setAction(action)
            arguments = bundleOf(
                "bundle_live_id" to liveId
            )
        }
    }
}

/**
 * Missing data reads as 0, which is Racing; an unknown stored index gives null.
 */
fun PreferenceStorage.getPrevSelectedGameTab() =
    GameTabDialogFragment.GameTab.findByIndex(
        preferences.getInt(
            PREV_SELECTED_GAME_TAB, 0
        )
    )

fun PreferenceStorage.setPrevSelectedGameTab(tab: GameTabDialogFragment.GameTab?) {
    // A null tab is saved as 0, so it reads back as Racing.
    preferences.edit { putInt(PREV_SELECTED_GAME_TAB, tab?.index ?: 0) }
}
