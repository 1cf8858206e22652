/*
 * Shows the slideshow text from SlideshowViewModel in a hand-built binding over the inflated
 * layout. The view model is fetched first, then the layout is inflated and its text_slideshow
 * child looked up, and then the observer is attached. onDestroyView nulls the binding, so binding
 * is only usable while the view exists.
 */
package com.drabelix.maker.greetingcard.design.creator.ui.slideshow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drabelix.maker.greetingcard.design.creator.R
import slideshow.SlideshowViewModel
import slideshowbinding.FragmentSlideshowBinding
import app.calendar.TextViewUpdater
import androidx.viewbinding.ViewBindings

class SlideshowFragment : Fragment() {

    var _binding: FragmentSlideshowBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val slideshowViewModel =
            ViewModelProvider(this).get(SlideshowViewModel::class.java)

        val view = inflater.inflate(R.layout.fragment_slideshow, container, false)
        // A missing text_slideshow child throws NullPointerException naming the resource, before
        // any binding is stored.
        val textSlideshow = ViewBindings.findChildViewById<TextView>(view, R.id.text_slideshow)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.text_slideshow)
            )
        val root = view as ConstraintLayout
        _binding = FragmentSlideshowBinding(root, textSlideshow)

        val textView: TextView = binding.textSlideshow
        // Unlike the gallery and home screens, the updater here is built with 2 instead of 1.
        slideshowViewModel.text.observe(viewLifecycleOwner, TextViewUpdater(textView, 2))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding views past onDestroyView.
        _binding = null
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
