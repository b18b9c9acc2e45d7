/*
 * Fluent setter contract that ChatFromMeModel implements, narrowing each return type to itself so
 * calls chain; setText is the only parameter marked nullable.
 */
package app;

import android.view.View;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

public interface MessageModelBuilder {
    MessageModelBuilder setText(@Nullable CharSequence value);

    MessageModelBuilder setMessage(ChatMessageDto message);

    MessageModelBuilder setShouldShowDate(Boolean shouldShowDate);

    MessageModelBuilder setLongClickListener(View.OnLongClickListener event);

    MessageModelBuilder setState(ChatMessageItemModel.ChatMessageState state);
}
