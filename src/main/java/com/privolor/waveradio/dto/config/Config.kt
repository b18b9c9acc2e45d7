/*
 * Holds the app's remote configuration, which Gson fills in from the JSON keys given in the
 * SerializedName annotations. A few helpers answer questions that depend on the current time. The
 * class also implements Parcelable by hand, so it can be passed through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order.
 * Each nullable field is preceded by an int flag (0 for null, 1 for present), and each list is
 * preceded by its size.
 */
package com.privolor.waveradio.dto.config

import android.os.Parcel
import android.os.Parcelable
import app.bindingadapters.TempoClock
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import kotlinx.parcelize.parcelableCreator

data class Config(
    @SerializedName("djgroup")
    val djConfig: VipConfig?,
    @SerializedName("gifts")
    val giftConfig: GiftConfigV2a,
    @SerializedName("vipgroup")
    val vipConfig: VipConfig?,
    @SerializedName("new_user")
    val newUserConfig: NewUserConfig?,
    @SerializedName("pop_up")
    val popUp: List<WebViewConfig>,
    @SerializedName("contract")
    val contractConfig: ContractConfig?,
    @SerializedName("voiceidentify")
    val voiceIdentifyConfig: VoiceIdentifyConfig?,
    @SerializedName("voiceportrait")
    val voicePortraitConfig: VoiceIdentifyConfig?,
    @SerializedName("streamer_style_labels")
    val streamerStyleLabels: List<StreamerStyleLabelConfig>,
    @SerializedName("forced_update")
    val forceUpdateConfig: ForceUpdateConfig,
    @SerializedName("user_level_badges")
    val userLevelBadgesConfig: UserLevelBadgeConfig,
    @SerializedName("merchandise")
    val purchaseTimeBonusConfig: PurchaseTimeBonusConfig?,
    @SerializedName("mission")
    val missionConfig: MissionConfig?,
    @SerializedName("video_live_setting")
    val videoLiveSetting: VideoLiveSetting?,
    @SerializedName("kyc")
    val kycConfig: KycConfig?,
    @SerializedName("features")
    val features: FeatureConfig,
    @SerializedName("live_theme_room")
    val liveThemeRoom: LiveThemeRoom,
    @SerializedName("subscription")
    val subscriptionConfig: SubscriptionConfig,
    @SerializedName("policies")
    val policies: List<Policy>,
    @SerializedName("eventlog")
    val eventLog: EventLogConfig?
) : Parcelable {

    // Returns true only when features.game.entrance is exactly true. A null anywhere along the
    // chain, or a false or null entrance, gives false.
    fun isGameEnable() = features?.game?.entrance == true
    // Treats a null enableBonus like false. The expiry check is strict, so with
    // bonusExpireTime.time at 1000 and the TempoClock instant at 1000 ms the result is false,
    // while at 999 ms it is true.
    fun isPurchaseTimeBonus(): Boolean {
        return if (this.purchaseTimeBonusConfig == null) {
            false
        } else if (this.purchaseTimeBonusConfig.enableBonus == true
            && this.purchaseTimeBonusConfig.bonusExpireTime != null
            && this.purchaseTimeBonusConfig.bonusExpireTime.time > TempoClock.getInstant().toEpochMilli()
        ) {
            true
        } else {
            false
        }
    }

    fun popUpCurrent(): List<WebViewConfig> {
        // Reads the system clock in the default zone through LocalDateTime.now(), not TempoClock,
        // so the two time checks in this class can disagree.
        val time = LocalDateTime.now()
        // Both bounds are exclusive, so a popup whose startTime equals now is left out. An empty
        // popUp list gives an empty result.
        return popUp.filter {
            it.startTime.compareTo(time) < 0 && it.endTime.compareTo(time) > 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the parcel format. Any change must be mirrored in createFromParcel,
    // or every later read will be shifted.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The 0 or 1 flag tells the reader whether to call the nested creator or to use null.
        if (djConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            djConfig.writeToParcel(parcel, flags)
        }
        // giftConfig is non-null, so it is written with no flag and read back directly.
        giftConfig.writeToParcel(parcel, flags)
        if (vipConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            vipConfig.writeToParcel(parcel, flags)
        }
        if (newUserConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            newUserConfig.writeToParcel(parcel, flags)
        }
        // The size is written first so that the reader's repeat(parcel.readInt()) knows how many
        // elements follow. A count of 0 rebuilds an empty list.
        parcel.writeInt(popUp.size)
        popUp.forEach { it.writeToParcel(parcel, flags) }
        if (contractConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contractConfig.writeToParcel(parcel, flags)
        }
        if (voiceIdentifyConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            voiceIdentifyConfig.writeToParcel(parcel, flags)
        }
        if (voicePortraitConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            voicePortraitConfig.writeToParcel(parcel, flags)
        }
        parcel.writeInt(streamerStyleLabels.size)
        streamerStyleLabels.forEach { it.writeToParcel(parcel, flags) }
        // forceUpdateConfig and userLevelBadgesConfig are written without flags because both are
        // declared non-null.
        forceUpdateConfig.writeToParcel(parcel, flags)
        userLevelBadgesConfig.writeToParcel(parcel, flags)
        if (purchaseTimeBonusConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            purchaseTimeBonusConfig.writeToParcel(parcel, flags)
        }
        if (missionConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            missionConfig.writeToParcel(parcel, flags)
        }
        if (videoLiveSetting == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            videoLiveSetting.writeToParcel(parcel, flags)
        }
        if (kycConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            kycConfig.writeToParcel(parcel, flags)
        }
        // features, liveThemeRoom and subscriptionConfig carry no flags, matching their non-null
        // declarations and the unconditional reads in CREATOR.
        features.writeToParcel(parcel, flags)
        liveThemeRoom.writeToParcel(parcel, flags)
        subscriptionConfig.writeToParcel(parcel, flags)
        parcel.writeInt(policies.size)
        policies.forEach { it.writeToParcel(parcel, flags) }
        // eventLog is the last entry in the format. A new field has to be written after it and
        // read after it in CREATOR.
        if (eventLog == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            eventLog.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Config> = object : Parcelable.Creator<Config> {
            override fun createFromParcel(parcel: Parcel): Config {
                // Arguments are passed by position in constructor order. djConfig and vipConfig
                // are both VipConfig, and the two voice configs share a type, so swapping either
                // pair would still compile but would silently swap the values.
                return Config(
                    if (parcel.readInt() == 0) null else VipConfig.CREATOR.createFromParcel(parcel),
                    parcelableCreator<GiftConfigV2a>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VipConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else NewUserConfig.CREATOR.createFromParcel(parcel),
                    ArrayList<WebViewConfig>().apply {
                        repeat(parcel.readInt()) {
                            add(WebViewConfig.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else ContractConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VoiceIdentifyConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VoiceIdentifyConfig.CREATOR.createFromParcel(parcel),
                    ArrayList<StreamerStyleLabelConfig>().apply {
                        repeat(parcel.readInt()) {
                            add(StreamerStyleLabelConfig.CREATOR.createFromParcel(parcel))
                        }
                    },
                    ForceUpdateConfig.CREATOR.createFromParcel(parcel),
                    UserLevelBadgeConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PurchaseTimeBonusConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MissionConfig.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else VideoLiveSetting.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<KycConfig>().createFromParcel(parcel),
                    FeatureConfig.CREATOR.createFromParcel(parcel),
                    LiveThemeRoom.CREATOR.createFromParcel(parcel),
                    SubscriptionConfig.CREATOR.createFromParcel(parcel),
                    ArrayList<Policy>().apply {
                        repeat(parcel.readInt()) {
                            add(Policy.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt() == 0) null else EventLogConfig.CREATOR.createFromParcel(parcel),
                )
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // bulk array reads.
            override fun newArray(size: Int): Array<Config?> {
                return arrayOfNulls(size)
            }
        }
    }
}
