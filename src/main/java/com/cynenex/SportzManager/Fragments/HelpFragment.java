/*
 * Shows one help page out of eight: a picture loaded through the hosting MyActivity and a text
 * image beneath it, both chosen by a position from 0 to 7. The position comes from the arguments
 * on first creation and from the saved state when the view is recreated.
 */
package com.cynenex.SportzManager.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;

public class HelpFragment extends Fragment{
    /**
     * Used as the key both in the arguments and in the saved state.
     */
    public static final String HELPPOSITIONTOKEN = "HELPPOSITIONTOKEN";

    private int help_position;

    public static HelpFragment newInstance(int position){
        HelpFragment hf = new HelpFragment();
        Bundle args = new Bundle();
        args.putInt(HELPPOSITIONTOKEN, position);
        hf.setArguments(args);
        return hf;
    }

    /**
     * Falls back to page 0 when the arguments hold no position.
     */
    public int getHelp_position() {
        return getArguments().getInt(HELPPOSITIONTOKEN, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // help_position is set only in onCreateView, so a state saved before any view was created
        // stores 0.
        outState.putInt(HELPPOSITIONTOKEN, help_position);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_help, container, false);
        // Saved state takes precedence over the arguments once it exists.
        if(savedInstanceState == null)
            help_position = getHelp_position();
        else
            help_position = savedInstanceState.getInt(HELPPOSITIONTOKEN, 0);

        ImageView img_help = (ImageView) v.findViewById(R.id.img_help);
        ImageView img_text = (ImageView) v.findViewById(R.id.text_img_help);

        // A position outside 0 to 7 matches no case, so neither image is set.
        switch (help_position){
            case 0:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_1_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_1_2);
                break;
            case 1:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_2_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_2_2);
                break;
            case 2:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_3_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_3_2);
                break;
            case 3:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_4_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_4_2);
                break;
            case 4:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_5_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_5_2);
                break;
            case 5:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_6_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_6_2);
                break;
            case 6:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_7_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_7_2);
                break;
            case 7:
                ((MyActivity) getActivity()).downloadAndShowImage(img_help, "drawable://" + R.drawable.ajuda_8_1, false, -1);
                img_text.setImageResource(R.drawable.ajuda_8_2);
                break;
        }

        return v;
    }
}
