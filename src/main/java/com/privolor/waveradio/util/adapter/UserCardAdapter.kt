package com.privolor.waveradio.util.adapter

import android.view.LayoutInflater
import app.adapter.items.ItemBuilder
import app.adapter.items.MultiTypeAdapter

/** The adapter of a stack of user cards, each built by [builder]. */
fun UserCardAdapter(inflater: LayoutInflater, orientation: Int, builder: ItemBuilder<*>) =
    MultiTypeAdapter(inflater, orientation, arrayOf(builder))

/** Shows [users] as the cards, with a loading card after them when [showLoadMore]. */
fun MultiTypeAdapter.updateUsers(users: List<Any>, showLoadMore: Boolean) = updateItems(users, showLoadMore)
