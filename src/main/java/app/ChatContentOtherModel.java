/*
 * Holds the data for one chat row and hands it to a data-binding layout through Epoxy. Callers
 * fill the fields with the chainable setters, each of which calls onMutation first, and then addTo
 * registers the model with an EpoxyController. Epoxy uses equals and hashCode, built from the same
 * fields, to decide whether a row changed. It then binds either every variable or, when the
 * previous model is of this class, only the ones that differ. handlePreBind and handlePostBind
 * check that no setter ran between adding and binding, or during the bind itself.
 */
package app;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.DataBindingEpoxyModel;
import com.airbnb.epoxy.DataBindingEpoxyModel.DataBindingHolder;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.privolor.waveradio.dto.message.ChatMessageDto;
import com.privolor.waveradio.message.chatroom.ChatMessageItemModel;

import java.util.List;

/**
 * Setters return this class rather than the interface type, so a chain keeps access to id(long)
 * and the other overrides here.
 */
public class ChatContentOtherModel extends DataBindingEpoxyModel
        implements GeneratedModel<DataBindingHolder>, ExtendedMessageModelBuilder {
    /**
     * Optional hook called from handlePostBind after each bind; equals and hashCode look only at
     * whether it is null, not at which listener it is.
     */
    private OnModelBoundListener<app.ChatContentOtherModel, DataBindingHolder> modelBoundListener;
    /**
     * Bound as variable id 16 and compared with its own equals, so two models with equal states
     * count as unchanged.
     */
    private ChatMessageItemModel.ChatMessageState state;

    /**
     * Like every field setter here, calls onMutation() before storing the value, so a change made after the
     * model was added to the controller can be detected.
     */
    @Override
    public ChatContentOtherModel setState(
            ChatMessageItemModel.ChatMessageState state
    ) {
        this.onMutation();
        this.state = state;
        return this;
    }

    private ChatMessageDto message;
    /**
     * Boxed Boolean, so null is treated as different from false, both in equals and in partial
     * rebinds.
     */
    private Boolean adminBlocked;
    /**
     * Click handlers are compared and hashed only by presence, so a new listener instance
     * replacing an old one does not by itself make the row look changed.
     */
    private View.OnClickListener clickEvent;
    private View.OnLongClickListener longClickEvent;
    private Boolean shouldShowName;
    private Boolean shouldShowDate;
    /**
     * Written by setImages and compared with List.equals, so order matters: [a, b] and [b, a]
     * differ and cause a rebind of variable id 12.
     */
    private List<String> preViewUrlList;
    private Boolean enableAutoLink;
    /**
     * A primitive, so it starts at 0, needs no null checks and is boxed when passed to setVariable
     * under id 7.
     */
    private int marginEndDp;

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // Resource id of the layout this model inflates; every variable id used in
        // setDataBindingVariables must exist as a data variable in it.
        return 2131558657;
    }

    @Override
    public boolean equals(Object object) {
        // Identity comes first, then type, then the base model's fields such as the id; only after
        // all three pass are this class's fields compared.
        if(object == this) {
            return true;
        } else if(!(object instanceof app.ChatContentOtherModel)) {
            return false;
        } else if(!super.equals(object)) {
            return false;
        } else {
            app.ChatContentOtherModel that = (app.ChatContentOtherModel)object;
            if((this.modelBoundListener == null) != (that.modelBoundListener == null)) {
                return false;
            } else {
                Object value;
                // Each nullable field follows the same rule: both null is equal, exactly one null
                // is unequal, and otherwise this side's equals decides. For example, message null
                // here and non-null there returns false in the else branch.
                if(this.message != null) {
                    value = this.message;
                    if(!((ChatMessageDto)value).equals(that.message)) {
                        return false;
                    }
                } else if(that.message != null) {
                    return false;
                }

                if(this.adminBlocked != null) {
                    value = this.adminBlocked;
                    if(!((Boolean)value).equals(that.adminBlocked)) {
                        return false;
                    }
                } else if(that.adminBlocked != null) {
                    return false;
                }

                // Only the presence of each listener is compared, matching hashCode, which adds 1
                // or 0 for them.
                if((this.clickEvent == null) != (that.clickEvent == null)) {
                    return false;
                } else if((this.longClickEvent == null) != (that.longClickEvent == null)) {
                    return false;
                } else {
                    if(this.shouldShowName != null) {
                        value = this.shouldShowName;
                        if(!((Boolean)value).equals(that.shouldShowName)) {
                            return false;
                        }
                    } else if(that.shouldShowName != null) {
                        return false;
                    }

                    if(this.shouldShowDate != null) {
                        value = this.shouldShowDate;
                        if(!((Boolean)value).equals(that.shouldShowDate)) {
                            return false;
                        }
                    } else if(that.shouldShowDate != null) {
                        return false;
                    }

                    if(this.state != null) {
                        if(!this.state.equals(that.state)) {
                            return false;
                        }
                    } else if(that.state != null) {
                        return false;
                    }

                    if(this.preViewUrlList != null) {
                        if(!this.preViewUrlList.equals(that.preViewUrlList)) {
                            return false;
                        }
                    } else if(that.preViewUrlList != null) {
                        return false;
                    }

                    if(this.enableAutoLink != null) {
                        if(!this.enableAutoLink.equals(that.enableAutoLink)) {
                            return false;
                        }
                    } else if(that.enableAutoLink != null) {
                        return false;
                    }

                    // Last check; every earlier mismatch has already returned false, so reaching
                    // here means only marginEndDp can still differ.
                    return this.marginEndDp == that.marginEndDp;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, in the same order, so equal models always
        // get equal hashes; int overflow simply wraps.
        int result = super.hashCode();
        result = 31 * result + (this.modelBoundListener != null?1:0);
        // 923521 is 31*31*31*31, so the running result is scaled by four factors of 31 at this
        // step instead of one.
        result = 923521 * result + (this.message != null?this.message.hashCode():0);
        result = 31 * result + (this.adminBlocked != null?this.adminBlocked.hashCode():0);
        result = 31 * result + (this.clickEvent != null?1:0);
        result = 31 * result + (this.longClickEvent != null?1:0);
        result = 31 * result + (this.shouldShowName != null?this.shouldShowName.hashCode():0);
        result = 31 * result + (this.shouldShowDate != null?this.shouldShowDate.hashCode():0);
        result = 31 * result + (this.state != null?this.state.hashCode():0);
        result = 31 * result + (this.preViewUrlList != null?this.preViewUrlList.hashCode():0);
        result = 31 * result + (this.enableAutoLink != null?this.enableAutoLink.hashCode():0);
        result = 31 * result + this.marginEndDp;
        return result;
    }

    @Override
    protected void setDataBindingVariables(ViewDataBinding binding) {
        // Pushes all ten values in a fixed order. setVariable returns false when the layout has no
        // variable with that id; the first such failure throws, leaving any variables before it
        // already set.
        if(!binding.setVariable(8, this.message)) {
            throw new IllegalStateException("The attribute message was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(1, this.adminBlocked)) {
            throw new IllegalStateException("The attribute adminBlocked was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(2, this.clickEvent)) {
            throw new IllegalStateException("The attribute clickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(6, this.longClickEvent)) {
            throw new IllegalStateException("The attribute longClickEvent was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(14, this.shouldShowName)) {
            throw new IllegalStateException("The attribute shouldShowName was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(13, this.shouldShowDate)) {
            throw new IllegalStateException("The attribute shouldShowDate was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(16, this.state)) {
            throw new IllegalStateException("The attribute state was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(12, this.preViewUrlList)) {
            throw new IllegalStateException("The attribute preViewUrlList was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(4, this.enableAutoLink)) {
            throw new IllegalStateException("The attribute enableAutoLink was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        } else if(!binding.setVariable(7, this.marginEndDp)) {
            throw new IllegalStateException("The attribute marginEndDp was defined in your data binding model (com.airbnb.epoxy.DataBindingEpoxyModel) but a data variable of that name was not found in the layout.");
        }
    }

    /**
     * Partial rebind. When the previous model is of the same class, only fields that differ are
     * pushed again. Any other previous model falls back to a full bind through setDataBindingVariables(binding).
     */
    @Override
    protected void setDataBindingVariables(ViewDataBinding binding, EpoxyModel previousModel) {
        // instanceof is false for null, so a missing previous model also takes the full-bind path.
        if(!(previousModel instanceof app.ChatContentOtherModel)) {
            this.setDataBindingVariables(binding);
        } else {
            app.ChatContentOtherModel that = (app.ChatContentOtherModel)previousModel;
            // Same null rules as equals: a value is pushed only when it differs from the previous
            // model's, including a change to or from null. If message is equal on both, variable
            // id 8 is left as it was bound before.
            if(this.message != null) {
                if(!this.message.equals(that.message)) {
                    binding.setVariable(8, this.message);
                }
            } else if(that.message != null) {
                binding.setVariable(8, this.message);
            }

            if(this.adminBlocked != null) {
                if(!this.adminBlocked.equals(that.adminBlocked)) {
                    binding.setVariable(1, this.adminBlocked);
                }
            } else if(that.adminBlocked != null) {
                binding.setVariable(1, this.adminBlocked);
            }

            // Listeners are pushed only when their presence changes, matching equals; replacing
            // one non-null listener with another pushes nothing here.
            if((this.clickEvent == null) != (that.clickEvent == null)) {
                binding.setVariable(2, this.clickEvent);
            }

            if((this.longClickEvent == null) != (that.longClickEvent == null)) {
                binding.setVariable(6, this.longClickEvent);
            }

            if(this.shouldShowName != null) {
                if(!this.shouldShowName.equals(that.shouldShowName)) {
                    binding.setVariable(14, this.shouldShowName);
                }
            } else if(that.shouldShowName != null) {
                binding.setVariable(14, this.shouldShowName);
            }

            if(this.shouldShowDate != null) {
                if(!this.shouldShowDate.equals(that.shouldShowDate)) {
                    binding.setVariable(13, this.shouldShowDate);
                }
            } else if(that.shouldShowDate != null) {
                binding.setVariable(13, this.shouldShowDate);
            }

            if(this.state != null) {
                if(!this.state.equals(that.state)) {
                    binding.setVariable(16, this.state);
                }
            } else if(that.state != null) {
                binding.setVariable(16, this.state);
            }

            if(this.preViewUrlList != null) {
                if(!this.preViewUrlList.equals(that.preViewUrlList)) {
                    binding.setVariable(12, this.preViewUrlList);
                }
            } else if(that.preViewUrlList != null) {
                binding.setVariable(12, this.preViewUrlList);
            }

            if(this.enableAutoLink != null) {
                if(!this.enableAutoLink.equals(that.enableAutoLink)) {
                    binding.setVariable(4, this.enableAutoLink);
                }
            } else if(that.enableAutoLink != null) {
                binding.setVariable(4, this.enableAutoLink);
            }

            // Plain int comparison; for example, previous 8 and now 12 pushes 12, while equal
            // values push nothing.
            if(this.marginEndDp != that.marginEndDp) {
                binding.setVariable(7, this.marginEndDp);
            }

        }
    }

    @Override
    public void unbind(DataBindingHolder holder) {
        // Adds nothing to the superclass unbind; no field here is cleared when the view is
        // unbound.
        super.unbind(holder);

    }

    @Override
    public app.ChatContentOtherModel setShowName(Boolean adminBlocked) {
        // Stores the argument in adminBlocked, which setDataBindingVariables binds as variable id
        // 1.
        this.onMutation();
        this.adminBlocked = adminBlocked;
        return this;
    }

    @Override
    public app.ChatContentOtherModel setClickListener(View.OnClickListener clickEvent) {
        // Stores the click handler; in a partial rebind, only a change between null and non-null
        // reaches the binding.
        this.onMutation();
        this.clickEvent = clickEvent;
        return this;
    }

    @Override
    public app.ChatContentOtherModel setShowTime(Boolean enableAutoLink) {
        // Stores the argument in enableAutoLink, bound as variable id 4.
        this.onMutation();
        this.enableAutoLink = enableAutoLink;
        return this;
    }

    /**
     * Runs the optional bound listener, then validateStateHasNotChangedSinceAdded checks that nothing mutated the model during the
     * bind. The check comes after the listener so mutations made there are caught.
     */
    @Override
    public void handlePostBind(DataBindingHolder holder, int positionV) {
        if (this.modelBoundListener != null) {
            this.modelBoundListener.onModelBound(this, holder, positionV);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", positionV);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder controller, DataBindingHolder holder, int position) {
        // Runs before binding, so a setter called after addTo is reported here with the row's
        // position.
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public app.ChatContentOtherModel id(long id) {
        // Sets the Epoxy id without calling onMutation and returns this concrete type so chaining
        // can continue.
        super.id(id);
        return this;
    }

    @Override
    public String toString() {
        // Fields are printed in binding order, followed by the base model's own description from
        // super.toString().
        return "ItemChatContentFromOtherBindingModel_{message="
                + this.message
                + ", adminBlocked="
                + this.adminBlocked
                + ", clickEvent="
                + this.clickEvent
                + ", longClickEvent="
                + this.longClickEvent
                + ", shouldShowName="
                + this.shouldShowName
                + ", shouldShowDate="
                + this.shouldShowDate
                + ", state="
                + this.state
                + ", preViewUrlList="
                + this.preViewUrlList
                + ", enableAutoLink="
                + this.enableAutoLink
                + ", marginEndDp="
                + this.marginEndDp
                + "}"
                + super.toString();
    }

    /**
     * Delegates to id(), not onMutation(), so no mutation check is triggered here. The value sets the model
     * id rather than any bound text.
     */
    @Override
    public app.ChatContentOtherModel setText(@Nullable CharSequence value) {
        super.id(value);
        return this;
    }

    @Override
    public app.ChatContentOtherModel setLongClickListener(View.OnLongClickListener longClickEvent) {
        // Same as setClickListener: stored behind onMutation and compared only by presence.
        this.onMutation();
        this.longClickEvent = longClickEvent;
        return this;
    }

    @Override
    public app.ChatContentOtherModel setPosition(int position) {
        // Stores the argument in marginEndDp; for example, setPosition(12) makes the next bind
        // push 12 under variable id 7.
        this.onMutation();
        this.marginEndDp = position;
        return this;
    }

    @Override
    public app.ChatContentOtherModel setMessage(ChatMessageDto message) {
        // Message data bound as variable id 8; compared with ChatMessageDto.equals, so equal
        // content avoids a rebind of that variable.
        this.onMutation();
        this.message = message;
        return this;
    }

    /**
     * After the superclass call, addWithDebugValidation registers the model with the controller.
     */
    @Override
    public void addTo(EpoxyController holder) {
        super.addTo(holder);
        this.addWithDebugValidation(holder);
    }

    @Override
    public app.ChatContentOtherModel setImages(List<String> preViewUrlList) {
        // The list reference is kept as passed, with no copy here, so changing its contents later
        // also changes what equals and the binding see.
        this.onMutation();
        this.preViewUrlList = preViewUrlList;
        return this;
    }

    @Override
    public app.ChatContentOtherModel setShouldShowDate(Boolean shouldShowDate) {
        // Bound as variable id 13; a change, including one to or from null, is pushed during a
        // partial rebind.
        this.onMutation();
        this.shouldShowDate = shouldShowDate;
        return this;
    }

    @Override
    public app.ChatContentOtherModel setShowAvatar(Boolean shouldShowName) {
        // Stores the argument in shouldShowName, bound as variable id 14.
        this.onMutation();
        this.shouldShowName = shouldShowName;
        return this;
    }
}
