/*
 * Turns three seek bars into brightness, contrast and saturation values and forwards them to the
 * host activity, if the host implements FilterAdjustListener. Each drag is bracketed by
 * startAdjusting and stopAdjusting calls. Between them, every progress change sends the scaled
 * value of the bar that moved.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.editimage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.drabelix.maker.greetingcard.design.creator.R;

public class EditFilterFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    SeekBar brightnessSeekBar;
    SeekBar contrastSeekBar;
    SeekBar saturationSeekBar;

    private FilterAdjustListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host that adjusts the picture is the listener; any other host leaves the bars idle.
        if (context instanceof FilterAdjustListener) {
            listener = (FilterAdjustListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);

        brightnessSeekBar = (SeekBar)view.findViewById(R.id.seekbar_brightness);
        contrastSeekBar = (SeekBar)view.findViewById(R.id.seekbar_contrast);
        saturationSeekBar = (SeekBar)view.findViewById(R.id.seekbar_saturation);

        // range: -100 to 100
        brightnessSeekBar.setMax(200);
        // Progress 100 maps to brightness 0 in onProgressChanged, so the bar opens at neutral.
        brightnessSeekBar.setProgress(100);

        // range: 1-3
        contrastSeekBar.setMax(20);
        contrastSeekBar.setProgress(0);

        // range: 0-3
        saturationSeekBar.setMax(30);
        saturationSeekBar.setProgress(10);

        // The listeners are attached after the starting positions are set, so those initial
        // setProgress calls send nothing to the host.
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);

        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic changes to the bars are forwarded just like
        // drags.
        if(listener != null){
            if(seekBar.getId() == R.id.seekbar_brightness){
                listener.adjustBrightness(progress - 100);
            }
            if(seekBar.getId() == R.id.seekbar_contrast){
                // Progress 0 to 20 becomes 1.0 to 3.0. For example, progress 5 gives (5 + 10) *
                // 0.1 = 1.5, and the starting progress 0 gives 1.0.
                listener.adjustContrast((progress + 10) * 0.1f);
            }
            if(seekBar.getId() == R.id.seekbar_saturation){
                // Progress 0 to 30 becomes 0.0 to 3.0. The starting progress 10 gives 1.0, and
                // progress 25 gives 2.5.
                listener.adjustSaturation(progress * 0.1f);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(listener != null){
            listener.startAdjusting();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(listener != null) {
            listener.stopAdjusting();
        }
    }

    public interface FilterAdjustListener{
        void adjustBrightness(int brightness);
        void adjustContrast(float contrast);
        void adjustSaturation(float saturation);
        void startAdjusting();
        void stopAdjusting();
    }
}
