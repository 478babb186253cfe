/*
 * A Leanback presenter that shows each item as a fixed-size, focusable text tile, styled with
 * colors from shared preferences and a bundled font. When a tile is clicked, it starts show_act
 * with a link taken from the row data passed to the constructor. The row is found by comparing the
 * tile's text with each row's title, so the displayed text must equal a row's title exactly.
 */
package com.fendenia.tv1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import java.util.Vector;

public class ItemsPresenter extends Presenter {
    Context con;
	Vector data;
	Typeface face;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	
	
	public ItemsPresenter(Context con0,Vector data_in){
	    con=con0;
	    face = Typeface.createFromAsset(con.getAssets(), "font/Vazir-FD.ttf");
		data=data_in;
		pref = PreferenceManager.getDefaultSharedPreferences(con);
		editor = pref.edit();
	}
	
	
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
       
    	// Colors are read again for each new view and must be strings Color.parseColor accepts, or
    	// it throws IllegalArgumentException. The defaults give black text on white.
    	String bg_text_color = pref.getString("font_color", "#000000");
        String bg_btn_color =  pref.getString("btn_color", "#ffffff");
        // How big do we want our Views to be?
    	int width0=300;
        int height0=150;
        TextView v =new TextView(parent.getContext());
        v.setLayoutParams(new LinearLayout.LayoutParams(width0,height0));
        v.setFocusable(true);
        v.setTextColor(Color.parseColor(bg_text_color));
        v.setBackgroundColor(Color.parseColor(bg_btn_color));
    	v.setGravity(Gravity.CENTER);
    	v.setTypeface(face);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
    	
    	((TextView) holder.view).setText(item + "");
    	
    	holder.view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TextView t=(TextView)v;
				String titr=""+t.getText();
				// Only the visible text is passed on, so the row is looked up by title and not by
				// position.
				onclick(titr);
				
			}
		});

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no op
    }
    
    // opens the link of the first row whose title matches the clicked text
    private void onclick(String titr){
    	for (int i = 0; i < data.size(); i++) {
			
    		Vector vec_row = (Vector) data.elementAt(i);
    		// Rows are read as key, parent, link, link_icon, type_row, titr, so titr is at index 5
    		// and link at index 2; if several rows share a title, the loop stops at the first
    		// match.
    		String titr0=""+vec_row.elementAt(5);
    		String link=""+vec_row.elementAt(2);
    		if(titr.equals(titr0))
    		{
    			Intent i2=new Intent(con,show_act.class);
    			i2.putExtra("link", link);
    			con.startActivity(i2);
    			break;
    		}
    	}
    }
}
