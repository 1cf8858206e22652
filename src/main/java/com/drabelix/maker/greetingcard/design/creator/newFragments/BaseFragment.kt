/*
 * Gives subclasses the hosting activity as baseContext once onCreate has run.
 */
package com.drabelix.maker.greetingcard.design.creator.newFragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    lateinit var baseContext: AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is not an AppCompatActivity.
        baseContext = activity as AppCompatActivity
    }

}
