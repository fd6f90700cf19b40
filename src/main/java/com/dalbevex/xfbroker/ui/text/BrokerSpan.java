/*
 * Clickable text span that carries a broker id and name, draws itself in the link colour resource
 * without bold or underline, and passes both values to an optional listener when tapped.
 */
package com.dalbevex.xfbroker.ui.text;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevex.xfbroker.BrokerApplication;
import com.dalbevex.xfbroker.R;

public class BrokerSpan extends ClickableSpan{
    private String id;
    private String name;
    private OnBrokerClickListener listener;

    public BrokerSpan(String id, String name, OnBrokerClickListener l){
        this.id = id;
        this.name = name;
        this.listener = l;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only the id is written; the name and the listener are not stored in the parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public String getId_2() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(BrokerApplication.gApplication.getResources().getColor(R.color.link_text_color));
        ds.setFakeBoldText(false);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A span built with a null listener still draws as a link but ignores taps.
        if(listener!=null){
            listener.onBrokerClick(id, name);
        }
    }

    public interface OnBrokerClickListener{
        public void onBrokerClick(String id, String name);
    }
}
