/*
 * Shows a dialog, which the user can't cancel, that trades a DiamondMission's diamonds for either
 * wave coins or gems. newInstance puts the currency and mission in the arguments bundle, and lazy
 * properties read them on first use. While the user types, a text watcher previews the reward at
 * the mission's exchange rate and shows the diamonds left. Throttled submit clicks call the user
 * repository. A success shows a toast, emits the count through CountStream and dismisses. A
 * failure becomes an empty Maybe, so the click stream stays subscribed.
 */
package com.privolor.waveradio.diamondmission

import io.reactivex.Maybe
import io.reactivex.MaybeSource
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privolor.waveradio.BaseDialogFragment
import com.privolor.waveradio.R
import com.privolor.waveradio.api.error.DomainExceptionParser
import com.privolor.waveradio.api.error.WaveDomainErrorCode
import com.privolor.waveradio.api.user.ExchangeDiamondBody
import com.privolor.waveradio.api.user.UserRepository
import com.privolor.waveradio.dto.config.DiamondMission
import databinding.FragmentSumitDiamondExchangeBinding
import app.display.DisplayUtil
import app.missionstate.CountStream
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import org.koin.android.ext.android.inject
import toast.ToastEvent
import app.util.getLocalizedString
import app.util.setFormattedText
import app.util.throttleClicks

internal class DiamondExchangeDialog : BaseDialogFragment() {

    /**
     * requireNotNull throws if the arguments lack this entry, so the dialog must be built through
     * newInstance before this is read.
     */
    private val diamondMission: DiamondMission by lazy {
        requireNotNull(arguments?.getParcelable<DiamondMission>(DIAMOND_MISSION_KEY))
    }

    /**
     * The safe cast turns a missing or wrong-typed entry into null, so both cases fail in
     * requireNotNull.
     */
    private val exchangeType: ExchangeCurrency by lazy {
        requireNotNull(arguments?.getSerializable(TYPE_KEY) as? ExchangeCurrency)
    }

    private val exchangeRepo: CountStream by inject()

    private val userApi: UserRepository by inject()
    private val errorParser: DomainExceptionParser by inject()

    /**
     * Leaves a margin of dpToPx(16) on each side; if that returns 48, a 1080px-wide screen gives
     * 1080 - 96 = 984px.
     */
    override fun getWidth(): Int = DisplayUtil.screenSize.first - DisplayUtil.dpToPx(16) * 2

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    init { cancelableFlag = false }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSumitDiamondExchangeBinding.inflate(inflater, container, false)
        setBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast relies on onCreateView having passed this binding type to setBinding.
        val b = binding as FragmentSumitDiamondExchangeBinding
        super.onViewCreated(view, savedInstanceState)

        b.closeButton.setOnClickListener(::onCloseClicked)

        b.currencyImageView.setImageResource(
            when (exchangeType) {
                ExchangeCurrency.WaveCoin -> R.drawable.ic_all_coins_gray
                ExchangeCurrency.Gem -> R.drawable.ic_all_game_coins_gray
            }
        )

        b.titleTextView.text = when (exchangeType) {
            ExchangeCurrency.WaveCoin -> requireContext().getLocalizedString("diamond_mission_popup_2coins_title")
            ExchangeCurrency.Gem -> requireContext().getLocalizedString("diamond_mission_popup_2gem_title")
        }

        b.remainTextView.setFormattedText("diamond_mission_popup_2coins_balance", diamondMission.diamondCount.toString())

        b.inputEditText.hint = requireContext().getLocalizedString("diamond_mission_popup_2coins_hint")

        b.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(rawText: Editable?) {
                val input = rawText.toString()
                // Empty or non-numeric text counts as 0. With waveCoin rate 10 and 20 diamonds,
                // input "5" previews 50 with 15 left; input "30" previews 300, and the remainder
                // is clamped to 0 rather than -10.
                val inputCount = input.toIntOrNull() ?: 0
                b.exchangeResultTextView.text = when (exchangeType) {
                    ExchangeCurrency.WaveCoin ->
                        (diamondMission.exchangeRage.waveCoin * inputCount).toString()
                    ExchangeCurrency.Gem ->
                        (diamondMission.exchangeRage.gem * inputCount).toString()
                }
                b.remainTextView.setFormattedText(
                    "diamond_mission_popup_2coins_balance",
                    (diamondMission.diamondCount - inputCount).coerceAtLeast(0).toString()
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Each throttled click becomes a Maybe, and an empty one skips the success block. Because
        // submitExchange turns errors into empty, the stream never terminates on a failed request.
        // The subscription is added to disposables.
        b.submitButton
            .throttleClicks()
            .flatMapMaybe { submitExchange(b) }
            .subscribeBy { count ->
                showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("diamond_mission_popup_2coins_toast_done")))
                // Emits the count returned by the server, not the typed amount.
                exchangeRepo.emitCount(count)
                dismiss()
            }
            .addTo(disposables)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun submitExchange(binding: FragmentSumitDiamondExchangeBinding): MaybeSource<out Int> {
        // Text that doesn't parse as an Int returns empty without making any request. A parsed
        // amount is sent as typed, with no check here against the shown balance.
        val amount = binding.inputEditText.text.toString().toIntOrNull() ?: return Maybe.empty()
        return userApi
            .exchangeDiamond(
                when(exchangeType) {
                    ExchangeCurrency.WaveCoin -> ExchangeDiamondBody.ExchangeType.WaveCoin
                    ExchangeCurrency.Gem -> ExchangeDiamondBody.ExchangeType.Gem
                },
                amount
            )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).toMaybe()
            .onErrorResumeNext { error: Throwable ->
                when (errorParser.parse(error)?.code) {
                    WaveDomainErrorCode.DiamondLack -> {
                        showToast(ToastEvent.ActionType.ToastMessage(requireContext().getLocalizedString("diamond_mission_popup_2coins_toast_notenough")))
                    }
                    else -> Unit
                }
                return@onErrorResumeNext Maybe.empty()
            }
    }

    enum class ExchangeCurrency {
        WaveCoin,
        Gem
    }

    companion object {

        private const val TYPE_KEY = "TYPE_KEY"
        private const val DIAMOND_MISSION_KEY = "DIAMOND_MISSION_KEY"

        fun newInstance(
            type: ExchangeCurrency,
            diamondMission: DiamondMission
        ): DiamondExchangeDialog = DiamondExchangeDialog().apply {
            arguments = Bundle().apply {
                // The enum is stored as Serializable, which the cast in exchangeType reads back.
                putSerializable(TYPE_KEY, type)
                putParcelable(DIAMOND_MISSION_KEY, diamondMission)
            }
        }
    }
}
