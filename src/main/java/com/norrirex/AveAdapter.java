package com.norrirex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists Ave items with the R.layout.ave row. Only the item's bird name is written to the row.
 */
public class AveAdapter extends ArrayAdapter<Ave> {
	Context context;
    private ArrayList<Ave> aves;

	public AveAdapter(Context context, int aveAdapterViewLayout,
			ArrayList<Ave> aves) {
		 
				super(context, aveAdapterViewLayout, aves);
		 
				this.context = context;
				this.aves = aves;

	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
	    // A recycled row is reused as is. A new row is inflated only when convertView is null.
	    if (view == null) {
	        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        view = inflater.inflate(R.layout.ave, null);
	    }

	    Ave a = aves.get(position);

	    if (a != null) {
	    	 TextView textoave = view.findViewById(R.id.textoave);

	         // getName gives the bird's name as the list built it.
	         textoave.setText(String.valueOf(a.getName()));
	    }

	    return view;
	}
}
