/*
 * Fluent builder contract for message list models that need more than the basic fields. Alongside
 * message, date flag, long-click listener and state, it adds avatar, name and time visibility, a
 * position, a click listener and a list of image strings. It repeats the MessageModelBuilder
 * setters rather than extending that interface, so every setter returns this type for chaining.
 */
package app;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

import java.util.List;

public interface ExtendedMessageModelBuilder {
    ExtendedMessageModelBuilder setText(@Nullable CharSequence value);

    ExtendedMessageModelBuilder setMessage(ChatMessageDto message);

    ExtendedMessageModelBuilder setShouldShowDate(Boolean shouldShowDate);

    ExtendedMessageModelBuilder setLongClickListener(View.OnLongClickListener event);

    ExtendedMessageModelBuilder setState(ChatMessageItemModel.ChatMessageState state);

    ExtendedMessageModelBuilder setShowAvatar(Boolean value);

    ExtendedMessageModelBuilder setPosition(int value);

    ExtendedMessageModelBuilder setClickListener(View.OnClickListener listener);

    ExtendedMessageModelBuilder setShowName(Boolean value);

    ExtendedMessageModelBuilder setImages(List<String> images);

    ExtendedMessageModelBuilder setShowTime(Boolean showTime);
}
