/*
 * Two-tab history screen built on DefaultFragment, labelled for active games on the left button
 * and history on the right. Each tab is a HistoricoVazioFragment sharing one ListHistorical. Every
 * view creation builds a new ListHistorical and two new page fragments. It then gives the pager an
 * adapter that picks between them by position.
 */
package com.cynenex.SportzManager.MenuFragmenst;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cynenex.SportzManager.Adapters.DefaultStatePageAdapter;
import com.cynenex.SportzManager.Classes.ListHistorical;
import com.cynenex.SportzManager.Fragments.DefaultFragment;
import com.cynenex.SportzManager.Fragments.HistoricoVazioFragment;
import com.cynenex.SportzManager.Interfaces.MyGlobalInterfaces;
import com.cynenex.SportzManager.R;

public class MeusPalpitesHistoricoFragment extends DefaultFragment {
    private ListHistorical listHistorical;
    private HistoricoVazioFragment activeFragment,closedFragment;

    public static MeusPalpitesHistoricoFragment newInstance (){
        return new MeusPalpitesHistoricoFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateViewCallback(View contentView, @Nullable Bundle savedInstanceState) {
        listHistorical = new ListHistorical(getActivity());

        // The two pages differ only in this first argument, 0 or 1, and both receive the same
        // listHistorical.
        activeFragment = HistoricoVazioFragment.newInstance(0,listHistorical);
        closedFragment = HistoricoVazioFragment.newInstance(1,listHistorical);

        left_btn.setText(getActivity().getResources().getString(R.string.historico_jogos_activos));
        right_btn.setText(getActivity().getResources().getString(R.string.historico));

        myViewPager.setAdapter(new DefaultStatePageAdapter(getChildFragmentManager(), new MyGlobalInterfaces.DefaultStatePageAdapterCallback() {
            @Override
            public Fragment onGetItemCallback(int position) {
                // Position 0 gives the first page, and any other position gives the second.
                return position == 0 ? activeFragment : closedFragment;
            }
        }));
    }
}
