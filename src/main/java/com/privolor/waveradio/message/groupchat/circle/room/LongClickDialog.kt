/*
 * Shows an undimmed dialog that lists long-click options as icons in a grid of at most four
 * columns, and reports which one is tapped. A caller builds it with newInstance, which stores the
 * options in the arguments. onViewCreated reads them back, fills the list and hides the layout. A
 * later anchorTo call then places the background around the list and shows it. A tap on an item
 * pushes that item to selectionSubject and dismisses; a tap elsewhere on the root only dismisses.
 */
package com.privolor.waveradio.message.groupchat.circle.room

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.items.MultiTypeAdapter
import bindingadapters.moveViewTo
import app.bindingadapters.setDebouncedClickListener
import com.privolor.waveradio.BaseDialogFragment
import app.ui.binding.RecyclerScreenBinding
import items.LongClickItem
import items.LongClickItemBuilder
import kotlin.math.min
import logging.logDebug as logger
import app.DialogResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.util.toArrayList

@StabilityInferred(parameters = 0)
class LongClickDialog : BaseDialogFragment() {
    companion object {
        /**
         * The options travel in the arguments Bundle as a parcelable list, so they are restored
         * with the fragment; getOptions reads them back under the same key.
         */
        fun newInstance(options: List<LongClickOption>) = LongClickDialog().apply {
            val b = Bundle().apply {
                putParcelableArrayList("bundle_key_options", options.toArrayList())
            }
            arguments = b
        }

        /**
         * Throws an IllegalStateException when the key is absent, as for an instance not made by
         * newInstance.
         */
        fun getOptions(arg: Bundle) =
            arg.getParcelableArrayList<LongClickOption>("bundle_key_options")
                ?: error("wrong param")
    }

    private var cancelable: Boolean = false
    /**
     * Size of the options layout in pixels, zero until onViewCreated reads it or its first layout
     * pass finishes.
     */
    var measuredWidth = 0
    var measuredHeight = 0
    private var edgePair: Pair<Edge, Edge>? = null
    private val dialogWidth = -1
    private val dialogHeight = -1

    /**
     * Moves the options box to the point moveTo and shapes its background by the two edges. The
     * first edge picks the vertical attachment and the second the horizontal one. Called before
     * the view exists, it only stores the edges and applies nothing. Since onViewCreated hides the
     * layout, the options appear only when this runs after it.
     */
    fun anchorTo(edges: Pair<Edge, Edge>, moveTo: Pair<Int, Int>) {
        val (sourceEdge, targetEdge) = edges
        val (nx, ny) = moveTo
        edgePair = edges
        if (typedBinding == null) return
        val binding = this.binding as RecyclerScreenBinding

        val constraintLayout = binding.rootConstraintLayout
        val containerLayout = ConstraintSet()
        containerLayout.clone(constraintLayout)
        //remove all current vertical and horizontal constraints.
        containerLayout.clear(binding.backgroundImage.id, ConstraintSet.START)
        containerLayout.clear(binding.backgroundImage.id, ConstraintSet.END)
        containerLayout.clear(binding.backgroundImage.id, ConstraintSet.TOP)
        containerLayout.clear(binding.backgroundImage.id, ConstraintSet.BOTTOM)

        // Right ends the background at startGuideline, and Left starts it at endGuideline. Top or
        // Bottom here adds no horizontal constraint.
        when (targetEdge) {
            Edge.Right -> {
                //pin to right edge
                containerLayout.connect(
                    binding.backgroundImage.id,
                    ConstraintSet.END,
                    binding.startGuideline.id,
                    ConstraintSet.START
                )
            }

            Edge.Left -> {
                //pin to left edge
                containerLayout.connect(
                    binding.backgroundImage.id,
                    ConstraintSet.START,
                    binding.endGuideline.id,
                    ConstraintSet.START
                )
            }

            else -> {}
        }

        // Top binds both vertical sides of the background to the list's top, and Bottom binds both
        // to its bottom, so the background centres on that edge of the list. Left or Right here
        // adds no vertical constraint.
        when (sourceEdge) {
            Edge.Top -> {
                containerLayout.connect(
                    binding.backgroundImage.id,
                    ConstraintSet.TOP,
                    binding.recyclerView.id,
                    ConstraintSet.TOP
                )

                containerLayout.connect(
                    binding.backgroundImage.id,
                    ConstraintSet.BOTTOM,
                    binding.recyclerView.id,
                    ConstraintSet.TOP
                )
            }

            Edge.Bottom -> {
                containerLayout.connect(
                    binding.backgroundImage.id,
                    ConstraintSet.BOTTOM,
                    binding.recyclerView.id,
                    ConstraintSet.BOTTOM
                )

                containerLayout.connect(
                    binding.backgroundImage.id,
                    ConstraintSet.TOP,
                    binding.recyclerView.id,
                    ConstraintSet.BOTTOM
                )
            }

            else -> {}
        }
        // The new constraints apply before the move, and visibility comes last, undoing the hiding
        // done in onViewCreated.
        containerLayout.applyTo(constraintLayout)
        constraintLayout.moveViewTo(nx, ny)
        constraintLayout.isVisible = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks the base class for no dimming and for top-start gravity.
        setDimAmount(0f)
        setGravity(Gravity.TOP or Gravity.START)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val imBinding = RecyclerScreenBinding.inflate(inflater, container, false)
        setBinding(imBinding)
        return imBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflater = LayoutInflater.from(context)
        // Uses a single item builder. A tap on an item sends it to selectionSubject, then
        // dismisses.
        val adapter = MultiTypeAdapter(
            inflater, 1,
            arrayOf(LongClickItemBuilder {
                selectionSubject.onNext(it)
                dismiss()
            })
        )
        val options = getOptions(requireArguments())
        val imView = binding as RecyclerScreenBinding
        // A tap on the root outside the items dismisses without emitting a selection.
        imView.root.setDebouncedClickListener {
            dismiss()
        }

        val rootLayout = imView.rootConstraintLayout
        // Invisible rather than gone keeps the layout in layout passes, so its size can still be
        // measured below while it stays unseen until anchorTo.
        rootLayout.isInvisible = true
        imView.recyclerView.apply {
            this.adapter = adapter
            (layoutManager as? GridLayoutManager)?.run {
                // The column count equals the option count, up to four: two options give two
                // columns, and six give four columns over two rows.
                spanCount = min(options.size, 4)
            }
        }
        val iconOptions = options.map {
            LongClickItem(it)
        }

        adapter.updateItems(iconOptions, false)
        // While a layout pass is still pending the size is not final, so a one-shot listener
        // records it after that pass; otherwise the current size is read at once.
        if (!rootLayout.isLaidOut || rootLayout.isLayoutRequested) {
            rootLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, orr: Int, ob: Int
                ) {
                    // Removed on its first call, so later layout changes do not overwrite the
                    // recorded size.
                    v.removeOnLayoutChangeListener(this)
                    measuredWidth = v.width
                    measuredHeight = v.height
                    logger("dialog w: $measuredWidth , h: $measuredHeight")
                }
            })
        } else {
            //update right away.
            measuredWidth = rootLayout.width
            measuredHeight = rootLayout.height
            logger("dialog w: $measuredWidth , h: $measuredHeight")
        }
    }

    override fun getHeight(): Int = dialogHeight

    override fun getWidth(): Int = dialogWidth

    override fun shouldUseNoLimitsLayout(): Boolean = cancelable

    override fun showForResult(
        fragmentManager: FragmentManager,
        args: Bundle?
    ): Observable<DialogResult> = super.showForResult(fragmentManager, requireArguments())

    /**
     * A PublishSubject emits only to observers subscribed at that moment, so a caller must
     * subscribe before the user taps an option.
     */
    val selectionSubject: PublishSubject<LongClickItem> = PublishSubject.create()

    /**
     * In anchorTo, Top and Bottom act as the vertical edge and Right and Left as the horizontal
     * one.
     */
    enum class Edge {
        Top, Bottom, Right, Left
    }
}

// The dialog's layout under the name this dialog uses: the box that holds the options.
private val RecyclerScreenBinding.rootConstraintLayout get() = contentLayout
