/*
 * Holds the data for one chat row drawn with the item_chat_gift_from_other layout and feeds it to
 * Android data binding through Epoxy. Callers chain the setters, then call addTo, which also
 * records the model's state for later debug checks. Binding pushes all five variables, or, when
 * the view last showed a model of this class, only those that differ. equals and hashCode read the
 * same fields, and they judge listeners only by whether they are set.
 */
package app;

import com.privolor.waveradio.BR;
import com.privolor.waveradio.R;
import app.bindingadapters.BindingAdapters;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.privolor.waveradio.dto.message.ChatMessageDto;

public class ChatGiftFromOtherModel extends DataBindingEpoxyModel implements GeneratedModel<DataBindingEpoxyModel.DataBindingHolder>, ChatGiftFromOtherBuilder {
  /**
   * Optional hook run from handlePostBind; equals and hashCode see only whether it is null.
   */
  private OnModelBoundListener<ChatGiftFromOtherModel, DataBindingEpoxyModel.DataBindingHolder> boundListener;

  /**
   * Compared with its own equals, so a new but equal DTO causes no rebind.
   */
  private ChatMessageDto message;

  /**
   * Bound as longClickEvent, which is the name the layout must declare.
   */
  private View.OnLongClickListener longClickListener;

  /**
   * Boxed, so null is allowed; null and false count as different values.
   */
  private Boolean shouldShowDate;

  private BindingAdapters.ColorInfoCombine gradientColor;

  private BindingAdapters.RichI18NDtoCombine spannableText;

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.item_chat_gift_from_other;
  }

  /**
   * Listeners count only by presence. Example: equal message and colours but two different
   * non-null long-click lambdas give true, so Epoxy treats the row as unchanged.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ChatGiftFromOtherModel)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    ChatGiftFromOtherModel that = (ChatGiftFromOtherModel) o;
    if ((boundListener == null) != (that.boundListener == null)) {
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
    if (gradientColor != null ? !gradientColor.equals(that.gradientColor) : that.gradientColor != null) {
      return false;
    }
    if (spannableText != null ? !spannableText.equals(that.spannableText) : that.spannableText != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the fields in the order equals checks them, with each listener as 1 when set and 0 when
   * null.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (boundListener != null ? 1 : 0);
    result = 31 * 31 * 31 * 31 * result + (message != null ? message.hashCode() : 0);
    result = 31 * result + (longClickListener != null ? 1 : 0);
    result = 31 * result + (shouldShowDate != null ? shouldShowDate.hashCode() : 0);
    result = 31 * result + (gradientColor != null ? gradientColor.hashCode() : 0);
    result = 31 * result + (spannableText != null ? spannableText.hashCode() : 0);
    return result;
  }

  /**
   * Full bind: setVariable returns false when the layout lacks that variable, and each miss
   * throws, so a variable renamed in the layout fails on the first bind.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding) {
    if (!binding.setVariable(BR.message, message)) {
      throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.longClickEvent, longClickListener)) {
      throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.shouldShowDate, shouldShowDate)) {
      throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.gradientColor, gradientColor)) {
      throw new IllegalStateException("The attribute gradientColor was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
    if (!binding.setVariable(BR.spannableText, spannableText)) {
      throw new IllegalStateException("The attribute spannableText was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
    }
  }

  /**
   * Partial bind: a previous model of another class falls back to the full bind; otherwise each
   * field is pushed only if it differs, and the setVariable results are not checked.
   */
  @Override
  protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
    if (!(previousModel instanceof ChatGiftFromOtherModel)) {
      setDataBindingVariables(binding);
      return;
    }
    ChatGiftFromOtherModel that = (ChatGiftFromOtherModel) previousModel;
    if (message != null ? !message.equals(that.message) : that.message != null) {
      binding.setVariable(BR.message, message);
    }
    // Only a switch between null and non-null reaches the view; a different non-null listener is
    // not rebound.
    if ((longClickListener == null) != (that.longClickListener == null)) {
      binding.setVariable(BR.longClickEvent, longClickListener);
    }
    if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
      binding.setVariable(BR.shouldShowDate, shouldShowDate);
    }
    if (gradientColor != null ? !gradientColor.equals(that.gradientColor) : that.gradientColor != null) {
      binding.setVariable(BR.gradientColor, gradientColor);
    }
    if (spannableText != null ? !spannableText.equals(that.spannableText) : that.spannableText != null) {
      binding.setVariable(BR.spannableText, spannableText);
    }
  }

  @Override
  public void unbind(DataBindingEpoxyModel.DataBindingHolder holder) {
    super.unbind(holder);
  }

  /**
   * Calling onMutation first lets Epoxy reject a change to a model already added to a controller
   * before the field is overwritten.
   */
  @Override
  public ChatGiftFromOtherModel setGradientColor(BindingAdapters.ColorInfoCombine gradientColor) {
    onMutation();
    this.gradientColor = gradientColor;
    return this;
  }

  /**
   * Notifies boundListener when it is set, then confirms the bind itself did not change the model.
   */
  @Override
  public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder holder, int position) {
    if (boundListener != null) {
      boundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Confirms nothing altered the model since addTo; the check compares hash codes, so a field left
   * out of hashCode would escape it.
   */
  @Override
  public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder controller, DataBindingEpoxyModel.DataBindingHolder holder,
      int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public ChatGiftFromOtherModel id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ChatGiftFromOtherModel withId(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ChatGiftFromOtherModel setMessage(ChatMessageDto message) {
    onMutation();
    this.message = message;
    return this;
  }

  @Override
  public ChatGiftFromOtherModel setShouldShowDate(Boolean shouldShowDate) {
    onMutation();
    this.shouldShowDate = shouldShowDate;
    return this;
  }

  /**
   * Labels the listener by its binding variable name, longClickEvent.
   */
  @Override
  public String toString() {
    return "ItemChatGiftFromOtherBindingModel_{"
        + "message=" + message
        + ", longClickEvent=" + longClickListener
        + ", shouldShowDate=" + shouldShowDate
        + ", gradientColor=" + gradientColor
        + ", spannableText=" + spannableText
        + "}"
        + super.toString();
  }

  @Override
  public ChatGiftFromOtherModel setSpannableText(
      BindingAdapters.RichI18NDtoCombine spannableText) {
    onMutation();
    this.spannableText = spannableText;
    return this;
  }

  /**
   * addWithDebugValidation records the state at add time that handlePreBind and handlePostBind
   * compare against.
   */
  @Override
  public void addTo(EpoxyController modelCollector) {
    super.addTo(modelCollector);
    addWithDebugValidation(modelCollector);
  }

}
