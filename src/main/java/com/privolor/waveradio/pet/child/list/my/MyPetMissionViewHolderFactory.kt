/*
 * Supplies the adapter with the row layout and a MyPetMissionViewHolder for each Mission item.
 * Every holder it creates gets the same streaming flag and countdown-end callback.
 */
package com.privolor.waveradio.pet.child.list.my

import android.view.View
import app.adapter.items.ItemBuilder
import app.adapter.items.ItemHolder

class MyPetMissionViewHolderFactory(
    private val isStreaming: Boolean,
    private val onCountDownEnd: (MyPetListDisplayItem.Mission) -> Unit
) : ItemBuilder<MyPetListDisplayItem.Mission> {
    override fun getLayoutId(): Int = 2131558735
    /**
     * Cached once, so getItemType returns the same class object on each call.
     */
    private val missionClass = MyPetListDisplayItem.Mission::class.java
    override fun createViewHolder(itemView: View): ItemHolder<MyPetListDisplayItem.Mission> {
        return MyPetMissionViewHolder(itemView, onCountDownEnd, isStreaming)
    }

    override fun getItemType(): Class<MyPetListDisplayItem.Mission> {
        return missionClass
    }
}
