/*
 * Turns a launch request into a LaunchTarget by reading a string type code and then the fields
 * that type needs. parse reads Intent extras, and parseJson reads a JSONObject, using Gson for the
 * nested circle-room payload. Both compare the code against LaunchType values and fall back to
 * PureLunch for a missing or unknown type. The paths differ: only parse handles the web-view code,
 * and the chat code gives PureLunch from an Intent but EnterChat from JSON.
 */
package app.bindingadapters

import android.content.Intent

import com.google.gson.Gson
import com.privolor.waveradio.dto.message.circle.CircleRoomDto

import logging.Logger

import org.json.JSONObject

object LaunchParser {

  /**
   * Missing extras or missing keys become empty strings for each string field, so no id reaches a
   * target as null.
   */
  fun parse(intent: Intent): LaunchTarget {
    Logger.tag(TagUtils.getLogTag(this)).log("parseLaunchType")
    val bundle = intent.extras
    val launchType = bundle?.getString("type")
    return when (launchType) {
      LaunchType.ENTER_WEB_VIEW.value -> LaunchTarget.EnterWebView(bundle?.getString("url") ?: "")
      // Only live_id is read here, so subType keeps its empty default.
      LaunchType.ENTER_LIVE.value -> LaunchTarget.EnterLive(bundle?.getString("live_id") ?: "")
      LaunchType.ENTER_FORUM.value -> LaunchTarget.EnterForum(bundle?.getString("post_id") ?: "")
      // On this path the chat code reads no room id and opens the default target.
      LaunchType.ENTER_CHAT.value -> LaunchTarget.PureLunch
      LaunchType.ENTER_PROFILE.value -> LaunchTarget.EnterProfile(bundle?.getString("user_id") ?: "")
      LaunchType.CHAT_INVITATION.value -> LaunchTarget.EnterChatInvitation
      LaunchType.INVITATION_ACCEPTED.value -> LaunchTarget.InvitationAccepted(bundle?.getString("chatroom_id") ?: "")
      LaunchType.IAP_PROMOTION.value -> LaunchTarget.IapPromotion(bundle?.getString("title") ?: "", bundle?.getString("sub_title") ?: "")
      LaunchType.BAG_ITEM.value -> LaunchTarget.BagItem
      // The parcel may come back null, which EnterCircleChat accepts.
      LaunchType.ENTER_CIRCLE_CHAT.value -> LaunchTarget.EnterCircleChat(bundle?.getParcelable("data"))
      LaunchType.ENTER_MOST_VIEWER_LIVE.value -> LaunchTarget.EnterMostViewerLive(
              bundle?.getString("live_id") ?: "",
              bundle?.getString("sub_type") ?: ""
      )
      LaunchType.ENTER_CASH_OUT.value -> LaunchTarget.CashOut
      LaunchType.ENTER_MY_SUBSCRIBE_BY.value -> LaunchTarget.MySubscribeBy
      LaunchType.PUBLISH_SOUND_MARK.value -> LaunchTarget.PublishTormeLin
      else -> LaunchTarget.PureLunch
    }
  }

  /**
   * A null jsonObject makes launchType null, so it lands in the else branch before any !! is
   * evaluated.
   */
  fun parseJson(jsonObject: JSONObject?, gson: Gson): LaunchTarget {
    Logger.tag(TagUtils.getLogTag(this)).log("parseLaunchType")
    // optString turns a numeric type such as 1 into "1", so numeric and string codes match alike.
    val launchType = jsonObject?.optString("type")

    return when (launchType) {
      LaunchType.ENTER_LIVE.value -> LaunchTarget.EnterLive(jsonObject!!.optString("live_id"), jsonObject.optString("sub_type"))
      LaunchType.ENTER_FORUM.value -> LaunchTarget.EnterForum(jsonObject!!.optString("post_id"))
      LaunchType.ENTER_CHAT.value -> LaunchTarget.EnterChat(jsonObject!!.optString("chatroom_id"))
      LaunchType.ENTER_PROFILE.value -> LaunchTarget.EnterProfile(jsonObject!!.optString("user_id"))
      LaunchType.CHAT_INVITATION.value -> LaunchTarget.EnterChatInvitation
      LaunchType.INVITATION_ACCEPTED.value -> LaunchTarget.InvitationAccepted(jsonObject!!.optString("chatroom_id"))
      LaunchType.IAP_PROMOTION.value -> LaunchTarget.IapPromotion(jsonObject!!.optString("title"),jsonObject.optString("sub_title"))
      LaunchType.BAG_ITEM.value -> LaunchTarget.BagItem
      // An absent data key gives an empty string, which Gson reads as an empty document and maps
      // to null.
      LaunchType.ENTER_CIRCLE_CHAT.value ->
        LaunchTarget.EnterCircleChat(gson.fromJson(jsonObject!!.optString("data"), CircleRoomDto::class.java))
      LaunchType.ENTER_MOST_VIEWER_LIVE.value -> LaunchTarget.EnterMostViewerLive(
         jsonObject!!.optString("live_id") ,
         jsonObject.optString("sub_type")
      )
      LaunchType.ENTER_CASH_OUT.value -> LaunchTarget.CashOut
      LaunchType.ENTER_MY_SUBSCRIBE_BY.value -> LaunchTarget.MySubscribeBy
      LaunchType.PUBLISH_SOUND_MARK.value -> LaunchTarget.PublishTormeLin
      else -> LaunchTarget.PureLunch
    }
  }

  /**
   * These are the wire codes for the type field, matched as exact strings. Codes 2 and 5 have no
   * entry and fall through to PureLunch.
   */
  enum class LaunchType(val value: String) {
    ENTER_WEB_VIEW("-1"),
    ENTER_LIVE("1"),
    ENTER_CHAT("3"),
    ENTER_FORUM("4"),
    ENTER_PROFILE("6"),
    CHAT_INVITATION("7"),
    INVITATION_ACCEPTED("8"),
    IAP_PROMOTION("9"),
    BAG_ITEM("10"),
    ENTER_CIRCLE_CHAT("11"),
    ENTER_MOST_VIEWER_LIVE("12"),
    ENTER_CASH_OUT("13"),
    ENTER_MY_SUBSCRIBE_BY("14"),
    PUBLISH_SOUND_MARK("15");
  }
}
