/*
 * Shows Vs rows in the single textoave view of R.layout.ave, placing and coloring the text by
 * tipo. getView reuses rows through a one-field Holder tag.
 */
package com.norrirex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class VsAdapter extends ArrayAdapter<Vs> {

    Context context;
    private ArrayList<Vs> vslist;

    /**
     * Adaptador para o vs
     *
     * @param context requisito padrão
     *
     * @param vslist Lista de registros dos dois
     *
     */
    public VsAdapter(Context context, ArrayList<Vs> vslist) {



        super(context, R.layout.ave, vslist);
        this.context = context;
        this.vslist = vslist;

    }

    private static class Holder {
        TextView message = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.ave, parent, false);
            holder = new Holder();
            holder.message = convertView.findViewById(R.id.textoave);

            convertView.setTag(holder);
        }
        else {
            holder = (Holder)convertView.getTag();
        }

        final Vs message = vslist.get(position);

        if (message != null) {
            // tipo 0 aligns right in red, 1 centers in yellow, 2 aligns left in green; any other
            // value keeps the gravity and color the recycled row had. tipo is unboxed here, so it
            // must not be null.
            switch (message.tipo) {
                case 0:
                    holder.message.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    holder.message.setTextColor(Color.RED);
                    break;
                case 1:
                    holder.message.setGravity(Gravity.CENTER);
                    holder.message.setTextColor(Color.YELLOW);
                    break;
                case 2:
                    holder.message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    holder.message.setTextColor(Color.GREEN);
                    break;
            }
            // Text is set only for a non-null entry; a null entry returns the row with its
            // previous content.
            holder.message.setText(message.ave);

        }
        return convertView;
    }
}
