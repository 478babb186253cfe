/*
 * Presents each item as a focusable ImageCardView of 300 by 150 pixels for a Leanback row. The
 * card's background icon is chosen from how many cards this presenter has bound so far, not from
 * the bound item.
 */
package com.fendenia.tv1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import java.util.Vector;

public class ItemsPresenter2 extends Presenter {
    Typeface face;
    Context con;
    Vector data;
    /**
     * Counts binds across every card this presenter serves, starting at 1. It is never reset, so
     * rebinding a recycled card also moves it forward.
     */
    int ind = 1;


    public ItemsPresenter2(Context context,Vector data) {
        this.con = context;
        face = Typeface.createFromAsset(this.con.getAssets(), "font/Vazir-FD.ttf");
        this.data=data;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageCardView cardView = new ImageCardView(parent.getContext());

        cardView.setLayoutParams(new LinearLayout.LayoutParams(300, 150));
        cardView.setFocusable(true);
        cardView.setBackgroundColor(Color.WHITE);
        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        ImageCardView imageCardView = (ImageCardView) viewHolder.view;

        // the icon depends on the order in which the cards are bound
        if(ind==1){
            // Binds one to four get the four icons in turn. From the fifth bind on no branch
            // matches, so the card keeps whatever background it already has.
            imageCardView.setBackground(con.getResources().getDrawable(R.drawable.pakhshzende_ico));
        }
        else
        if(ind==2){
            imageCardView.setBackground(con.getResources().getDrawable(R.drawable.jadvalpakhsh_ico));
        }
        else
        if(ind==3){
            imageCardView.setBackground(con.getResources().getDrawable(R.drawable.barnameha_ico));
        }
        else
        if(ind==4){
            imageCardView.setBackground(con.getResources().getDrawable(R.drawable.clipha_ico));
        }


        // Advanced after the check, so the first bind sees 1.
        ind++;

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing to do here.
    }


}
