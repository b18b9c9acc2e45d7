/*
 * Exposes the chat list view and stores the view model handed in through setVariable. Every
 * binding hook is a no-op, so setting the model changes no view.
 */
package com.privolor.waveradio.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.privolor.waveradio.R
import com.privolor.waveradio.message.chatsquare.ChatViewModel

/** Binds activity_chat_square: the chat list, and the screen's view model (variable 18), which no view reads. */
class ChatSquareBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {
    val chatRecyclerView: EpoxyRecyclerView = root.findViewById(R.id.chatRecyclerView)
    var viewModel: ChatViewModel? = null

    init {
        setRootTag(root)
    }

    /**
     * Only id 18 is accepted and returns true. The value is cast to ChatViewModel?, so a value of
     * another type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean =
        (variableId == 18).also { if (it) viewModel = value as ChatViewModel? }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun executeBindings() = Unit

    override fun invalidateAll() = Unit

    override fun hasPendingBindings() = false
}
