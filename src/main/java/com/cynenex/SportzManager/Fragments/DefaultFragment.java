/*
 * Base fragment with a two-button bar that switches a ViewPager between pages 0 and 1 and restyles
 * the bar to match. onCreateView inflates the shared layout, binds the buttons and pager, and
 * links the pager to the bar and the bar to the pager. It then calls onCreateViewCallback with the
 * inflated view, so a subclass can add its own setup, such as the pager's pages, once these fields
 * are set. The fields are protected for that use and stay null until onCreateView has run.
 */
package com.cynenex.SportzManager.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cynenex.SportzManager.Interfaces.MyGlobalInterfaces;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.Utils;

public class DefaultFragment extends Fragment implements MyGlobalInterfaces.DefaultFragmentCallback {

    /**
     * The left button maps to page 0 and the right button to page 1.
     */
    protected Button left_btn, right_btn;
    protected ViewPager myViewPager;

    /**
     * METHOD TO CREATE THE VIEW
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_default_layout, container, false);

        // BUTTONS
        left_btn = (Button) contentView.findViewById(R.id.btn_bar_1);
        right_btn = (Button) contentView.findViewById(R.id.btn_bar_2);

        // VIEW PAGER
        myViewPager = (ViewPager) contentView.findViewById(R.id.my_viewPager);

        // TYPEFACES
        left_btn.setTypeface(Utils.font_MuseoSans_700(getActivity()));
        right_btn.setTypeface(Utils.font_MuseoSans_300(getActivity()));

        // CONFIG PAGER AND EVENT
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This fires when the selected page changes, so the bar follows swipes as well as
                // button taps.
                selectButtonBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // CONFIG BUTTONS
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true animates the scroll, and the resulting page change restyles the bar through
                // onPageSelected.
                myViewPager.setCurrentItem(0, true);
            }
        });
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myViewPager.setCurrentItem(1, true);
            }
        });

        // LET SUBCLASSES CONFIGURE THE VIEW
        onCreateViewCallback(contentView, savedInstanceState);

        return contentView;
    }

    /**
     * FUNCTION TO SELECT BUTTONS
     */
    private void selectButtonBar(int position){
        // Only pages 0 and 1 are styled; any other position leaves the bar as it is. Each case
        // sets the text colour, background and weight of both buttons, so the two states never
        // mix.
        switch (position){
            case 0:
                left_btn.setTextColor(Color.WHITE);
                left_btn.setBackgroundColor(getResources().getColor(R.color.login_green));
                right_btn.setTextColor(Color.BLACK);
                right_btn.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                left_btn.setTypeface(Utils.font_MuseoSans_700(getActivity()));
                right_btn.setTypeface(Utils.font_MuseoSans_300(getActivity()));
                break;
            case 1:
                left_btn.setTextColor(Color.BLACK);
                left_btn.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                right_btn.setTextColor(Color.WHITE);
                right_btn.setBackgroundColor(getResources().getColor(R.color.login_green));
                left_btn.setTypeface(Utils.font_MuseoSans_300(getActivity()));
                right_btn.setTypeface(Utils.font_MuseoSans_700(getActivity()));
                break;
        }
    }

    /**
     * IMPLEMENT LIFE CYCLE FOR CALLBACK
     */
    @Override
    public void onCreateViewCallback(View contentView, @Nullable Bundle savedInstanceState) {

    }
}
