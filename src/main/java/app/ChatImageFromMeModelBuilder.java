/*
 * Declares the chainable setters used to fill in the chat item model for an image sent by the
 * current user. Each one returns the builder so that calls can be chained, and
 * ItemChatImageFromMeModel implements every one of them.
 */
package app;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

import java.util.Date;

public interface ChatImageFromMeModelBuilder {
  ChatImageFromMeModelBuilder idString(@Nullable CharSequence key);

  ChatImageFromMeModelBuilder setShouldShowDate(Boolean shouldShowDate);

  ChatImageFromMeModelBuilder setLongClickListener(View.OnLongClickListener longClickEvent);

  ChatImageFromMeModelBuilder setState(ChatMessageItemModel.ChatMessageState state);

  ChatImageFromMeModelBuilder setOnClickPhoto(View.OnClickListener onClickPhoto);

  ChatImageFromMeModelBuilder setPhotoUrl(String photoUrl);

  ChatImageFromMeModelBuilder setCreatedAt(Date createdAt);
}
