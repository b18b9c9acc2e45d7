/*
 * Runs a record, play back and save screen for a voice intro, with the view model as the source of
 * truth and this activity only reacting to it. Clicks on the record button pass a microphone
 * permission check and then act by buttonState, which moves through RECORD, RECORDING, PLAY and
 * PLAYING. Two LiveData streams drive the screen: state carries recorder events and status carries
 * playback and upload phases. ExoPlayer readiness and completion are fed back into status. The
 * record timer, the playback job, the player and the firefly view are released on destroy.
 */
package com.privolor.waveradio.voiceintro

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.tbruyelle.rxpermissions2.RxPermissions
import com.privolor.waveradio.BaseRadioActivity
import com.privolor.waveradio.R
import com.privolor.waveradio.util.customview.FrameAnimationView
import com.privolor.waveradio.util.data.Log
import databinding.MyVoiceIntroBinding
import app.bindingadapters.applyWindowInsetsListener
import app.bindingadapters.runOnApi35OrFallback
import app.bindingadapters.startPulseAnimation
import app.di.ImageLoader
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import player.KMediaPlayer
import state.ButtonState
import app.util.dpToPx
import app.util.getLocalizedString
import app.util.DateFormatter.splitMinutesSeconds
import app.util.throttleClicks
import java.util.concurrent.TimeUnit

class MyVoiceIntroActivity : BaseRadioActivity() {

    /**
     * Job started when status becomes Playing; cancelled on Recording, Failed and in onDestroy.
     */
    private var playbackJob: Job? = null
    /**
     * Zero means the timer has not ticked yet; the first tick stores the clock, and
     * RecorderEvent.Stopped resets it to zero so the next take counts from zero.
     */
    private var recordStartTime = 0L
    private lateinit var mediaSource: MediaSource
    private var timerDisposable: Disposable? = null

    /**
     * Remote audio from the Initial status, used only while the view model has no local file path.
     */
    private var audioUrl = ""

    /**
     * Built once on first access; stays null if building threw, so every use goes through a null
     * check.
     */
    private val fireflyView: FrameAnimationView? by lazy {
        createFireflyView()
    }

    private val viewModel: VoiceIntroViewModel by viewModel()


    /**
     * Valid only after setBinding in onCreate; earlier access fails the cast.
     */
    private val voiceIntroBinding: MyVoiceIntroBinding
        get() = this.binding as MyVoiceIntroBinding

    /**
     * Decides what a record button click does and whether back is allowed; set only by the
     * observers and layout helpers below.
     */
    private var buttonState = ButtonState.NONE

    // 添加萤火虫动画视图
    private fun addFireflyView() {
        fireflyView?.let {
            voiceIntroBinding.fireflyContainer.addView(it)
        }
    }

    private fun createFireflyView(): FrameAnimationView? {
        try {
            // The frame names are built the same way for every index, e.g. index 7 gives
            // "fireflies00007", so indices 0 to 179 give 180 drawable ids; getIdentifier returns 0
            // for a name that does not exist.
            val size = dpToPx(360)
            val mResourceList = ArrayList<Int>()
            for (index in 0 until 180) {
                var ns: String = String.format("%05d", index)
                mResourceList.add(resources.getIdentifier("fireflies$ns", "drawable", packageName))
            }
            val fireflyView = FrameAnimationView(this, 30, size, size, mResourceList)
            fireflyView.setReplayTimes(-1)
            return fireflyView
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 通用的View隐藏方法
     * @param views 需要隐藏的View数组
     */
    private fun hideViews(vararg views: View) {
        views.forEach {
            // INVISIBLE, not GONE, so the hidden buttons keep their place in the layout.
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * 通用的View显示方法
     * @param views 需要显示的View数组
     */
    private fun showViewsInternal(vararg views: View) {
        views.forEach {
            it.visibility = View.VISIBLE
        }
    }

    // 准备媒体源和播放器
    private fun prepareMediaSource() {
        // Picks the source in this order: a local file path from the view model wins, read through
        // FileDataSource; only when the view model has no path is audioUrl streamed through
        // DefaultDataSource.
        mediaSource = when {
            viewModel.getAudioFilePath() == null -> {
                ProgressiveMediaSource
                    .Factory(DefaultDataSource.Factory(this))
                    .createMediaSource(MediaItem.fromUri(audioUrl))
            }

            else -> {
                ProgressiveMediaSource.Factory(FileDataSource.Factory())
                    .createMediaSource(MediaItem.fromUri(viewModel.getAudioFilePath()!!))
            }
        }
        // Prepare without auto play; the Playing status is what sets playWhenReady to true.
        mediaPlayer.setPlayWhenReady(false)
        mediaPlayer.setMediaSource(mediaSource)
        mediaPlayer.prepare()
        mediaPlayer.addListener(playerListener)
    }

    // 设置录音按钮背景图
    private fun setBackgroundRes(@DrawableRes resId: Int) {
        voiceIntroBinding.recordImageBackground.setBackgroundResource(resId)
    }

    // 设置录音按钮图片
    private fun setImageRes(@DrawableRes resId: Int) {
        voiceIntroBinding.recordImageButton.setImageResource(resId)
    }

    // 移除萤火虫动画视图
    private fun removeFireflyViews() {
        voiceIntroBinding.fireflyContainer.removeAllViews()
    }

    // timeText样式设置
    private fun applyTextStyle(typeface: Typeface, textColorId: Int) {
        voiceIntroBinding.timeText.typeface = typeface

        voiceIntroBinding.timeText.setTextColor(ContextCompat.getColor(this, textColorId))
    }

    // timeText样式设置
    private fun applySansSerifStyle() {
        applyTextStyle(
            Typeface.SANS_SERIF, android.R.color.white
        )
    }

    // timeText样式设置
    private fun applyBoldStyle() {
        applyTextStyle(
            Typeface.DEFAULT_BOLD,
            R.color.white_10opa
        )
    }

    /**
     * Created lazily on first use, so onDestroy creates and releases a player even if none was
     * used.
     */
    private val mediaPlayer: ExoPlayer by lazy {
        KMediaPlayer(this).load()
    }

    private val playerListener = object : Player.Listener {

        // The player's state is turned into view model status: READY becomes Stopped, which sizes
        // the progress bar to the duration, and ENDED becomes Failed, which resets the player for
        // replay; other states are only logged.
        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            Logger.debug("onPlayerStateChanged: state: $state")
            when (state) {
                Player.STATE_READY -> {
                    viewModel.setStatus(VoiceIntroStatus.Stopped)
                }

                Player.STATE_ENDED -> {
                    viewModel.setStatus(VoiceIntroStatus.Failed)
                }
            }
        }
    }

    // 绑定录制布局
    private fun bindRecordLayout() {
        // 初始化 UI 状态
        buttonState = ButtonState.RECORD
        // With no max the label ends in "/ 30:00".
        voiceIntroBinding.timeText.text =
            TimeFormatter.formatTimeLabel(0L)
        voiceIntroBinding.actionTipTextView.text = getLocalizedString("voiceintro_hint")
        // 初始显示状态
        showViewsInternal(voiceIntroBinding.actionTipTextView)
        hideViews(
            voiceIntroBinding.saveBtn,
            voiceIntroBinding.reStartRecordBtn
        )
        setImageRes(R.drawable.mask_group)
        setBackgroundRes(R.drawable.btn_voice_intro_start_bg)
        // 启动动画
        voiceIntroBinding.recordImageBackground.startPulseAnimation(1f, 1.1f)
    }

    /**
     * Used when the screen opens with existing remote audio, so the media source is prepared
     * before the first play click.
     */
    private fun bindPlayLayout() {
        // 准备媒体源
        prepareMediaSource()

        // 隐藏/显示相关视图
        hideViews(voiceIntroBinding.actionTipTextView)
        hideViews(voiceIntroBinding.saveBtn)
        // 设置UI状态
        setImageRes(R.drawable.play)
        setBackgroundRes(R.drawable.btn_voice_intro_start_bg)
        showViewsInternal(voiceIntroBinding.reStartRecordBtn)
    }

    private fun enterPlayState() {
        buttonState = ButtonState.PLAY
        bindPlayLayout()
    }

    /**
     * Ticks every 20 ms on the main thread; the elapsed time is measured from the first tick, e.g.
     * a start stored at 1000 and a tick at 1500 show 500 ms.
     */
    private fun startRecordTimer() {
        // 取消之前的timer
        timerDisposable?.dispose()
        // 使用Observable.interval作为录音计时器
        timerDisposable =
            Observable.interval(20, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { count ->
                    if (recordStartTime == 0L) {
                        recordStartTime = System.currentTimeMillis()
                    }

                    val currentTime = System.currentTimeMillis()
                    val elapsedTime = currentTime - recordStartTime
                    Logger.debug("startTimer $elapsedTime")
                    voiceIntroBinding.timeText.text = TimeFormatter.formatTimeLabel(elapsedTime)
                }
                .subscribe()
    }

    private fun updateProgressbar() {
        // Use a repeating loop to update progress while playing
        launch {
            // The loop ends when the player stops playing or the bar reaches max, which Stopped
            // set to the track duration; it polls every 20 ms.
            while (mediaPlayer.isPlaying() && voiceIntroBinding.playProgressBar.progress < voiceIntroBinding.playProgressBar.max) {
                // currentPosition is in milliseconds, the same unit as the bar's max, so it can be
                // set directly as progress.
                val currentPosition = mediaPlayer.currentPosition

                Logger.debug("tick now: $currentPosition ,max: ${voiceIntroBinding.playProgressBar.max}")
                voiceIntroBinding.playProgressBar.progress = currentPosition.toInt()
                voiceIntroBinding.timeText.text = TimeFormatter.formatTimeLabel(
                    currentPosition, voiceIntroBinding.playProgressBar.max.toLong()
                )
                delay(20)
            }
        }
    }

    companion object TimeFormatter {
        private fun splitTime(position: Long): Pair<String, String> {
            return splitMinutesSeconds(position)
        }

        fun formatTimeLabel(
            position: Long, maxPosition: Long = 0
        ): String {
            // A max of zero or below falls back to the fixed "30" and "00" pair.
            val max = if (maxPosition > 0) {
                splitTime(maxPosition)
            } else {
                "30" to "00"
            }

            val (minutes, seconds) = splitTime(position)
            // When the max minutes are "30" the seconds are forced to "00", e.g. a max of 0 gives
            // a label ending in "/ 30:00".
            return "$minutes:$seconds / ${max.first}:${max.takeIf { max.first != "30" }?.second ?: "00"}"
        }

    }

    override fun onBackPressed() {
        // Back does nothing while recording is in progress.
        if (buttonState != ButtonState.RECORDING) {
            if (viewModel.getAudioFile() == null) {
                this.setResult(Activity.RESULT_OK)
                super.onBackPressed()
            } else {
                // With a recorded file, leaving needs confirmation; the dialog callback finishes
                // with RESULT_OK, and setting Recording now stops any playback while the dialog is
                // open.
                VoiceIntroExitDialog.show(supportFragmentManager) {
                    this.setResult(Activity.RESULT_OK)
                    super.onBackPressed()
                }
                viewModel.setStatus(VoiceIntroStatus.Recording)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before voiceIntroBinding is read on the next line.
        this.setBinding(MyVoiceIntroBinding.inflate(this.layoutInflater))
        setContentView(voiceIntroBinding.root)
        runOnApi35OrFallback {
            voiceIntroBinding.root.applyWindowInsetsListener()
        }

        // This local copy shadows the property for the rest of onCreate.
        var voiceIntroBinding = this.voiceIntroBinding
        voiceIntroBinding.toolbar.title = getLocalizedString("voiceintro_title")
        voiceIntroBinding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Both views act as one button; each throttled click asks for RECORD_AUDIO again and only
        // proceeds when it is granted.
        Observable.merge(
            voiceIntroBinding.recordImageButton.throttleClicks(),
            voiceIntroBinding.recordImageBackground.throttleClicks(),
        ).flatMap { _ ->
            RxPermissions(this).requestEach(
                android.Manifest.permission.RECORD_AUDIO
            )
        }.flatMap { perm ->
            when {
                perm.granted -> Observable.just(Unit)

                // Denied but still askable: explain why the microphone is needed and drop the
                // click.
                perm.shouldShowRequestPermissionRationale -> {
                    showSnackbar(
                        voiceIntroBinding.rootConstraintLayout,
                        getLocalizedString("toast_permission_needmicrophone")
                    );
                    Observable.empty<Unit>()
                }

                else -> {
                    // Denied with no rationale offered: point the user to settings and drop the
                    // click.
                    showSnackbar(
                        voiceIntroBinding.rootConstraintLayout,
                        getLocalizedString("toast_permission_needmicrophone_gosettings")
                    );
                    Observable.empty<Unit>()
                }
            }
        }.subscribe {
            Logger.debug("buttonType click :${buttonState}")
            when (buttonState) {
                ButtonState.RECORD -> viewModel.startRecording()
                ButtonState.RECORDING -> viewModel.stopRecording()
                ButtonState.PLAY -> viewModel.setStatus(VoiceIntroStatus.Playing)
                // Clicking while playing sets Recording, whose handler stops playback and returns
                // to PLAY; it does not start a recording.
                ButtonState.PLAYING -> viewModel.setStatus(VoiceIntroStatus.Recording)
                else -> Unit
            }
        }.addTo(disposables)



        voiceIntroBinding.reStartRecordBtn.throttleClicks().subscribe {
            // Stops and resets playback before the restart dialog opens.
            viewModel.setStatus(VoiceIntroStatus.Recording)
            VoiceIntroDialog.show(supportFragmentManager)
        }.addTo(disposables)

        voiceIntroBinding.saveBtn.throttleClicks().subscribe {
            viewModel.save()
        }.addTo(disposables)

        viewModel.state.observe(this) {
            when (it) {
                is RecorderEvent.Started -> {
                    // Recording started: the button becomes stop, the timer runs, and the
                    // fireflies and pulse animation give way to the looping mascot WebP.
                    buttonState = ButtonState.RECORDING
                    startRecordTimer()
                    applyBoldStyle()
                    // 隐藏多余UI
                    hideViews(
                        voiceIntroBinding.actionTipTextView,
                        voiceIntroBinding.saveBtn,
                        voiceIntroBinding.reStartRecordBtn
                    )

                    removeFireflyViews()
                    fireflyView?.stop()
                    voiceIntroBinding.recordImageBackground.clearAnimation()

                    setImageRes(R.drawable.stop_record_icon)
                    setBackgroundRes(R.drawable.mask_group_on)


                    ImageLoader.with(voiceIntroBinding.mascotImage).load(R.drawable.waverecording).dontAnimate()
                        .into(LoopingWebpTarget(voiceIntroBinding.mascotImage))
                }

                is RecorderEvent.Stopped -> {
                    // Recording finished: stop the timer, reset the start time and prepare the
                    // player on the new take so the next click plays it.
                    buttonState = ButtonState.PLAY
                    timerDisposable?.dispose()
                    recordStartTime = 0L
                    ImageLoader.with(voiceIntroBinding.mascotImage).clear(voiceIntroBinding.mascotImage)

                    // 准备媒体源
                    prepareMediaSource()
                    applySansSerifStyle()
                    showViewsInternal(
                        voiceIntroBinding.saveBtn,
                        voiceIntroBinding.reStartRecordBtn
                    )

                    setImageRes(R.drawable.play)
                    setBackgroundRes(R.drawable.btn_voice_intro_start_bg)

                    // The fireflies and the play, save and re-record controls return once a take
                    // exists.
                    addFireflyView()
                    fireflyView?.restart()
                }

                is RecorderEvent.Fail -> {
                    applySansSerifStyle()
                    // A failure only restores the text style and logs the message.
                    Log.logToCrashlytics(it.errorMsg)
                }

                else -> {
                    applySansSerifStyle()
                }
            }
        }

        viewModel.status.observe(this) {
            when (it) {
                is VoiceIntroStatus.Initial -> {
                    // An empty URL means no saved intro yet, so the screen opens in record mode;
                    // otherwise it opens ready to play the remote audio.
                    audioUrl = it.url
                    if (it.url.isEmpty()) {
                        bindRecordLayout()
                    } else {
                        enterPlayState()
                    }
                }

                is VoiceIntroStatus.Playing -> {
                    mediaPlayer.setPlayWhenReady(true)
                    buttonState = ButtonState.PLAYING
                    showViewsInternal(voiceIntroBinding.playProgressBar)

                    setImageRes(R.drawable.stop_record_icon)
                    setBackgroundRes(R.drawable.mask_group_on)
                    // The job runs updateProgressbar, which launches the polling loop.
                    playbackJob = CoroutineScope(coroutineContext).launch {
                        updateProgressbar()
                    }
                }

                is VoiceIntroStatus.Stopped -> {
                    // Sent when the player reaches READY; the duration becomes the bar's max, so
                    // progress and labels share millisecond units.
                    voiceIntroBinding.playProgressBar.progress = 0
                    voiceIntroBinding.playProgressBar.max = mediaPlayer.getDuration().toInt()
                    voiceIntroBinding.timeText.text = TimeFormatter.formatTimeLabel(
                        0, voiceIntroBinding.playProgressBar.max.toLong()
                    )
                }

                is VoiceIntroStatus.Uploaded -> {
                    // Waits 500 ms before finishing with RESULT_OK.
                    CoroutineScope(coroutineContext).launch {
                        delay(500)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                is VoiceIntroStatus.Recording, VoiceIntroStatus.Failed -> {
                    // Playback ended, failed or was interrupted: cancel polling, clear the player
                    // and prepare it again so the button can replay from the start.
                    buttonState = ButtonState.PLAY
                    Logger.debug("reset player job")
                    playbackJob?.cancel()
                    mediaPlayer.stop()
                    mediaPlayer.clearMediaItems()

                    prepareMediaSource()
                    voiceIntroBinding.timeText.text = TimeFormatter.formatTimeLabel(
                        0, voiceIntroBinding.playProgressBar.max.toLong()
                    )
                    hideViews(voiceIntroBinding.playProgressBar)

                    setImageRes(R.drawable.play)
                    setBackgroundRes(R.drawable.btn_voice_intro_start_bg)
                }

                else -> Unit
            }
        }
    }

    override fun onDestroy() {
        // Detach the listener before stop so the player's teardown does not post status changes.
        mediaPlayer.removeListener(playerListener)
        mediaPlayer.stop()
        mediaPlayer.release()
        timerDisposable?.dispose()
        playbackJob?.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // 屏幕可见时添加萤火虫动画
        if (buttonState != ButtonState.RECORDING) {
            // Posted to run after the container is attached; the parent check skips adding a view
            // that is already placed, since addView throws for a child that has a parent.
            voiceIntroBinding.fireflyContainer.post {
                if (fireflyView?.parent == null) {
                    addFireflyView()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, which adds the fireflies back when the screen is visible again and
        // not recording.
        removeFireflyViews()
    }
}
