/*
 * A fragment whose only own behaviour is inflating the fragment_saved layout without attaching it
 * to the container; anything else comes from BaseBackgroundFragment.
 */
package app.favourite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabelix.maker.greetingcard.design.creator.R

class SavedFragment : BaseBackgroundFragment()
{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        return inflater.inflate(
            R.layout.fragment_saved,
            container,
            false
        )
    }
}
