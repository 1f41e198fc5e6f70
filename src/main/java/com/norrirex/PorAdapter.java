/*
 * Shows Por rows in R.layout.pave: the bird name, its addendum, and an icon chosen by which status
 * list contains the name. The lists come from one vulneravel instance when the adapter is created
 * and are reused for every row. getView reuses rows through a Holder tag, colors the name by tipo
 * and calls resorcizar for the icon.
 */
package com.norrirex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class PorAdapter extends ArrayAdapter<Por> {

  private ArrayList<Por> porlist;

    private vulneravel status = new vulneravel();
    /**
     * Fetched once per adapter, in field order, before the constructor body runs.
     */
    List lcNames = status.lc();
    List ntNames = status.nt();
    List vuNames = status.vu();
    List enNames = status.en();
    List crNames = status.cr();
    List reNames = status.re();
    List ddNames = status.dd();
    List naNames = status.na();

    Context context;


    /**
     * Adaptador para o por
     *
     * @param context requisito padrão
     *
     * @param porlist Lista das aves
     *
     */
public PorAdapter(Context context,ArrayList<Por> porlist) {


        super(context, R.layout.pave ,porlist);

        this.context = context;
        this.porlist = porlist;

    }

    /**
     * Caches the three child views in the row's tag so recycled rows skip findViewById.
     */
    private static class Holder {
        TextView averolder = null;
        TextView adendorolder = null;
        ImageView condicaorolder = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.pave, parent, false);
            holder = new Holder();
            holder.averolder = convertView.findViewById(R.id.aave);
            holder.adendorolder = convertView.findViewById(R.id.acoisa);
            holder.condicaorolder = convertView.findViewById(R.id.imageView2);

            convertView.setTag(holder);
        }
        else{
            holder = (Holder)convertView.getTag();
        }

        final Por message = porlist.get(position);

        if(message != null) {
            // tipo 0 is red, 1 yellow and 2 green; any other value leaves the color the recycled
            // row already had. tipo is unboxed here, so it must not be null.
            switch (message.tipo) {
                case 0:
                    holder.averolder.setTextColor(Color.RED);
                    break;
                case 1:
                    holder.averolder.setTextColor(Color.YELLOW);
                    break;
                case 2:
                    holder.averolder.setTextColor(Color.GREEN);
                    break;
            }

        }
        holder.averolder.setText(message.ave);
        holder.adendorolder.setText(message.adendo);
        holder.condicaorolder.setImageResource(resorcizar(message.ave));

        return convertView;
    }

    /**
     * The lists are checked in a fixed order and the first one containing the name wins, so a name
     * in both the nt and vu lists gets the nt icon. contains compares with equals, so the name
     * must match an entry exactly. A name in none of the lists gets the invisi drawable.
     */
    public Integer resorcizar(String ave) {

        if (lcNames.contains(ave)) {
            return R.drawable.lc;
        }
        else if (ntNames.contains(ave)){
            return R.drawable.nt;
        }

        else if (vuNames.contains(ave)){
            return R.drawable.vu;
        }
        else if (enNames.contains(ave)){
            return R.drawable.en;
        }
        else if (crNames.contains(ave)){
            return R.drawable.cr;
        }
        else if (reNames.contains(ave)){
            return R.drawable.re;
        }
        else if (ddNames.contains(ave)){
            return R.drawable.dd;
        }
        else if (naNames.contains(ave)){
            return R.drawable.na;
        }
        else {
            return R.drawable.invisi;
        }
    }
}
