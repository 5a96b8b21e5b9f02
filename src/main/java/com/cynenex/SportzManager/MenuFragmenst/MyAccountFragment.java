/*
 * Shows the stored user's picture, name, credits and points above a three-page pager. Three bar
 * buttons switch the pages and are recoloured to mark the current one. The user is read from
 * shared preferences when the view is built, and updateCredits and onResume read it again later to
 * refresh the credits or the name. A settings button asks the activity to open profile editing.
 * The activity must be a MyActivity, since several calls cast getActivity() to it.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynenex.SportzManager.Adapters.MyAccountStatePageAdapter;
import com.cynenex.SportzManager.Classes.Utilizador;
import com.cynenex.SportzManager.MyActivity;
import com.cynenex.SportzManager.R;
import com.cynenex.SportzManager.SharedPreferencesFunctions;

public class MyAccountFragment extends Fragment {

    /**
     * Set in onCreateView; updateCredits treats it as the sign that the view has been built.
     */
    private Activity myParent;
    /**
     * Last user read from preferences; onResume compares the stored user with it through equals to
     * tell whether anything changed.
     */
    private Utilizador utilizador;
    private TextView username, money_text, prizes_text;

    private Button btn_bar_1, btn_bar_2, btn_bar_3;

    public static MyAccountFragment newInstance(){
        return new MyAccountFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_activity_account, container, false);

        utilizador = SharedPreferencesFunctions.getUtilizador(getActivity());

        ImageView user_image = v.findViewById(R.id.user_image);
        username = v.findViewById(R.id.username);
        money_text = v.findViewById(R.id.money_text);
        prizes_text = v.findViewById(R.id.prizes_text);

        btn_bar_1 = v.findViewById(R.id.btn_bar_1);
        btn_bar_2 = v.findViewById(R.id.btn_bar_2);
        btn_bar_3 = v.findViewById(R.id.btn_bar_3);

        final ViewPager my_viewPager = v.findViewById(R.id.my_viewPager);

        Button btn_config = v.findViewById(R.id.btn_config);
        btn_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyActivity)getActivity()).goToUpdatePerfil();
            }
        });

        myParent = getActivity();

        // With no stored user, the picture, name, credits and points keep whatever the layout
        // gives them.
        if (utilizador != null){
            ((MyActivity)getActivity()).downloadAndShowImage(user_image,utilizador.getPicture(),true, R.drawable.imagem_perfil_default);
            username.setText(utilizador.getName());
            money_text.setText(utilizador.getCredits());
            prizes_text.setText(utilizador.getPoints());
        }

        // The bar is recoloured on every page change, by swipe or by a button tap, so buttons and
        // pager stay in step.
        my_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectButtonBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_bar_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true argument scrolls smoothly to the page; the page-change listener above
                // then recolours the bar.
                my_viewPager.setCurrentItem(0,true);
            }
        });

        btn_bar_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_viewPager.setCurrentItem(1,true);
            }
        });

        btn_bar_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_viewPager.setCurrentItem(2,true);
            }
        });

        my_viewPager.setAdapter(new MyAccountStatePageAdapter(getChildFragmentManager()));


        return v;
    }

    /**
     * Can be called from outside the UI thread; it does nothing until onCreateView has set
     * myParent, and shows nothing while no user is stored.
     */
    public void updateCredits() {
        if (myParent != null) {
            myParent.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read again from preferences on each call, so the credits shown are whatever
                    // was saved last, and the field is updated to match.
                    utilizador = SharedPreferencesFunctions.getUtilizador(myParent);
                    // A user missing from preferences leaves the old credits text in place.
                    if (money_text != null && utilizador != null){
                        money_text.setText(utilizador.getCredits());
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        Utilizador storedUser = SharedPreferencesFunctions.getUtilizador(getActivity());
        // If the stored user changed since the view was built, only the name field is refreshed
        // here, with the nickname instead of the name. With no stored user nothing changes.
        if (storedUser != null && !storedUser.equals(utilizador)){
            utilizador = storedUser;
            // onResume runs on the UI thread, so this Runnable executes immediately.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    username.setText(utilizador.getNickname());
                }
            });
        }
        super.onResume();
    }

    /**
     * The selected button gets white text on login_green, and the other two get black text on
     * login_greennot_selected. For example, position 1 turns btn_bar_2 white on green and
     * btn_bar_1 and btn_bar_3 black. Positions outside 0 to 2 change nothing.
     */
    private void selectButtonBar(int position){
        switch (position){
            case 0:
                btn_bar_1.setTextColor(Color.WHITE);
                btn_bar_1.setBackgroundColor(getResources().getColor(R.color.login_green));
                btn_bar_2.setTextColor(Color.BLACK);
                btn_bar_2.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                btn_bar_3.setTextColor(Color.BLACK);
                btn_bar_3.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                break;
            case 1:
                btn_bar_1.setTextColor(Color.BLACK);
                btn_bar_1.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                btn_bar_2.setTextColor(Color.WHITE);
                btn_bar_2.setBackgroundColor(getResources().getColor(R.color.login_green));
                btn_bar_3.setTextColor(Color.BLACK);
                btn_bar_3.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                break;
            case 2:
                btn_bar_1.setTextColor(Color.BLACK);
                btn_bar_1.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                btn_bar_2.setTextColor(Color.BLACK);
                btn_bar_2.setBackgroundColor(getResources().getColor(R.color.login_greennot_selected));
                btn_bar_3.setTextColor(Color.WHITE);
                btn_bar_3.setBackgroundColor(getResources().getColor(R.color.login_green));
                break;
        }
    }
}
