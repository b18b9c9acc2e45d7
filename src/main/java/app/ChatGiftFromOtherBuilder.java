/*
 * Each setter returns a ChatGiftFromOtherBuilder, so a chat row's id, message, date flag,
 * spannable text and gradient colour can be set in one chained expression.
 */
package app;

import app.bindingadapters.BindingAdapters.ColorInfoCombine;
import app.bindingadapters.BindingAdapters.RichI18NDtoCombine;

import androidx.annotation.Nullable;

import com.privolor.waveradio.dto.message.ChatMessageDto;

public interface ChatGiftFromOtherBuilder {
    /**
     * The id may be null.
     */
    ChatGiftFromOtherBuilder withId(@Nullable CharSequence id);

    ChatGiftFromOtherBuilder setMessage(ChatMessageDto message);

    ChatGiftFromOtherBuilder setShouldShowDate(Boolean shouldShowDate);

    ChatGiftFromOtherBuilder setSpannableText(RichI18NDtoCombine spannableText);

    ChatGiftFromOtherBuilder setGradientColor(ColorInfoCombine gradientColor);
}
