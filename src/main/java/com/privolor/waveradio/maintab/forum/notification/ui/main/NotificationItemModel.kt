/*
 * Epoxy model that binds one forum notification into the forum_notification_item_model layout. On
 * bind, a click on the row sends this notification to launchForumPostSubject. The background,
 * content, summary, icon, time and thumbnail are then filled from the notification, and an
 * unreadCount above zero selects the highlighted styles. The content is HTML-escaped, wrapped in a
 * coloured font tag, appended to the localized action string and parsed as HTML.
 */
package com.privolor.waveradio.maintab.forum.notification.ui.main

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.bindingadapters.StringResolver
import app.di.ImageLoader
import app.util.ImageOptions
import app.util.DateFormatter
import app.util.getFormattedString
import com.airbnb.epoxy.EpoxyModel
import com.privolor.waveradio.R
import com.privolor.waveradio.dto.forum.ForumContentType
import com.privolor.waveradio.dto.forum.ForumNotificationCategory
import com.privolor.waveradio.dto.forum.NotificationDto
import io.reactivex.subjects.PublishSubject

@StabilityInferred(parameters = 0)
open class NotificationItemModel(private val notification: NotificationDto, private val launchForumPostSubject: PublishSubject<NotificationDto>) : EpoxyModel<View>() {
    override fun getDefaultLayout() = R.layout.forum_notification_item_model

    override fun bind(view: View) {
        super.bind(view)
        view.setOnClickListener { launchForumPostSubject.onNext(notification) }

        // Only unread rows get the highlight colour; read rows get the layout's default background back.
        if(notification.unreadCount > 0) {
            view.findViewById<View>(R.id.containerItem)!!.setBackgroundColor(
                    ContextCompat.getColor(view.context, R.color.notificationContainerBg))
        } else {
            view.findViewById<View>(R.id.containerItem)!!.setBackgroundResource(R.color.pages_dark_background)
        }

        // The same unread test gives unread notifications a different font colour for their quoted
        // content than read ones.
        val contentColor = if(notification.unreadCount > 0) "#00ADAD" else "#eeeeee"
        // htmlEncode escapes the content before it goes into the markup, so characters such as <
        // or & in user text show literally and are not parsed as tags by Html.fromHtml. The
        // leading space separates the quote from the action text.
        val content = " <font color=\"${contentColor}\">「${TextUtils.htmlEncode(notification.content.toString())}」</font>"

        view.findViewById<TextView>(R.id.txtContent)!!.text = Html.fromHtml(StringResolver.getLocalizedString(view.context, notification.i18nAction.key) + content)

        val txtNewNoticeSummary: TextView = view.findViewById(R.id.txtNewNoticeSummary)!!
        val ivNoticeType: ImageView = view.findViewById(R.id.ivNoticeType)!!
        // Gift notifications get the gift summary string and icon, and every other category falls
        // back to the reply ones. Both strings receive unreadCount as text, so 3 becomes "3".
        if(notification.category == ForumNotificationCategory.Gift){
            txtNewNoticeSummary.text = view.context.getFormattedString("forum_noticepage_notice_gift", notification.unreadCount.toString())
            ivNoticeType.setImageResource(R.drawable.ic_notice_received_green)
        } else {
            txtNewNoticeSummary.text = view.context.getFormattedString("forum_noticepage_notice_newreply", notification.unreadCount.toString())
            ivNoticeType.setImageResource(R.drawable.ic_notice_replied_blue)
        }

        view.findViewById<TextView>(R.id.txtTime)!!.text = DateFormatter.formatDate(notification.updatedAt, view.context)

        val ivPostImage: ImageView = view.findViewById(R.id.ivPostImage)!!

        // A thumbnail is shown only for the two image article types, and only when at least one
        // image is present; the first image is used. The early return keeps the view visible.
        // Every other path reaches the GONE line, which also hides a thumbnail left over when
        // Epoxy reuses this view for another notification.
        if (notification.type == ForumContentType.ImageArticle
                || notification.type == ForumContentType.ImageI18NArticle) {
            val images = notification.images
            if (!images.isNullOrEmpty()) {
                ivPostImage.visibility = View.VISIBLE
                ImageLoader.with(view)
                        .load(images[0].lowOrHigher())
                        .placeholder(R.drawable.alt_pattern)
                        .error(R.drawable.alt_pattern)
                        .apply(ImageOptions.smallRoundedOptions)
                        .into(ivPostImage)
                return
            }
        }
        ivPostImage.visibility = View.GONE
    }
}
