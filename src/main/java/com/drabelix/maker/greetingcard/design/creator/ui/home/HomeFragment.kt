/*
 * Binds the home layout's text view to the text LiveData of HomeViewModel for as long as the
 * fragment's view exists. The binding is created in onCreateView and set to null in onDestroyView;
 * reading binding outside that span throws.
 */
package com.drabelix.maker.greetingcard.design.creator.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.drabelix.maker.greetingcard.design.creator.R
import app.calendar.TextViewUpdater
import homebinding.FragmentHomeBinding
import home.HomeViewModel
import androidx.viewbinding.ViewBindings

class HomeFragment : Fragment() {

    var _binding: FragmentHomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val homeViewModel =
            ViewModelProvider(this).get(HomeViewModel::class.java)

        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val textHome = ViewBindings.findChildViewById<TextView>(view, R.id.text_home)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.text_home)
            )
        // The cast requires the inflated layout root to be a ConstraintLayout; the binding then
        // hands that same view back as root.
        _binding = FragmentHomeBinding(view as ConstraintLayout, textHome)
        val root = binding.root

        val textView: TextView = binding.textHome
        // Observing through viewLifecycleOwner removes the observer along with the view, not with
        // the fragment.
        homeViewModel.text.observe(viewLifecycleOwner, TextViewUpdater(textView, 1))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field lets the destroyed views be collected while the fragment lives on.
        _binding = null
    }

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }
}
