/*
 * Extension properties that give the meet screens their own names for PreferenceStorage's filter
 * and location-permission getters and setters, for the repository's current user, and for views of
 * two generated bindings. Each read or write calls straight through on every access, and none of
 * them caches a value.
 */
package com.privolor.waveradio.maintab.meet

import android.widget.TextView
import app.login.UserRepository
import app.ui.binding.ChatListScreenBinding
import app.ui.binding.ItemHeaderBinding
import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage

// The names the meet screens give the stored meet filters and the signed-in user.
internal var PreferenceStorage.meetFilterGender: Int
    get() = getPreferMeetGender()
    set(value) = setPreferMeetGender(value)
internal var PreferenceStorage.meetFilterDistance: Int
    get() = getPreferMeetDistance()
    set(value) = setPreferMeetDistance(value)
internal var PreferenceStorage.meetFilterMinAge: Int
    get() = getPreferMeetMinAge()
    set(value) = setPreferMeetMinAge(value)
internal var PreferenceStorage.meetFilterMaxAge: Int
    get() = getPreferMeetMaxAge()
    set(value) = setPreferMeetMaxAge(value)
internal var PreferenceStorage.locationPermissionDenied: Boolean
    get() = hasDeniedLocationPermission()
    set(value) = setHasDeniedLocationPermission(value)
internal val UserRepository.me get() = currentUser

// The names MeetFragment gives the views of its layout.
internal val ChatListScreenBinding.titleTextView get() = titleView
internal val ChatListScreenBinding.recyclerView get() = messageList
/**
 * filterButton resolves to the binding's backButton view, so the filter action is attached to that
 * view.
 */
internal val ChatListScreenBinding.filterButton get() = backButton
internal val ChatListScreenBinding.swipeRefreshLayout get() = refreshLayout
internal val ChatListScreenBinding.waveErrorView get() = errorView
/**
 * dataEmptyTextView resolves to footerView, not to a view inside the header binding.
 */
internal val ChatListScreenBinding.dataEmptyTextView get() = footerView
internal val ItemHeaderBinding.emptyStateContainer get() = root
internal val ItemHeaderBinding.emptyStateTitle get() = labelText
/**
 * These two are found by id under the header root on every read, a search of the view tree instead
 * of a stored binding field; the declared TextView type fixes the type findViewById returns.
 */
internal val ItemHeaderBinding.emptyStateContent: TextView get() = root.findViewById(R.id.empty_state_content)
internal val ItemHeaderBinding.emptyStateBtn: TextView get() = root.findViewById(R.id.empty_state_btn)
