/*
 * Draws profile rows from RenderPerfil entries in six kinds chosen by getType(): title, two
 * description kinds, two stat-bar kinds and a comparison row. Title rows use
 * list_cell_perfil_title with one TextView; every other kind shares list_cell_perfil with a left
 * and a right text. getView hands each row to a config method that sets the colours and text of
 * those views, and for stat rows also their widths. Each kind is reported as its own view type, so
 * a recycled view only ever returns to a row of the same kind, and per-kind styling does not leak
 * across kinds.
 */
package com.cynenex.SportzManager.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynenex.SportzManager.Classes.RenderPerfil;
import com.cynenex.SportzManager.R;

import java.util.ArrayList;

public class PerfilBaseAdapter extends BaseAdapter {

    private ArrayList<RenderPerfil> list;

    private final Context mContext;

    /**
     * These codes must match RenderPerfil.getType and stay within 0 to 5 to fit getViewTypeCount.
     */
    public static final int TYPETITLE = 0;
    public static final int TYPEDESC1 = 1;
    public static final int TYPEDESC2 = 2;
    public static final int TYPESTAT1 = 3;
    public static final int TYPESTAT2 = 4;
    public static final int TYPECOMP = 5;

    public PerfilBaseAdapter(Context context, ArrayList<RenderPerfil> list){
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public boolean isEnabled(int position) {

        // Only the two description kinds can be tapped; title, stat and comparison rows cannot.
        if( (list.get(position).getType()==TYPEDESC1) ||
                (list.get(position).getType()==TYPEDESC2) ) {
            return true;
        }

        return false;
    }

    /**
     * value stays null for title rows, because their layout has no right-hand text, so only
     * non-title config methods may touch it.
     */
    static class ViewHolder {
        public TextView text;
        public TextView value;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        RenderPerfil renderP =  list.get(position);

        if(convertView==null) {
            viewHolder = new ViewHolder();
            LayoutInflater mInflater =  (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);


            if(renderP.getType()==TYPETITLE) {
                convertView = mInflater.inflate(R.layout.list_cell_perfil_title, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.title);
            }
            else {
                convertView = mInflater.inflate(R.layout.list_cell_perfil, null);
                viewHolder.text = (TextView) convertView.findViewById(R.id.left_text);
                viewHolder.value = (TextView) convertView.findViewById(R.id.right_text);
            }

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        switch (renderP.getType()){
            case TYPETITLE:
                configCellTypeTitle(viewHolder,renderP);
                break;
            case TYPEDESC1:
                configCellTypeDesc(viewHolder,renderP,TYPEDESC1);
                break;
            case TYPEDESC2:
                configCellTypeDesc(viewHolder,renderP,TYPEDESC2);
                break;
            case TYPESTAT1:
                configCellTypeStat(viewHolder,renderP,TYPESTAT1);
                break;
            case TYPESTAT2:
                configCellTypeStat(viewHolder,renderP,TYPESTAT2);
                break;
            case TYPECOMP:
                configCellTypeComp(viewHolder,renderP);
                break;
            default:
                break;
        }

        return convertView;
    }


    public void configCellTypeTitle(ViewHolder viewHolder, RenderPerfil renderP){
        viewHolder.text.setText(renderP.getText());
    }

    public void configCellTypeDesc(ViewHolder viewHolder,RenderPerfil renderP,int type){

        // Each branch sets both colours, which keeps recycled rows of the same kind consistent.
        if(type==TYPEDESC1) {
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.login_greennot_selected));
            viewHolder.value.setTextColor(mContext.getResources().getColor(R.color.login_green));
        }
        else {
            viewHolder.text.setTextColor(mContext.getResources().getColor(R.color.money_yellow_not_selected));
            viewHolder.value.setTextColor(mContext.getResources().getColor(R.color.money_yellow));
        }

        viewHolder.text.setText(renderP.getText());
        // The cast truncates, so a value of 12.9 is shown as "12".
        viewHolder.value.setText(""+ (int)renderP.getValue());
    }

    /**
     * Turns the two texts into a two-part bar, where the left part is the value and the right part
     * is the rest up to 100.
     */
    public void configCellTypeStat(ViewHolder viewHolder,RenderPerfil renderP,int type){

        if(type==TYPESTAT1) {
            viewHolder.text.setBackgroundColor(mContext.getResources().getColor(R.color.login_greennot_selected));
            viewHolder.value.setBackgroundColor(mContext.getResources().getColor(R.color.login_green));
        }
        else {
            viewHolder.text.setBackgroundColor(mContext.getResources().getColor(R.color.money_yellow_not_selected));
            viewHolder.value.setBackgroundColor(mContext.getResources().getColor(R.color.money_yellow));
        }

        viewHolder.text.setTextColor(Color.WHITE);
        viewHolder.text.setTypeface(Typeface.DEFAULT);
        // String.format uses the default locale, so the decimal separator follows the device; a
        // value of 62.5 shows "62.5%" here.
        viewHolder.text.setText(String.format("%.1f", renderP.getValue())+"%");

        // With 62.5, the right part is 100 - 62.5 = 37.5 and shows "37.5%". A value above 100
        // would give a negative share.
        float pointDir = (100 - renderP.getValue());
        viewHolder.value.setTextColor(Color.WHITE);
        viewHolder.value.setTypeface(Typeface.DEFAULT);
        viewHolder.value.setText(String.format("%.1f", pointDir)+"%");

        // Width 0 with a weight makes the parent LinearLayout split the space in proportion to the
        // weights, 62.5 to 37.5 in the example.
        LinearLayout.LayoutParams paramsEsq = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                renderP.getValue());

        viewHolder.text.setLayoutParams(paramsEsq);

        LinearLayout.LayoutParams paramsDir = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                pointDir);

        viewHolder.value.setLayoutParams(paramsDir);
    }

    public void configCellTypeComp(ViewHolder viewHolder,RenderPerfil renderP){
        // Comparison rows show two text fields in black and leave the background and layout params
        // as inflated.
        viewHolder.text.setTextColor(Color.BLACK);
        viewHolder.value.setTextColor(Color.BLACK);
        viewHolder.text.setText(renderP.getText());
        viewHolder.value.setText(renderP.getText1());
    }
}
