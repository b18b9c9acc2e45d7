/*
 * An Epoxy list model that binds one chat message, its long-click listener, a date flag and a
 * ChatMessageState into a data-binding layout. Values arrive through the fluent
 * MessageModelBuilder setters, each of which calls onMutation before storing. addTo registers the
 * model with a controller, and Epoxy then calls handlePreBind, one of the setDataBindingVariables
 * overloads, and handlePostBind. equals and hashCode decide when the list treats the item as
 * changed, and the diffing overload of setDataBindingVariables uses the same comparisons to push
 * only the changed values into a reused binding.
 */
package app;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

public class ChatFromMeModel extends DataBindingEpoxyModel implements com.airbnb.epoxy.GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, MessageModelBuilder {
  /**
   * Optional hook that runs after each bind; equals and hashCode only look at whether it is set.
   */
  private com.airbnb.epoxy.OnModelBoundListener<ChatFromMeModel, DataBindingEpoxyModel.DataBindingHolder> boundCallback;
  private ChatMessageDto message;
  private View.OnLongClickListener longClickListener;
  /**
   * Boxed, so null stays distinct from false and is compared as a value of its own in equals and
   * hashCode.
   */
  private Boolean shouldShowDate;
  private ChatMessageItemModel.ChatMessageState state;

  @Override
  public void addTo(com.airbnb.epoxy.EpoxyController holder) {
    super.addTo(holder);
    // Registers the model with the controller and, when debug validation is on, records the
    // model's hash so the pre- and post-bind checks can detect later mutation.
    addWithDebugValidation(holder);
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return 2131558656;
  }

  /**
   * Listeners are compared by presence only, so two models that differ only in which listener they
   * hold are equal and are not rebound. message, shouldShowDate and state use their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ChatFromMeModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ChatFromMeModel that = (ChatFromMeModel) o;
    if ((boundCallback == null) != (that.boundCallback == null)) {
      return false;
    }
    if (message != null ? !message.equals(that.message) : that.message != null) {
      return false;
    }
    if ((longClickListener == null) != (that.longClickListener == null)) {
      return false;
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      return false;
    }
    return state != null ? state.equals(that.state) : that.state == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds only 1 or 0 for presence, which keeps the hashes of equal
    // models equal.
    result = 31 * result + (boundCallback != null ? 1 : 0);
    // multiplier is 31^4
    result = 31 * 31 * 31 * 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (longClickListener == null ? 0 : 1);
    result = 31 * result + (shouldShowDate != null ? shouldShowDate.hashCode() : 0);
    result = 31 * result + (state != null ? state.hashCode() : 0);
    return result;
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    // setVariable returns false when the layout declares no variable with that id, so a layout
    // mismatch fails at once instead of binding silently.
    if (!binding.setVariable(8, message)) {
      throw new IllegalStateException("The attribute message was defined in your data binding "
          + "model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in "
          + "the layout.");
    }
    if (!binding.setVariable(6, longClickListener)) {
      throw new IllegalStateException("The attribute longClickEvent was defined in your data "
          + "binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not "
          + "found in the layout.");
    }
    if (!binding.setVariable(13, shouldShowDate)) {
      throw new IllegalStateException("The attribute shouldShowDate was defined in your data "
          + "binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not "
          + "found in the layout.");
    }
    if (!binding.setVariable(16, state)) {
      throw new IllegalStateException("The attribute state was defined in your data binding model "
          + "(com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the "
          + "layout.");
    }
  }

  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previouslyBoundModel) {
    // A previous model of another type gives nothing to diff against, so every variable is set.
    if (!(previouslyBoundModel instanceof ChatFromMeModel)) {
      setDataBindingVariables(binding);
      return;
    }
    ChatFromMeModel that = (ChatFromMeModel) previouslyBoundModel;
    // Only fields that differ from the previous model are pushed. The listener is again judged by
    // presence alone, matching equals.
    if (message != null ? !message.equals(that.message) : that.message != null) {
      binding.setVariable(8, message);
    }
    if ((longClickListener == null) != (that.longClickListener == null)) {
      binding.setVariable(6, longClickListener);
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      binding.setVariable(13, shouldShowDate);
    }
    if (state != null ? !state.equals(that.state) : that.state != null) {
      binding.setVariable(16, state);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // Copied to a local before the null check and the call.
    com.airbnb.epoxy.OnModelBoundListener<ChatFromMeModel, DataBindingEpoxyModel.DataBindingHolder> boundCallback = this.boundCallback;
    if (boundCallback != null) {
      boundCallback.onModelBound(this, holder, position);
    }
    // Runs after the callback, so a callback that mutates the model is caught here.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder diffHelper, DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    // Fails if a setter changed the model between addTo and binding, because the hash recorded at
    // addTo would no longer match.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ChatFromMeModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatFromMeModel setText(@Nullable CharSequence text) {
    super.id(text);
    return this;
  }

  @Override
  public ChatFromMeModel setLongClickListener(View.OnLongClickListener longClickListener) {
    // onMutation runs before the assignment so Epoxy can detect a change to a model that has
    // already been added.
    onMutation();
    this.longClickListener = longClickListener;
    return this;
  }

  @Override
  public ChatFromMeModel setMessage(ChatMessageDto message) {
    onMutation();
    this.message = message;
    return this;
  }

  @Override
  public ChatFromMeModel setShouldShowDate(Boolean shouldShowDate) {
    onMutation();
    this.shouldShowDate = shouldShowDate;
    return this;
  }

  @Override
  public String toString() {
    return "ItemChatContentFromMeBindingModel_{"
        + "message=" + message
        + ", longClickEvent=" + longClickListener
        + ", shouldShowDate=" + shouldShowDate
        + ", state=" + state
        + "}" + super.toString();
  }

  @Override
  public ChatFromMeModel setState(ChatMessageItemModel.ChatMessageState state) {
    onMutation();
    this.state = state;
    return this;
  }
}
