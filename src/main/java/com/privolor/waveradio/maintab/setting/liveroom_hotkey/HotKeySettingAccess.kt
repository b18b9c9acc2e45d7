/*
 * Top-level functions through which the hot-key setting's composables and its dialog action read
 * and write Compose MutableState values. They also reach the fragment's held item and switch flag,
 * its back subject, and its validation and save methods, and two functions wrap its composables.
 * Apart from getDisposables, which builds a nested container, each function only forwards and
 * keeps no state of its own.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import io.reactivex.disposables.Disposables
import io.reactivex.rxjava3.disposables.CompositeDisposable

// The names by which the row, editor and dialog lambdas of this package reach their state and the
// fragment's handlers.

internal fun <T> readTitleState(state: MutableState<T>) = state.value
/**
 * Same body as the matching read function; setting value notifies Compose snapshot readers, so any
 * composable that read it recomposes.
 */
internal fun <T> writeTitleState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> readContentState(state: MutableState<T>) = state.value
internal fun <T> writeContentState(state: MutableState<T>, value: T) { state.value = value }
internal fun <T> readDialogState(state: MutableState<T>) = state.value
internal fun <T> writeDialogState(state: MutableState<T>, value: T) { state.value = value }
/**
 * These are reached as LiveRoomHotKeySettingFragment.readTitleState(...) and take String state
 * only; they return the same value as the generic versions.
 */
internal fun LiveRoomHotKeySettingFragment.Companion.readTitleState(state: MutableState<String>) = state.value
internal fun LiveRoomHotKeySettingFragment.Companion.readContentState(state: MutableState<String>) = state.value

internal val HotKeySettingDisplayItem.isSelected get() = selected
internal val IconType.Save.isEnabled get() = enable

/**
 * The held item and switch flag are read together by RemindDialogConfirmAction, which passes the
 * item and the value from isInitialized to selectItem.
 */
internal fun getSelectedItem(f: LiveRoomHotKeySettingFragment) = f.pendingItem
internal fun setSelectedItem(f: LiveRoomHotKeySettingFragment, item: HotKeySettingDisplayItem) { f.pendingItem = item }
/**
 * Returns pendingSwitch, the held switched value.
 */
internal fun isInitialized(f: LiveRoomHotKeySettingFragment) = f.pendingSwitch
internal fun setInitialized(f: LiveRoomHotKeySettingFragment, switched: Boolean) { f.pendingSwitch = switched }
/**
 * With a null item nothing happens, so applying when no item is held is a no-op.
 */
internal fun selectItem(f: LiveRoomHotKeySettingFragment, item: HotKeySettingDisplayItem?, selected: Boolean) {
    item?.let { f.selectItem(it, selected) }
}
internal fun getBackSubject(f: LiveRoomHotKeySettingFragment) = f.backSubject
/**
 * Answers with the fragment's hasActiveItem().
 */
internal fun hasPendingChanges(f: LiveRoomHotKeySettingFragment) = f.hasActiveItem()
internal fun checkItemTitle(f: LiveRoomHotKeySettingFragment, item: HotKeySettingDisplayItem, title: String, isError: Boolean) =
    f.validateItemTitle(item, title, isError)
internal fun checkItemContent(f: LiveRoomHotKeySettingFragment, item: HotKeySettingDisplayItem, content: String, isError: Boolean) =
    f.validateItemContent(item, content, isError)
internal fun commitItemEdit(f: LiveRoomHotKeySettingFragment, item: HotKeySettingDisplayItem, title: String, content: String) =
    f.saveItemEdit(item, title, content)

/** An RxJava 3 container that is disposed together with the fragment's own disposables. */
internal fun getDisposables(f: LiveRoomHotKeySettingFragment) =
    CompositeDisposable().also { f.disposables.add(Disposables.fromAction(it::dispose)) }

/**
 * Wraps a String lambda as a FunctionConsumer; the argument goes through an as-String cast, so a
 * null or non-String argument fails.
 */
internal fun HotKeyFunctionConsumer(action: (String) -> Unit) = FunctionConsumer { action(it as String) }

/**
 * Exposes the fragment's HotKeyItem composable to callers outside the fragment and passes the
 * callbacks through unchanged.
 */
@Composable
internal fun renderHotKeyItem(
    f: LiveRoomHotKeySettingFragment,
    item: HotKeySettingDisplayItem,
    onSelect: (Boolean) -> Unit,
    onSave: (String, String) -> Unit,
    onTitleInputValue: (String, Boolean) -> Unit,
    onContentInputValue: (String, Boolean) -> Unit
) = f.HotKeyItem(item, onSelect, onSave, onTitleInputValue, onContentInputValue)

/**
 * Does the same for ListView, as an extension that is called on the fragment.
 */
@Composable
internal fun LiveRoomHotKeySettingFragment.renderListView(list: SnapshotStateList<HotKeySettingDisplayItem>) = ListView(list)
