/*
 * Turns a list of chat item models into Epoxy rows for one chat room. The row model for each item
 * is chosen by the message's numeric type and by whether the current user wrote it. Clicks and
 * long clicks inside rows are pushed as (ClickAction, message) pairs through a PublishSubject,
 * which callers see as `event`. A weakly held Activity supplies the Context needed for localized
 * and rich text; when that Context is gone, rows that need it are either skipped or end the build
 * early. Callers set loadMore, shouldShowDate and scrollToButtonAfterModelBuilt before setData,
 * and the build listener registered in init then scrolls to the bottom once.
 */
package com.privolor.waveradio.message.chatroom

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import app.ChatContentOtherModel
import app.ChatFromMeModel
import app.ChatGiftFromMeModel
import app.ChatGiftFromOtherModel
import app.ItemChatImageFromOtherBindingModel_ as ChatImageFromOtherModel
import app.ChatSystemModel
import app.GroupChatGiftFromMeModel
import app.GroupChatGiftFromOtherModel
import app.ItemChatI18nContentFromOtherModel
import app.ItemChatImageFromMeModel
import app.bindingadapters.BindingAdapters as Combine
import app.bindingadapters.SingleLiveEvent
import app.bindingadapters.StringResolver
import app.chatlist.LoadMoreModel
import app.login.UserRepository
import com.airbnb.epoxy.TypedEpoxyController
import com.privolor.waveradio.dto.message.ChatMessageDto
import com.privolor.waveradio.util.data.Log
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.ConcurrentModificationException
import java.util.Date

/**
 * Typed Epoxy controller whose data is the whole list of chat items, so each setData call rebuilds
 * every row through buildModels. meRepository is read during each build to decide authorship and
 * admin rights, so a change of current user only shows up on the next build.
 */
class ChatMessageController(val meRepository: UserRepository, context: Activity, val type: RoomType) :
    TypedEpoxyController<List<ChatMessageItemModel>>() {
    private val _clickEvent = SingleLiveEvent<Any>()
    private val _longClickEvent = SingleLiveEvent<ChatMessageDto>()
    val clickEvent: LiveData<Any>
        get() = _clickEvent
    val longClickEvent: LiveData<ChatMessageDto>
        get() = _longClickEvent

    /**
     * One-shot flag. When it is true at the end of a model build, the listener in init calls
     * scrollToBottomListener and resets it to false, so it must be set again before each setData
     * that should scroll.
     */
    var scrollToButtonAfterModelBuilt : Boolean = false
    /**
     * Hot subject with no replay: a subscriber to event only receives clicks that happen after it
     * subscribes, and every row listener below emits into this one subject.
     */
    private val eventSource = PublishSubject.create<Pair<ClickAction, ChatMessageDto>>()

    /**
     * Tags each emitted pair. The same action can come from different row kinds; for example,
     * ClickAvatar is sent by other-user image, text and i18n rows.
     */
    enum class ClickAction {
        LongClickText, LongClickImage, ClickAvatar, ClickImage
    }
    val event: Observable<Pair<ClickAction, ChatMessageDto>> = eventSource

    //should show name of author for every message
    var shouldShowNameOnOther: Boolean = false
    /**
     * Read only while buildModels runs, so a change takes effect on the next build. Type 2 system
     * rows ignore it and always hide the date, and type 3 rows use the room type instead.
     */
    var shouldShowDate: Boolean = true
    /**
     * Called from the model build listener after a finished build, not from buildModels itself;
     * the default does nothing.
     */
    var scrollToBottomListener: () -> Unit = {}
    /**
     * Held weakly so the controller does not keep the Activity alive; get() returns null once the
     * Activity has been collected, which is what checkContextIsNull reports.
     */
    private var mContext: WeakReference<Context> = WeakReference(context)
    /**
     * When true, the load-more row is the first model added in each build, ahead of every message,
     * and it is added even when data is null or empty.
     */
    var loadMore = false
    /**
     * Builds rows in list order. A missing Context is handled differently by type: type 5 skips
     * only that row, while types 2 and 4 return from the whole method. Example: items [text, type
     * 2, image] with the Activity collected yield only the text row, because the return ends the
     * loop before the image is reached.
     */
    override fun buildModels(data: List<ChatMessageItemModel>?) {
        loadMoreModel.addIf(loadMore, this)
        // This early return comes after the load-more row is added, so an empty list can still
        // show that single row.
        if (data.isNullOrEmpty()) {
            return
        }
        // A ConcurrentModificationException raised while the list is iterated is caught below;
        // rows added before it stay in this build.
        try {
            data.forEach { model ->
                val message = model.message
                if (message != null) {
                    when (message.type) {
                        // Type 1 builds image rows: the user's own images use
                        // ItemChatImageFromMeModel, and images from others use the aliased binding
                        // model.
                        1 -> {
                            if (message.isSelf()) {
                                ItemChatImageFromMeModel()
                                    .also { modelMine ->
                                        modelMine.idString(model.id)
                                        modelMine.setPhotoUrl(message.content)
                                        modelMine.setCreatedAt(message.createdAt)
                                        modelMine.setShouldShowDate(shouldShowDate)
                                        modelMine.setOnClickPhoto {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.ClickImage,
                                                    message
                                                )
                                            )
                                        }
                                        modelMine.setLongClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.LongClickImage,
                                                    message
                                                )
                                            )
                                            // Returning true reports the long click as consumed,
                                            // so no further long-click handling runs for this
                                            // view; every long-click listener here does the same.
                                            true
                                        }
                                        modelMine.setState(model.state)
                                        modelMine.addTo(this)
                                    }
                            } else {
                                ChatImageFromOtherModel()
                                    .also { modelNotMine ->
                                        modelNotMine.idString(model.id)
                                        modelNotMine.setMessage(message)
                                        modelNotMine.setShouldShowDate(shouldShowDate)
                                        // The sender's name is shown on other users' images only
                                        // in group chats.
                                        modelNotMine.setShouldShowName(model.isGroupChat)
                                        modelNotMine.setOnClickListenerSecondary {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.ClickAvatar,
                                                    message
                                                )
                                            )
                                        }
                                        modelNotMine.setClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.ClickImage,
                                                    message
                                                )
                                            )
                                        }
                                        // Read at build time, so a user who becomes admin gets the
                                        // long-click action only after the next rebuild; with no
                                        // current user, no long-click listener is set.
                                        val userMe = meRepository.currentUser
                                        // only admins get the long-click action on images
                                        if (null != userMe && userMe.isAdmin) {
                                            modelNotMine.setLongClickListener {
                                                eventSource.onNext(
                                                    Pair(
                                                        ClickAction.LongClickImage,
                                                        message
                                                    )
                                                )
                                                true
                                            }
                                        }
                                        modelNotMine.setState(model.state)
                                        modelNotMine.addTo(this)
                                    }
                            }
                        }
                        // Type 0 builds plain text rows, split by authorship in the same way as
                        // images.
                        0 -> {
                            if (message.isSelf()) {
                                ChatFromMeModel()
                                    .also { modelMine ->
                                        modelMine.setText(model.id)
                                        modelMine.setLongClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.LongClickText,
                                                    message
                                                )
                                            )
                                            true
                                        }
                                        modelMine.setMessage(message)
                                        modelMine.setShouldShowDate(shouldShowDate)
                                        modelMine.setState(model.state)
                                        modelMine.addTo(this)
                                    }
                            } else {
                                ChatContentOtherModel()
                                    .also { modelNotMine ->
                                        modelNotMine.setText(model.id)
                                        // In a one-to-one chat the avatar is hidden, but the click
                                        // listener below is still set.
                                        modelNotMine.setShowAvatar(model.isGroupChat)
                                        modelNotMine.setClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.ClickAvatar,
                                                    message
                                                )
                                            )
                                        }
                                        modelNotMine.setLongClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.LongClickText,
                                                    message
                                                )
                                            )
                                            true
                                        }
                                        // A null preview list is treated as empty. With no URLs,
                                        // time is hidden and the fixed position value is applied;
                                        // a single URL is enough to switch to showing time and the
                                        // preview images.
                                        val urls = model.previewUrlList
                                            ?: emptyList()
                                        if (urls.isEmpty()) {
                                            modelNotMine.setShowTime(false)
                                            modelNotMine.setPosition(126)
                                        } else {
                                            modelNotMine.setShowTime(true)
                                            modelNotMine.setImages(urls)
                                        }
                                        modelNotMine.setMessage(message)
                                        modelNotMine.setShouldShowDate(shouldShowDate)
                                        // The name flag here comes from message.adminBlocked, not
                                        // from whether the room is a group chat.
                                        modelNotMine.setShowName(message.adminBlocked)
                                        modelNotMine.setState(model.state)
                                        modelNotMine.addTo(this)
                                    }
                            }
                        }
                        // Type 5 builds localized rows only for messages from others, and only
                        // while a Context exists; the user's own type 5 messages, and rows met
                        // without a Context, are skipped while the loop goes on.
                        5 -> {
                            if (!message.isSelf() && !checkContextIsNull()) {
                                ItemChatI18nContentFromOtherModel()
                                    .also { modelI18n ->
                                        modelI18n.setKey(model.id)
                                        modelI18n.setHighlighted(false)
                                        modelI18n.setClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.ClickAvatar,
                                                    message
                                                )
                                            )
                                        }
                                        modelI18n.setLongClickListener {
                                            eventSource.onNext(
                                                Pair(
                                                    ClickAction.LongClickText,
                                                    message
                                                )
                                            )
                                            true
                                        }
                                        modelI18n.setBackgroundResource(126)
                                        modelI18n.setMessage(message)
                                        modelI18n.setShouldShowDate(shouldShowDate)
                                        // The callback is fed model.state, the same value other
                                        // rows pass to setState.
                                        modelI18n.setChatRoomCallback(model.state)
                                        // The context was checked before this row was built, so
                                        // requireNotNull does not throw here.
                                        modelI18n.setSpannableText(Combine.RichI18NDtoCombine(message.i18NDto, requireNotNull(mContext.get())))
                                        modelI18n.addTo(this)
                                    }
                            }
                        }
                        // Type 2 system rows resolve their content through StringResolver with the
                        // Activity Context. The copy leaves the original DTO untouched, and the
                        // date is always hidden.
                        2 -> {
                            if (!checkContextIsNull()) {
                                ChatSystemModel()
                                    .also { modelSystem ->
                                        modelSystem.withId(model.id)
                                        modelSystem.setMessage(message.copy(content = StringResolver.getLocalizedString(requireNotNull(mContext.get()), message.content)))
                                        modelSystem.setSystemMsgItem(model.systemMessageItemModel)
                                        modelSystem.setShouldShowDate(false)
                                        modelSystem.addTo(this)
                                    }
                            } else {
                                // This ends buildModels, not just this item, so no later item gets
                                // a row in this build.
                                return
                            }
                        }
                        // Type 3 system rows need no Context. Their content is replaced by
                        // systemMessageItemModel.content, and the date is shown only when the room
                        // type is CIRCLE.
                        3 -> {
                            ChatSystemModel()
                                .also { modelSystem ->
                                    modelSystem.withId(model.id)
                                    modelSystem.setMessage(message.copy(content = model.systemMessageItemModel.content))
                                    modelSystem.setSystemMsgItem(model.systemMessageItemModel)
                                    modelSystem.setShouldShowDate(type == RoomType.CIRCLE)
                                    modelSystem.addTo(this)
                                }
                        }

                        // 顯示gift
                        4 -> {
                            // Type 4 gift rows choose among four models by authorship and by group
                            // chat. Without a Context, the trailing else return ends the whole
                            // build, as in type 2.
                            if (!checkContextIsNull()) {
                                // if gift from me
                                if (message.isSelf()) {

                                    // Group gift rows set neither shouldShowDate nor a click
                                    // listener, unlike the single-chat gift rows.
                                    if (model.isGroupChat) {
                                        //GroupChatGiftFromMeModel
                                        GroupChatGiftFromMeModel()
                                            .also { groupGiftFromMeChat ->
                                                groupGiftFromMeChat.withId(model.id)
                                                groupGiftFromMeChat.setMessage(message)

                                                // The sender-side text from senderMsg is used when
                                                // present; otherwise the message's own i18NDto is
                                                // rendered.
                                                if(message.senderMsg == null){
                                                    groupGiftFromMeChat.setSpannableText(
                                                        Combine.RichI18NDtoCombine(message.i18NDto, requireNotNull(mContext.get()))
                                                    )
                                                } else {
                                                    groupGiftFromMeChat.setSpannableText(
                                                        Combine.RichI18NDtoCombine(message.senderMsg!!.i18NDto, requireNotNull(mContext.get())))
                                                }

                                                // Group gifts build their gradient from the
                                                // background alone, passing null for the border, so
                                                // a gift with only a background still gets a
                                                // gradient.
                                                if(message.gift?.background != null){
                                                    groupGiftFromMeChat.setGradientColor(
                                                        Combine.ColorInfoCombine(message.gift!!.background, null)
                                                    )
                                                }

                                                groupGiftFromMeChat.addTo(this)

                                            }

                                    } else {

                                        //ChatGiftFromMeModel
                                        ChatGiftFromMeModel()
                                            .also { modelGiftFromMe ->

                                                modelGiftFromMe.withId(model.id)
                                                modelGiftFromMe.setMessage(message)
                                                modelGiftFromMe.setShouldShowDate(shouldShowDate)

                                                if (message.senderMsg == null) {
                                                    modelGiftFromMe.setSpannableText(
                                                        Combine.RichI18NDtoCombine(
                                                            message.i18NDto,
                                                            requireNotNull(mContext.get())
                                                        )
                                                    )
                                                } else {
                                                    modelGiftFromMe.setSpannableText(
                                                        Combine.RichI18NDtoCombine(
                                                            message.senderMsg!!.i18NDto,
                                                            requireNotNull(mContext.get())
                                                        )
                                                    )
                                                }

                                                // Single-chat gifts get a gradient only when both
                                                // border and background are set; if either is
                                                // missing, the model keeps its default colors.
                                                if (message.gift?.border != null && message.gift?.background != null) {
                                                    modelGiftFromMe.setGradientColor(
                                                        Combine.ColorInfoCombine(
                                                            message.gift!!.background,
                                                            message.gift!!.border
                                                        )
                                                    )
                                                }

                                                modelGiftFromMe.addTo(this)
                                            }


                                    }

                                }
                                // gift from other
                                else {
                                    // if group chat
                                    if (model.isGroupChat) {
                                        GroupChatGiftFromOtherModel()
                                            .also { groupChatGiftFromOther ->
                                                groupChatGiftFromOther.setKey(model.id)
                                                groupChatGiftFromOther.setMessage(message)

                                                // The receiver-side text from receiverMsg is used
                                                // when present, mirroring the senderMsg choice for
                                                // the user's own gifts.
                                                if (message.receiverMsg == null) {
                                                    groupChatGiftFromOther.setSpannableText(
                                                        Combine.RichI18NDtoCombine(message.i18NDto, requireNotNull(mContext.get())))
                                                } else {
                                                    groupChatGiftFromOther.setSpannableText(
                                                        Combine.RichI18NDtoCombine(message.receiverMsg!!.i18NDto, requireNotNull(mContext.get())))
                                                }

                                                if(message.gift?.background != null){
                                                    groupChatGiftFromOther.setGradientColor(
                                                        Combine.ColorInfoCombine(message.gift!!.background, null)
                                                    )
                                                }

                                                groupChatGiftFromOther.addTo(this)
                                            }
                                    }
                                    // if single chat
                                    else {
                                        // show normal gift
                                        ChatGiftFromOtherModel()
                                            .also { modelGiftFromOther ->

                                                modelGiftFromOther.withId(model.id)
                                                modelGiftFromOther.setMessage(message)
                                                modelGiftFromOther.setShouldShowDate(shouldShowDate)

                                                if(message.receiverMsg == null){
                                                    modelGiftFromOther.setSpannableText(
                                                        Combine.RichI18NDtoCombine(message.i18NDto, requireNotNull(mContext.get())))
                                                } else {
                                                    modelGiftFromOther.setSpannableText(
                                                        Combine.RichI18NDtoCombine(message.receiverMsg!!.i18NDto, requireNotNull(mContext.get())))
                                                }

                                                if (!model.isGroupChat) {
                                                    if (message.gift?.border != null && message.gift?.background != null) {
                                                        modelGiftFromOther.setGradientColor(
                                                            Combine.ColorInfoCombine(
                                                                message.gift!!.background,
                                                                message.gift!!.border)
                                                        )
                                                    }
                                                }
                                                modelGiftFromOther.addTo(this)
                                            }
                                    }


                                }

                            } else return

                        }
                        else -> {
                            // other message types are not shown
                        }
                    }
                } else {
                    // A null message still produces a row: an own-image placeholder with an empty
                    // photo URL, the current time, and no click listeners, so the item keeps its
                    // slot in the list.
                    ItemChatImageFromMeModel()
                        .also { modelMine ->
                            modelMine.idString(model.id)
                            modelMine.setPhotoUrl("")
                            modelMine.setCreatedAt(Date())
                            modelMine.setShouldShowDate(shouldShowDate)
                            modelMine.addTo(this)
                        }
                }
            }
        }
        catch(e : ConcurrentModificationException) {
            // Logs a fixed Throwable rather than e. The rows built before the failure are what
            // this build shows.
            Log.logExceptionToCrashlytics( Throwable("chatMsgController buildModels fail concurrentModification"))
        }
    }

    /**
     * Assigned in init with the fixed id "load_more", so Epoxy treats it as the same row across
     * builds and diffs it instead of adding a new one.
     */
    lateinit var loadMoreModel: LoadMoreModel

    init {
        loadMoreModel = LoadMoreModel().apply { id("load_more") }
        // Runs after each completed model build. Resetting the flag limits it to one scroll per
        // request, even if more builds follow.
        addModelBuildListener {
            if (scrollToButtonAfterModelBuilt) {
                scrollToBottomListener.invoke()
                scrollToButtonAfterModelBuilt = false
            }
        }

    }

    /**
     * True once the weakly held Activity is gone. Rows that call requireNotNull on mContext.get()
     * check this first.
     */
    private fun checkContextIsNull(): Boolean {
        return mContext.get() == null
    }

    /**
     * Compares the author's id with the current user's id at call time. If both ids are null, for
     * example when there is no author and no current user, null == null is true and the message
     * counts as the user's own.
     */
    private fun ChatMessageDto.isSelf(): Boolean {
        return this.author?.id == meRepository.currentUser?.id
    }

    /**
     * Room kind fixed at construction; in this controller it only decides whether type 3 system
     * rows show a date.
     */
    enum class RoomType {
        CIRCLE,
        CHAT
    }
}
