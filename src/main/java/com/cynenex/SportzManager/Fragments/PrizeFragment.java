/*
 * Shows one prize: a cup image picked from its position, the prize picture, and its description
 * text. The prize is passed in as a serializable argument by newInstance and written back into the
 * saved instance state, so onCreateView can read it on first creation or after recreation. The
 * hosting activity must be a MyActivity, because the picture is loaded through that activity's
 * downloadAndShowImage.
 */
package com.cynenex.SportzManager.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.Prize;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;

public class PrizeFragment  extends Fragment {

    private Prize prize;

    public static final String TOKENPRIZE = "TOKENPRIZE";

    /**
     * Factory that stores the prize in the arguments bundle under TOKENPRIZE. getPrize reads it
     * back from there.
     */
    public static PrizeFragment newInstance(Prize prize) {
        PrizeFragment pf = new PrizeFragment();
        Bundle args = new Bundle();
        args.putSerializable(TOKENPRIZE,prize);
        pf.setArguments(args);
        return pf;
    }

    public Prize getPrize() {
        return (Prize)getArguments().getSerializable(TOKENPRIZE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the prize that is currently shown, so a recreated fragment restores it from saved
        // state and not from the arguments.
        outState.putSerializable(TOKENPRIZE, prize);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prizes_account,container,false);

        // On first creation the prize comes from the arguments. After recreation it comes from the
        // bundle that onSaveInstanceState filled.
        if (savedInstanceState == null) {
            prize = getPrize();
        }
        else {
            prize = (Prize)savedInstanceState.getSerializable(TOKENPRIZE);
        }

        ImageView image_prize = v.findViewById(R.id.image_prize);
        ImageView image_cup = v.findViewById(R.id.image_cup);
        TextView description_prize = v.findViewById(R.id.description_prize);


        if (prize != null) {

            // The position is text and is parsed here, so non-numeric text throws
            // NumberFormatException. Positions other than 1, 2 or 3 leave image_cup as the layout
            // defines it.
            switch (Integer.parseInt(prize.getPosition())){
                case 1:
                    image_cup.setImageResource(R.drawable.premio_1);
                    break;
                case 2:
                    image_cup.setImageResource(R.drawable.premio_2);
                    break;
                case 3:
                    image_cup.setImageResource(R.drawable.premio_3);
                    break;
            }

            if (prize.getPicture().equals("default")) {
                ((MyActivity)getActivity()).downloadAndShowImage(image_prize,"drawable://" + R.drawable.premio_default, false,-1);
            } else {
                ((MyActivity)getActivity()).downloadAndShowImage(image_prize,prize.getPicture(), false,-1);
            }

            description_prize.setText(prize.getDescription());
        }

        return v;
    }
}
