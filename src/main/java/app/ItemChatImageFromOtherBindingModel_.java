/*
 * Describes one chat row that shows an image message from another participant, as an Epoxy
 * data-binding model. Callers chain the setters to fill in the message, display flags, state and
 * click listeners, then add the model to an EpoxyController. On bind, the values go into the
 * layout's binding variables, either all at once or only those that differ from the previously
 * bound model. equals and hashCode look only at whether each listener is present, so rebuilding a
 * row with fresh listener objects does not count as a change. Each setter reports the mutation to
 * the base class, and the pre-bind and post-bind hooks check that the model was not altered after
 * it was added.
 */
package app;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel.ChatMessageState;

public class ItemChatImageFromOtherBindingModel_ extends DataBindingEpoxyModel implements ItemChatImageFromOtherBindingModelBuilder, com.airbnb.epoxy.GeneratedModel<DataBindingEpoxyModel.DataBindingHolder> {
    /**
     * Optional callback that handlePostBind runs after each bind; equals and hashCode only see
     * whether it is set.
     */
    private com.airbnb.epoxy.OnModelBoundListener<ItemChatImageFromOtherBindingModel_, DataBindingEpoxyModel.DataBindingHolder> _epoxyGeneratedModelCallback;
    private ChatMessageDto message;
    /**
     * Set through setOnClickListenerSecondary.
     */
    private View.OnClickListener onClickAvatar;
    /**
     * Set through setClickListener.
     */
    private View.OnClickListener onClickPhoto;
    /**
     * Boxed, so it may be null; a null is passed to the binding as is and is equal only to another
     * null.
     */
    private Boolean shouldShowName;
    private Boolean shouldShowDate;
    /**
     * Set through setLongClickListener.
     */
    private View.OnLongClickListener longClickEvent;
    private ChatMessageState state;

    @Override
    public void addTo(com.airbnb.epoxy.EpoxyController modelCollector) {
        super.addTo(modelCollector);
        // Follows the base add with the base class's debug validation of the newly added model.
        addWithDebugValidation(modelCollector);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ItemChatImageFromOtherBindingModel_)) return false;
        // Base fields such as the id are compared before any field of this class.
        if (!super.equals(o)) return false;
        ItemChatImageFromOtherBindingModel_ that = (ItemChatImageFromOtherBindingModel_) o;
        // Listener fields compare by null-ness only, so two different non-null listeners are
        // equal; for example, a new lambda built on each rebuild does not make the row look
        // changed.
        if ((_epoxyGeneratedModelCallback == null) != (that._epoxyGeneratedModelCallback == null)) {
            return false;
        }
        // Data fields use their own equals, with null equal only to null.
        if (message != null ? !message.equals(that.message) : that.message != null) {
            return false;
        }
        if ((onClickAvatar == null) != (that.onClickAvatar == null)) {
            return false;
        }
        if ((onClickPhoto == null) != (that.onClickPhoto == null)) {
            return false;
        }
        if (shouldShowName != null ? !shouldShowName.equals(that.shouldShowName) : that.shouldShowName != null) {
            return false;
        }
        if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
            return false;
        }
        if ((longClickEvent == null) != (that.longClickEvent == null)) {
            return false;
        }
        if (state != null ? !state.equals(that.state) : that.state != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each term mirrors equals: listeners add 1 or 0 and data fields add their own hashCode,
        // so models that are equal always hash the same.
        result = 31 * result + (_epoxyGeneratedModelCallback != null ? 1 : 0);
        result = 31 * 31 * 31 * result; // three always-empty slots
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (onClickAvatar != null ? 1 : 0);
        result = 31 * result + (onClickPhoto != null ? 1 : 0);
        result = 31 * result + (shouldShowName != null ? shouldShowName.hashCode() : 0);
        result = 31 * result + (shouldShowDate != null ? shouldShowDate.hashCode() : 0);
        result = 31 * result + (longClickEvent != null ? 1 : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Layout resource inflated for this model; its binding must declare every variable set
        // below, or setDataBindingVariables throws.
        return 2131558665;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding dataBinding) {
        // setVariable returns false when the layout has no variable with the given id, and each
        // such failure becomes an IllegalStateException naming the attribute. A layout missing any
        // of the seven variables therefore fails on its first full bind.
        if (!dataBinding.setVariable(8, message)) {
            throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!dataBinding.setVariable(9, onClickAvatar)) {
            throw new IllegalStateException("The attribute onClickAvatar was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!dataBinding.setVariable(10, onClickPhoto)) {
            throw new IllegalStateException("The attribute onClickPhoto was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!dataBinding.setVariable(14, shouldShowName)) {
            throw new IllegalStateException("The attribute shouldShowName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!dataBinding.setVariable(13, shouldShowDate)) {
            throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!dataBinding.setVariable(6, longClickEvent)) {
            throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
        if (!dataBinding.setVariable(16, state)) {
            throw new IllegalStateException("The attribute state was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding dataBinding, EpoxyModel boundModel) {
        // Without a previous model of this class to compare against, every variable is set.
        if (!(boundModel instanceof ItemChatImageFromOtherBindingModel_)) {
            setDataBindingVariables(dataBinding);
            return;
        }
        ItemChatImageFromOtherBindingModel_ that = (ItemChatImageFromOtherBindingModel_) boundModel;
        // Only values that differ from the previously bound model are written; unlike the full
        // bind, the setVariable results are not checked here.
        if (message != null ? !message.equals(that.message) : that.message != null) {
            dataBinding.setVariable(8, message);
        }
        // Listeners use the same null-ness test as equals, so a listener is set again only when it
        // appears or disappears.
        if ((onClickAvatar == null) != (that.onClickAvatar == null)) {
            dataBinding.setVariable(9, onClickAvatar);
        }
        if ((onClickPhoto == null) != (that.onClickPhoto == null)) {
            dataBinding.setVariable(10, onClickPhoto);
        }
        if (shouldShowName != null ? !shouldShowName.equals(that.shouldShowName) : that.shouldShowName != null) {
            dataBinding.setVariable(14, shouldShowName);
        }
        if (shouldShowDate != null ? !shouldShowDate.equals(that.shouldShowDate) : that.shouldShowDate != null) {
            dataBinding.setVariable(13, shouldShowDate);
        }
        if ((longClickEvent == null) != (that.longClickEvent == null)) {
            dataBinding.setVariable(6, longClickEvent);
        }
        if (state != null ? !state.equals(that.state) : that.state != null) {
            dataBinding.setVariable(16, state);
        }
    }

    @Override
    public void unbind(DataBindingEpoxyModel.DataBindingHolder dataBinding) {
        super.unbind(dataBinding);
    }

    @Override
    public void handlePostBind(DataBindingEpoxyModel.DataBindingHolder object, int position) {
        // The bound callback runs first, then the check that the model's state still matches the
        // state it had when added.
        if (_epoxyGeneratedModelCallback != null) {
            _epoxyGeneratedModelCallback.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(com.airbnb.epoxy.EpoxyViewHolder holder, DataBindingEpoxyModel.DataBindingHolder object,
            int position) {
        // Fails if a setter was called after the model was added and before binding.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ idString(@Nullable CharSequence id) {
        // Uses the CharSequence overload of id from the base class.
        super.id(id);
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setLongClickListener(View.OnLongClickListener longClickEvent) {
        // Called before each assignment so the base class can detect changes made after the model
        // was added.
        this.onMutation();
        this.longClickEvent = longClickEvent;
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setMessage(ChatMessageDto message) {
        this.onMutation();
        this.message = message;
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setOnClickListenerSecondary(
            View.OnClickListener onClickAvatar) {
        // The avatar listener is set through the secondary-listener setter.
        this.onMutation();
        this.onClickAvatar = onClickAvatar;
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setClickListener(View.OnClickListener onClickPhoto) {
        // The photo listener is set through the main click setter.
        this.onMutation();
        this.onClickPhoto = onClickPhoto;
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setShouldShowDate(Boolean shouldShowDate) {
        this.onMutation();
        this.shouldShowDate = shouldShowDate;
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setShouldShowName(Boolean shouldShowName) {
        this.onMutation();
        this.shouldShowName = shouldShowName;
        return this;
    }

    @Override
    public ItemChatImageFromOtherBindingModel_ setState(ChatMessageState state) {
        this.onMutation();
        this.state = state;
        return this;
    }

    @Override
    public String toString() {
        // Listeners print through their own toString, followed by the base class's string.
        return "ItemChatImageFromOtherBindingModel_{" +
                "message=" + message +
                ", onClickAvatar=" + onClickAvatar +
                ", onClickPhoto=" + onClickPhoto +
                ", shouldShowName=" + shouldShowName +
                ", shouldShowDate=" + shouldShowDate +
                ", longClickEvent=" + longClickEvent +
                ", state=" + state +
                "}" + super.toString();
    }
}
