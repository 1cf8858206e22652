/*
 * Makes a RecyclerView scroll itself a few pixels at a time and can show its adapter's items as an
 * endless repeat. startAutoScroll sets a flag and posts a runnable that scrolls one step and posts
 * itself again. Attaching to a window posts the runnable again while the flag is set, and
 * detaching removes it. setAdapter keeps the caller's adapter in sourceAdapter and gives the
 * RecyclerView either that adapter or a LoopAdapter wrapping it; setLoopEnabled swaps between the
 * two. LoopAdapter maps its huge position range onto the source's positions by remainder.
 */
package com.drabelix.maker.greetingcard.design.creator.util

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that scrolls itself slowly once startAutoScroll() is called. With looping on, the
 * adapter's items repeat without end, so the list never reaches its last item.
 */
class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var loopEnabled = false
    private var autoScrolling = false
    private var sourceAdapter: Adapter<*>? = null

    /**
     * Scrolls one step along the layout manager's axis, vertical when it can't scroll horizontally
     * or there is no layout manager, then posts itself again; it stops posting once autoScrolling
     * is false.
     */
    private val scrollStep = object : Runnable {
        override fun run() {
            if (!autoScrolling) return
            if (layoutManager?.canScrollHorizontally() == true) scrollBy(STEP_PX, 0) else scrollBy(0, STEP_PX)
            postDelayed(this, FRAME_MS)
        }
    }

    fun startAutoScroll() {
        autoScrolling = true
        // Removing any pending step first stops repeated calls from queueing a second runnable,
        // which would double the scroll speed.
        removeCallbacks(scrollStep)
        postDelayed(scrollStep, FRAME_MS)
    }

    fun setLoopEnabled(enabled: Boolean) {
        if (loopEnabled == enabled) return
        loopEnabled = enabled
        // super.setAdapter skips the override below, so sourceAdapter still holds the caller's
        // unwrapped adapter and turning looping off restores it.
        sourceAdapter?.let { super.setAdapter(if (enabled) LoopAdapter(it) else it) }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        sourceAdapter = adapter
        super.setAdapter(if (loopEnabled && adapter != null) LoopAdapter(adapter) else adapter)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrolling) {
            removeCallbacks(scrollStep)
            postDelayed(scrollStep, FRAME_MS)
        }
    }

    override fun onDetachedFromWindow() {
        // Pending steps are dropped while off screen, but autoScrolling stays set, so
        // onAttachedToWindow starts them again.
        removeCallbacks(scrollStep)
        super.onDetachedFromWindow()
    }

    /** Repeats the items of [source] without end (position modulo its item count). */
    private class LoopAdapter(source: Adapter<*>) : Adapter<ViewHolder>() {
        @Suppress("UNCHECKED_CAST")
        private val inner = source as Adapter<ViewHolder>

        /**
         * Every change in the source is passed on as a full change, because one source item
         * appears at many looped positions (p, p + n, p + 2n, ...).
         */
        private val observer = object : AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
        }

        /**
         * The observer is registered only while attached, and it is unregistered when
         * setLoopEnabled or setAdapter replaces this wrapper.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) =
            inner.registerAdapterDataObserver(observer)

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) =
            inner.unregisterAdapterDataObserver(observer)

        /**
         * An empty source gives no items, so RecyclerView asks for no positions and the remainders
         * below are never taken with a zero count.
         */
        override fun getItemCount(): Int = if (inner.itemCount == 0) 0 else Int.MAX_VALUE

        override fun getItemViewType(position: Int): Int = inner.getItemViewType(position % inner.itemCount)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            inner.onCreateViewHolder(parent, viewType)

        /**
         * Example: with 3 source items, looped position 7 binds source position 7 % 3 = 1, the
         * second item.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) =
            inner.onBindViewHolder(holder, position % inner.itemCount)
    }

    private companion object {
        /**
         * A 2 px step every 16 ms comes to about 125 px per second.
         */
        const val STEP_PX = 2
        const val FRAME_MS = 16L
    }
}
