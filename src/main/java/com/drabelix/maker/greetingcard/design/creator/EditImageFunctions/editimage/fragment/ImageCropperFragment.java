/*
 * Shows a cropping screen whose 1:1 option launches the external CropImage activity on the
 * editor's current sticker resource and routes the result back to this fragment. onCreateView
 * stores the hosting EditImageActivity. On a successful crop, onActivityResult decodes the output
 * URI through MediaStore, hands the bitmap to the editor, resets the editor's mode and banner, and
 * pops this fragment off the back stack.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.EditImageActivity;
import com.drabelix.maker.greetingcard.design.creator.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

/**
 * A simple {@link Fragment} subclass.
 */
public class ImageCropperFragment extends Fragment {

    private LoadBitmapTask bitmapTask;
    private CropperCallback callback;
    TextView ratioOneToOneView;
    EditImageActivity editActivity;

    /**
     * No arguments bundle is set, so getArguments() in onCreate returns null for instances made
     * here.
     */
    public static ImageCropperFragment newInstance() {
        ImageCropperFragment fragment = new ImageCropperFragment();

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than OK and the cropper's error code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code is checked because both the success branch
            // and the error branch use it.
            final CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();

                Bitmap croppedBitmap = null;
                try {
                    // If decoding fails, the method returns before the editor is touched, so the
                    // old bitmap stays and this fragment remains on screen.
                    croppedBitmap = MediaStore.Images.Media.getBitmap(editActivity.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                editActivity.setMainBitmap(croppedBitmap,false);
                // The editor's state is restored before the pop, so it is already correct when the
                // editor's own view reappears.
                editActivity.currentMode = 0;
                editActivity.bannerLayout.setVisibility(View.VISIBLE);
                // The pop is skipped when the back stack is empty, which leaves a fragment that
                // was added without a back-stack entry in place.
                if(getFragmentManager().getBackStackEntryCount()>0){

                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError().printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is only set when the host implements CropperCallback; otherwise it stays
        // null.
        if (context instanceof CropperCallback) {
            callback = (CropperCallback) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_cropper, container, false);

        LinearLayout ratiosLayout = (LinearLayout) view.findViewById(R.id.layout_ratios);
        CropImageView cropImageView = (CropImageView) view.findViewById(R.id.cropImageView);
        ratioOneToOneView = (TextView) view.findViewById(R.id.ratio1_1);
        TextView ratio2To1View = (TextView) view.findViewById(R.id.ratio2_1);
        TextView ratio1To2View = (TextView) view.findViewById(R.id.ratio1_2);

        // onActivityResult depends on this field. It is always set here before the crop can start,
        // because the crop is only launched from the listener registered below.
        editActivity = (EditImageActivity) getContext();

        ratioOneToOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stickerIndex of zero or less makes the tap do nothing. Any positive value is
                // turned into a resource URI for the cropper.
                if(editActivity.stickerIndex>0) {
                    // Passing the fragment to start() delivers the result to this fragment's
                    // onActivityResult instead of the activity's.
                    CropImage.activity(editActivity.resourceToUri(getContext(), editActivity.stickerIndex))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setAspectRatio(1, 1)
                            .start(getContext(), ImageCropperFragment.this);
                }
            }
        });

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface CropperCallback {

    }

    private final class LoadBitmapTask extends AsyncTask<String,Void,Bitmap>{


        @Override
        protected Bitmap doInBackground(String... params) {
            return null;
        }

    }
}
