/*
 * Base for edit fragments that keeps a reference to the hosting EditImageActivity. The reference
 * is filled after the activity is created or on first use, whichever comes first.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;

public abstract class BaseEditFragment extends Fragment {

    protected EditImageActivity editActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        editActivity = getEditActivity();
    }

    /**
     * Lazily casts the host activity and caches it. A host of another type throws
     * ClassCastException, and before attachment getActivity() returns null, so nothing is cached.
     */
    protected EditImageActivity getEditActivity(){
        if(editActivity == null)
            editActivity = (EditImageActivity)getActivity();
        return editActivity;
    }
}
