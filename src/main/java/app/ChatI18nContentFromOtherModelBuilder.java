package app;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

/**
 * Builder view of the i18n-content-from-other model. Each setter returns the builder so that calls
 * can be chained.
 */
public interface ChatI18nContentFromOtherModelBuilder {
  /**
   * The key is a CharSequence id and may be null.
   */
  ChatI18nContentFromOtherModelBuilder idString(@Nullable CharSequence key);

  ChatI18nContentFromOtherModelBuilder setMessage(ChatMessageDto message);

  ChatI18nContentFromOtherModelBuilder setShouldShowDate(Boolean shouldShowDate);

  ChatI18nContentFromOtherModelBuilder setLongClickListener(View.OnLongClickListener longClickEvent);

  ChatI18nContentFromOtherModelBuilder setState(ChatMessageItemModel.ChatMessageState state);

  ChatI18nContentFromOtherModelBuilder setShouldShowName(Boolean shouldShowName);

  ChatI18nContentFromOtherModelBuilder setClickListener(View.OnClickListener clickEvent);

  /**
   * A second click listener, separate from the one passed to setClickListener.
   */
  ChatI18nContentFromOtherModelBuilder setOnClickListenerSecondary(View.OnClickListener onClickListenerSecondary);
}
