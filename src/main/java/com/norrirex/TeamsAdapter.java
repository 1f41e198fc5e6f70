/*
 * Shows Team rows in a four-column layout of position, name, wins and draws, reusing rows through
 * a Holder tag. Rows whose getLosses is zero get a blue tint on all four cells, and the others are
 * reset to transparent. teams is the same list object passed to ArrayAdapter, so row indexes match
 * the order Bano built it in.
 */
package com.norrirex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TeamsAdapter extends ArrayAdapter<Team> {
	Context context;
    private ArrayList<Team> teams;

	public TeamsAdapter(Context context, int teamAdapterViewLayout,
			ArrayList<Team> teams) {
		 
				super(context, teamAdapterViewLayout, teams);
		 
				this.context = context;
				this.teams = teams;

	}

    /**
     * Views looked up once per inflated row and stored in its tag.
     */
    private static class Holder {
        TextView pos=null;
        TextView nam = null;
        TextView win = null;
        TextView dra = null;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).
                    inflate(R.layout.team, parent, false);
            holder = new Holder();
            holder.pos = convertView.findViewById(R.id.position);
            holder.nam = convertView.findViewById(R.id.name);
            holder.win = convertView.findViewById(R.id.wins);
            holder.dra = convertView.findViewById(R.id.draws);

            convertView.setTag(holder);
        }
        else{
            holder = (Holder)convertView.getTag();
        }
		
	    final Team p = teams.get(position);

        if (p != null) {
            // setAlpha(60) makes each blue background about 24% opaque (60 of 255); the color is
            // set first because setAlpha acts on the drawable that setBackgroundColor installs.
            if (p.getLosses() == 0) {
                holder.pos.setBackgroundColor(Color.BLUE);
                holder.pos.getBackground().setAlpha(60);
                holder.nam.setBackgroundColor(Color.BLUE);
                holder.nam.getBackground().setAlpha(60);
                holder.win.setBackgroundColor(Color.BLUE);
                holder.win.getBackground().setAlpha(60);
                holder.dra.setBackgroundColor(Color.BLUE);
                holder.dra.getBackground().setAlpha(60);
            } else {
                // A recycled row may still carry another team's tint.
                holder.pos.setBackgroundColor(Color.TRANSPARENT);
                holder.nam.setBackgroundColor(Color.TRANSPARENT);
                holder.win.setBackgroundColor(Color.TRANSPARENT);
                holder.dra.setBackgroundColor(Color.TRANSPARENT);
            }
        // Every text goes through String.valueOf, so numbers show in decimal form. A null entry
        // skips this block, and the recycled row keeps its old text.
        holder.pos.setText(String.valueOf(p.getPosition()));
	    holder.nam.setText(String.valueOf(p.getName()));
        holder.win.setText(String.valueOf(p.getWins()));
            holder.dra.setText(String.valueOf(p.getDraws()));
        }

			return convertView;
		}

}
