/*
 * Chart marker popup for MPAndroidChart that shows the x-axis label and the value of the touched
 * entry. The x labels must be supplied through setxVals2 before the chart calls refreshContent,
 * because that method indexes the list by the entry's x index.
 */
package com.dalbevex.xfbroker.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.dalbevex.xfbroker.R;

import java.util.ArrayList;

public class MyMarkerView extends MarkerView{
	private TextView tvContent;
	//x轴的值
	private ArrayList<String> xVals2;
	
    public TextView getTvContent() {
		return tvContent;
	}

	public ArrayList<String> getxVals2() {
		return xVals2;
	}

	public void setxVals2(ArrayList<String> xVals2) {
		this.xVals2 = xVals2;
	}

	public void setTvContent(TextView tvContent) {
		this.tvContent = tvContent;
	}

	public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }
    //设置MarkerView的偏移量
    @Override
    public int getXOffset() {
        // Shifting left by half the width, together with the full-height upward shift below, puts
        // the marker's bottom centre on the touched point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        return -getHeight();
    }

    //回调刷新据信息
    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
        // BarEntry values get the "次" suffix and every other entry gets "套". The value is cast to
        // int, so 3.7 shows as 3.
        if(e instanceof BarEntry){
            tvContent.setText(xVals2.get(e.getXIndex())+":\n"+(int)(e.getVal())+"次");

        }else{
            tvContent.setText(xVals2.get(e.getXIndex())+":\n"+(int)(e.getVal())+"套");
        }
    }
	
}
