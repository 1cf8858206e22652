/*
 * Shows one text view whose content follows the text LiveData of a GalleryViewModel. onCreateView
 * inflates the layout, builds the binding by hand and starts observing. onDestroyView drops the
 * binding, so the binding getter throws outside that window.
 */
package com.drabelix.maker.greetingcard.design.creator.ui.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drabelix.maker.greetingcard.design.creator.R
import gallerybinding.FragmentGalleryBinding
import app.gallery.GalleryViewModel
import app.calendar.TextViewUpdater
import androidx.viewbinding.ViewBindings

class GalleryFragment : Fragment() {

    var _binding: FragmentGalleryBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives a
        // recreated view.
        val galleryViewModel =
            ViewModelProvider(this).get(GalleryViewModel::class.java)

        val view = inflater.inflate(R.layout.fragment_gallery, container, false)
        // A layout without text_gallery fails at once, naming the missing resource, instead of
        // failing later on a null.
        val textGallery = ViewBindings.findChildViewById<TextView>(view, R.id.text_gallery)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.text_gallery)
            )
        val root = view as ConstraintLayout
        _binding = FragmentGalleryBinding(root, textGallery)

        val textView: TextView = binding.textGallery
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed.
        galleryViewModel.text.observe(viewLifecycleOwner, TextViewUpdater(textView, 1))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
