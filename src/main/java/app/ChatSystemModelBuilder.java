/*
 * Declares the chainable setters used to fill in a system message row model, each returning the
 * builder for further calls.
 */
package app;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.SystemMessageItemModel;

public interface ChatSystemModelBuilder {
    ChatSystemModelBuilder withId(@Nullable CharSequence id);

    ChatSystemModelBuilder setMessage(ChatMessageDto message);

    ChatSystemModelBuilder setShouldShowDate(Boolean shouldShowDate);

    ChatSystemModelBuilder setSystemMsgItem(SystemMessageItemModel systemMsgItem);
}
