/*
 * Shows a Compose list of hot key entries (a title and a content text) for one toolbar role and
 * saves each edited entry to PreferenceStorage under the current user's id. onViewCreated reads
 * the role from the arguments, loads the user's stored entries (or generated defaults) off the
 * main thread and puts them into `items`, a snapshot list that ListView renders. Row callbacks go
 * through selectItem, validateItemTitle/validateItemContent and saveItemEdit, which replace
 * elements of `items` in place so the rows recompose. Back presses and the toolbar navigation
 * click push true into backSubject, and ListView then finishes the activity or first shows a
 * confirm dialog. That same dialog guards switching to another row while a selected row has
 * unsaved edits.
 */
package com.privolor.waveradio.maintab.setting.liveroom_hotkey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.BaseFragment
import app.dialog.compose.MissionDialog
import app.dialog.compose.ShowWaveBaseDialog as showWaveBaseDialog
import app.ui.binding.ComposeToolbarBinding
import app.ui.toolbar.HotKeyItem as HotKeyEntry
import app.ui.toolbar.ToolbarRole
import app.ui.common.WaveMessageEditor
import app.ui.common.WaveTextEditor
import app.ui.common.localize
import app.analytics2.LiveRole
import app.analytics2.ShortCutSettingEvents as ShortCutSettingEvent
import toast.ToastEvent
import app.util.countCharacters
import app.util.getLocalizedString
import app.util.getSerializableCompat
import app.util.getUserModel
import app.util.disposeComposeOnDestroy
import kotlin.text.trim as trimText
import com.privolor.waveradio.R
import com.privolor.waveradio.util.PreferenceStorage
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.get

class LiveRoomHotKeySettingFragment() : BaseFragment() {

    /**
     * Role read from the arguments in onViewCreated; the later `config!!` uses rely on
     * onViewCreated having returned early when it was null.
     */
    private var config: ToolbarRole? = null
    /**
     * Assigned in the observeMe subscription before setContent runs, so the row handlers below
     * only run once it is set; the handlers change rows by replacing elements, never by mutating
     * them.
     */
    internal lateinit var items: SnapshotStateList<HotKeySettingDisplayItem>
    /**
     * True asks to leave the screen; the dialog buttons push false to clear that request. ListView
     * reads it through subscribeAsState with a start value of false, and a PublishSubject does not
     * replay a value emitted before that subscription.
     */
    internal val backSubject = PublishSubject.create<Boolean>()

    /**
     * Enabled from construction, so while it is registered every system back press is routed into
     * backSubject instead of the default handling.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = backSubject.onNext(true)
    }

    // A row counts as edited when the input differs from the stored value;
    // its save icon is enabled only when the input has no error.
    internal fun validateItemTitle(
        item: HotKeySettingDisplayItem,
        value: String,
        isError: Boolean
    ) {
        // Rows are matched by their index field, not by list position; `set` swaps in a copied
        // element, which is what makes the snapshot list report the change.
        val iterator = items.listIterator()
        while (iterator.hasNext()) {
            val current = iterator.next()
            if (item.index == current.index) {
                val edited = current.title != value
                val selected = !isError && edited
                iterator.set(current.copy(iconType = IconType.Save(selected), edited = edited))
            }
        }
    }

    internal fun validateItemContent(
        item: HotKeySettingDisplayItem,
        value: String,
        isError: Boolean
    ) {
        // Same rule as the title check, compared against the stored content: stored "hi" with
        // input "hi!" and no error gives edited = true and Save(true), and typing back to "hi"
        // gives edited = false and Save(false).
        val iterator = items.listIterator()
        while (iterator.hasNext()) {
            val current = iterator.next()
            if (item.index == current.index) {
                val edited = current.content != value
                val selected = !isError && edited
                iterator.set(current.copy(iconType = IconType.Save(selected), edited = edited))
            }
        }
    }

    /**
     * Keeps at most one row open: the matched row takes the requested flag and a Save icon whose
     * enable is the negation of that flag, so a newly opened row starts with saving disabled.
     */
    internal fun selectItem(item: HotKeySettingDisplayItem, selected: Boolean) {
        val iterator = items.listIterator()
        while (iterator.hasNext()) {
            val current = iterator.next()
            if (item.index == current.index) {
                iterator.set(current.copy(iconType = IconType.Save(!selected), selected = selected))
                // Skips the reset below for the matched row.
                continue
            }
            //deselect the other one
            iterator.set(current.copy(iconType = IconType.Default, selected = false, edited = false))
        }
    }

    /**
     * pendingSwitch and pendingItem remember a row the user tried to open while another row had
     * unsaved edits; onDialogDismissed in ListView consumes them.
     */
    internal var pendingSwitch = false
    /**
     * Set when the user had no stored entries and defaults were generated, so the first save
     * writes every row and persists the defaults along with the edit.
     */
    private var pendingSaveAll = false
    internal var pendingItem: HotKeySettingDisplayItem? = null

    // True when a selected row has unsaved edits.
    internal fun hasActiveItem(): Boolean =
        items.any { it.selected && it.edited }

    /**
     * Filled from observeMe; while it is null saves only change the list and nothing is written to
     * storage.
     */
    private var userId: String? = null
    /**
     * Resolved from Koin on first use; synchronized because the observeMe map reads it on an io
     * thread while saves run on the main thread.
     */
    private val storageLazy: PreferenceStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }

    private fun resolvePreferenceStorage(): PreferenceStorage = storageLazy

    internal fun saveItemEdit(item: HotKeySettingDisplayItem, title: String, content: String) {
        // A blank title is derived from the content: its first 50 characters, trimmed. If
        // countCharacters reports more than 5, characters are dropped from the front until it
        // reports 4 or fewer, then "..." is appended; for a count of 11 this keeps the last 4
        // counted characters. A count of 5 or less keeps the text as is, and empty content gives
        // an empty title.
        val finalTitle = title.ifBlank {
            var result = content.take(50).trimText()
            //adjust title by adding ellipsis
            if (result.countCharacters() > 5)
                result = buildString {
                    while (result.countCharacters() > 4) {
                        result = result.drop(1)
                    }
                    append(result)
                    append("...")
                }
            result
        }
        // Writes the saved values into the row and closes it, which also clears its edited flag so
        // hasActiveItem no longer counts it.
        val iterator = items.listIterator()
        while (iterator.hasNext()) {
            val current = iterator.next()
            if (item.index == current.index) {
                iterator.set(
                    current.copy(
                        title = finalTitle,
                        content = content,
                        iconType = IconType.Default,
                        selected = false,
                        edited = false
                    )
                )
            }
        }
        userId?.let { id ->
            if (pendingSaveAll) {
                pendingSaveAll = false
                items.forEach {
                    resolvePreferenceStorage().saveHotkeyItem(
                        config!!,
                        id,
                        HotKeyEntry(
                            index = it.index,
                            title = it.title,
                            content = it.content
                        )
                    )
                }
            } else {
                // Normal case: only this row is stored, keyed by its index.
                resolvePreferenceStorage().saveHotkeyItem(
                    config!!,
                    id,
                    HotKeyEntry(item.index, finalTitle, content)
                )
            }
            // The `when` covers Viewer and Streamer and turns the toolbar role into the analytics
            // role for the event.
            val role = when (config!!) {
                ToolbarRole.Viewer -> {
                    LiveRole.VIEWER
                }

                ToolbarRole.Streamer -> {
                    LiveRole.STREAMER
                }
            }
            eventBus.logAnalyticEvent(ShortCutSettingEvent(role))
        }
        // Runs even when userId is null, so change observers are notified and the toast shows on
        // every save.
        resolvePreferenceStorage().getChangeSubject().onNext(Unit)
        showToast(
            ToastEvent.ActionType.DialogParams(
                0,
                requireContext().getLocalizedString("my_profileeditpage_toast_saved")
            )
        )
    }

    /**
     * Open rows show the title editor with the save icon to its right, the content editor below it
     * at full width and the length counter under it; closed rows hide the save icon and counter
     * and let the title span the row.
     */
    private fun buildConstraintSet(selected: Boolean) = ConstraintSet {
        val pattern = createRefFor("pattern")
        val save = createRefFor("save")
        val titleInput = createRefFor("titleInput")
        val contentInput = createRefFor("contentInput")
        if (selected) {
            constrain(save) {
                start.linkTo(titleInput.end, 8.dp)
                top.linkTo(titleInput.top)
                end.linkTo(parent.end, 8.dp)
                visibility = Visibility.Visible
            }
            constrain(pattern) {
                top.linkTo(contentInput.bottom, 8.dp)
                start.linkTo(contentInput.start)
                visibility = Visibility.Visible
                width = Dimension.value(60.dp)
            }
            constrain(titleInput) {
                top.linkTo(parent.top, 12.dp)
                start.linkTo(parent.start, 8.dp)
                width = Dimension.preferredWrapContent
            }
            constrain(contentInput) {
                top.linkTo(titleInput.bottom, 8.dp)
                start.linkTo(titleInput.start)
                end.linkTo(parent.end, 8.dp)
                width = Dimension.fillToConstraints
            }
        } else {
            constrain(save) {
                visibility = Visibility.Gone
            }
            constrain(pattern) {
                visibility = Visibility.Gone
            }
            constrain(titleInput) {
                top.linkTo(parent.top, 8.dp)
                start.linkTo(parent.start, 8.dp)
                end.linkTo(parent.end, 8.dp)
            }
            constrain(contentInput) {
                visibility = Visibility.Gone
            }
        }
        // Packed chain with bias 0 keeps the title and content stacked from the top of the row.
        createVerticalChain(titleInput, contentInput, chainStyle = ChainStyle.Packed(0f))
    }

    /**
     * Renders one row: tapping the title or the closed content asks to toggle selection, editor
     * errors are reported with the current text for validation, and the save icon hands both
     * current texts to onSave.
     */
    @Composable
    internal fun HotKeyItem(
        item: HotKeySettingDisplayItem,
        onSelect: (Boolean) -> Unit,
        onSave: (String, String) -> Unit,
        onTitleInputValue: (String, Boolean) -> Unit,
        onContentInputValue: (String, Boolean) -> Unit,
    ) {
        val selected = item.selected
        ConstraintLayout(
            buildConstraintSet(selected),
            modifier = Modifier.fillMaxWidth()
        ) {
            // Keyed on the stored value, so when a save changes the title (for example to a
            // derived one) the editor restarts from it.
            var titleValue by remember(item.title) { mutableStateOf(item.title) }
            // Kept as a MutableState object because LimitedTextListener receives it to write
            // accepted text.
            val contentState = remember(item.content) { mutableStateOf(item.content) }
            var contentValue by contentState
            WaveTextEditor(
                modifier = Modifier
                    .layoutId("titleInput")
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onSelect.invoke(!selected)
                        }
                    ),
                value = titleValue,
                onValueChange = { titleValue = it },
                placeholder = localize(key = "streamroom_editquickbuttons_nonameinput"),
                numberOfLines = 1,
                onError = {
                    onTitleInputValue.invoke(titleValue, it)
                },
            )
            if (selected) {
                //display save
                Icon(
                    painter = painterResource(R.drawable.ico_create_16),
                    modifier = Modifier
                        .size(24.dp)
                        .layoutId("save")
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                // Only a valid edit is saved: the icon is enabled by the fields' checks
                                if ((item.iconType as? IconType.Save)?.enable == true) onSave.invoke(titleValue, contentValue)
                            }
                        ),
                    tint = Color.Unspecified,
                    contentDescription = null,
                )
                // The counter uses String.length (UTF-16 units), not countCharacters as the title
                // derivation does.
                Text(
                    modifier = Modifier.layoutId("pattern"),
                    text = "(${contentValue.length})",
                    fontSize = 12.sp,
                    textAlign = TextAlign.End,
                    color = colorResource(R.color.white_626262),
                )
                // Only the open row edits content; its input goes through LimitedTextListener,
                // which reports the value and error flag to onContentInputValue.
                WaveMessageEditor(
                    modifier = Modifier
                        .layoutId("contentInput"),
                    value = contentValue,
                    // Blank text and text over 500 characters are invalid
                    onValueChange = LimitedTextListener(onContentInputValue, contentState),
                    placeholder = localize(key = "streamroom_editquickbuttons_placeholder"),
                    numberOfLines = 5,
                )
            } else {
                //when empty content display placeholder
                WaveMessageEditor(
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onSelect.invoke(!selected)
                            }
                        )
                        .layoutId("contentInput"),
                    value = contentValue,
                    onValueChange = { contentValue = it },
                    placeholder = localize(key = "streamroom_quickbutton_noinput_placeholder"),
                    enabled = false,
                    numberOfLines = 5,
                )
            }
        }
    }

    /**
     * The default list only feeds the tooling preview; at runtime onViewCreated passes `items`.
     */
    @Composable
    @Preview(apiLevel = 33, backgroundColor = 0x12202C, showBackground = true, showSystemUi = true)
    internal fun ListView(
        list: SnapshotStateList<HotKeySettingDisplayItem> = mutableStateListOf(
            HotKeySettingDisplayItem(0, "a23456", "test1"),
            HotKeySettingDisplayItem(1, "b23456", "test2"),
            HotKeySettingDisplayItem(2, "c23456", "test3"),
        )
    ) {
        // Recomposes whenever backSubject emits, so a back press is handled in the block below.
        val backClick by backSubject.subscribeAsState(false)
        // Remembered without a key, so the first list instance is kept even if a different list is
        // passed on recomposition.
        val items = remember { list }
        val dialog = MissionDialog.Text(
            title = localize(key = "savealert_popup_title"),
            content = localize(key = "savealert_popup_content"),
            confirmText = localize(key = "savealert_popup_btn_edit"),
            cancelText = localize(key = "savealert_popup_cancel"),
        )
        // Holds the dialog's open flag; the handlers copy it to open or close the dialog.
        var dialogValue by remember {
            mutableStateOf(dialog)
        }
        // Confirm and cancel both close the dialog and clear the back request; what follows the
        // close is decided in onDialogDismissed, which checks the back request first and a pending
        // switch second.
        showWaveBaseDialog(
            dialogValue,
            onConfirm = {
                dialogValue = dialogValue.copy(open = false)
                backSubject.onNext(false)
            },
            onCancel = {
                dialogValue = dialogValue.copy(open = false)
                backSubject.onNext(false)
            },
            onDialogDismissed = {
                dialogValue = dialogValue.copy(open = false)
                if (backClick) {
                    // Back was requested, so leaving now drops the unsaved edit.
                    requireActivity().finish()
                } else if (pendingSwitch) {
                    // Cleared before use so one dismissal performs one switch; selectItem also
                    // drops the other rows' edited flags.
                    pendingSwitch = false
                    pendingItem?.let { selectItem(it, true) }
                }
            },
        )
        // Checked on each composition while backClick is true: with unsaved edits the dialog is
        // opened once, guarded by isOpen, otherwise the activity finishes at once.
        if (backClick) {
            if (hasActiveItem()) {
                if (!dialogValue.isOpen) {
                    dialogValue = dialogValue.copy(open = true)
                }
            } else {
                requireActivity().finish()
            }
        }
        CompositionLocalProvider {
            LazyColumn {
                items(items) { item ->
                    HotKeyItem(
                        item,
                        onSelect = { selected ->
                            if (selected && hasActiveItem()) {
                                // another row has unsaved edits: ask before switching
                                pendingItem = item
                                // The switch waits until the dialog is dismissed.
                                pendingSwitch = true
                                dialogValue = dialogValue.copy(open = true)
                            } else {
                                // No unsaved edits, or the row is being closed, so the change
                                // applies at once.
                                selectItem(item, selected)
                            }
                        },
                        onSave = { title, content ->
                            saveItemEdit(item, title, content)
                        },
                        onTitleInputValue = { value, isError ->
                            validateItemTitle(item, value, isError)
                        },
                        onContentInputValue = { value, isError ->
                            validateItemContent(item, value, isError)
                        }
                    )
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding has the toolbar and composeView used in onViewCreated; setViewBinding stores
        // it for requireBinding.
        val binding = ComposeToolbarBinding.inflate(inflater, container, false)
        setViewBinding(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        config = readConfig(arguments)
        // Without a role there is nothing to show, so the activity finishes and no callback or
        // subscription is set up.
        if (config == null) {
            requireActivity().finish()
            return
        }
        // Tied to viewLifecycleOwner, so the callback is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backCallback
        )
        val binding = requireBinding<ComposeToolbarBinding>()
        binding.toolbar.title = requireContext().getLocalizedString(config!!.toolbarI18n)
        binding.toolbar.setNavigationOnClickListener {
            backSubject.onNext(true)
        }
        // Each emission of the current user re-reads storage and rebuilds both the list and the
        // Compose content.
        getUserModel().observeMe()
            .map { me ->
                userId = me.id
                // Stored entries are grouped by user id; the key of each inner entry is ignored
                // and the row takes index, title and content from the value.
                resolvePreferenceStorage().getHotkeyItems(config!!)[me.id]?.map { (_, value) ->
                    HotKeySettingDisplayItem(value.index, value.title, value.content)
                } ?: kotlin.run {
                    // No entries for this user: defaults are created and the first save will write
                    // all of them.
                    pendingSaveAll = true
                    resolvePreferenceStorage().createDefaultHotkeys(config!!).map {
                        HotKeySettingDisplayItem(it.index, it.title, it.content)
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                items = list.toMutableStateList()
                disposeComposeOnDestroy(binding.composeView)
                binding.composeView.apply {
                    setContent {
                        ListView(items)
                    }
                }
            }.addTo(this.disposables)
    }

    companion object {
        private const val CONFIG_KEY = "bundle_config"

        /**
         * Returns null when the bundle is null or holds no role under CONFIG_KEY.
         */
        fun readConfig(bundle: Bundle?): ToolbarRole? =
            bundle?.getSerializableCompat(CONFIG_KEY, ToolbarRole::class.java)

        fun newInstance(
            isStreamer: Boolean
        ): LiveRoomHotKeySettingFragment =
            LiveRoomHotKeySettingFragment().apply {
                // The streamer flag is stored as its ToolbarRole, which onViewCreated reads back
                // through readConfig.
                this.arguments = Bundle().apply {
                    putSerializable(
                        CONFIG_KEY,
                        if (isStreamer) {
                            ToolbarRole.Streamer
                        } else {
                            ToolbarRole.Viewer
                        }
                    )
                }
            }
    }
}
