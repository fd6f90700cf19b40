/*
 * Draws a price-trend chart below a title that names the place from the demand detail. bindDemand
 * first removes any earlier chart and turns each price series into a line. It takes x-axis labels
 * from the dates of the first two series and tracks the overall minimum and maximum price. adjustY
 * then rounds that range outward, and a new non-interactive chart is added with its values scaled
 * to units of 10,000. No chart is added when no series has points.
 */
package com.dalbevex.xfbroker.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.dalbevex.api.bean.SyCityPriceImage;
import com.dalbevex.api.bean.SyDemandDetail;
import com.dalbevex.xfbroker.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DemandPriceChartRowView {
	protected Activity mActivity;
	private LinearLayout mView;
	private TextView mTvTitle;
	
	private SyDemandDetail mDemand;
	
	public DemandPriceChartRowView(Activity act) {
		mActivity = act;
		mView = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.panel_info, null);
		mTvTitle = (TextView) mView.findViewById(R.id.tv_info_title);
		mTvTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}
	
	public View getView(){
		return mView;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void bindDemand(SyDemandDetail demand){
		mDemand = demand;
		// The loop walks backwards so that removing a child does not shift the indexes still to be
		// checked.
		for (int i = mView.getChildCount() - 1; i >= 0; --i)
		{
			if (mView.getChildAt(i) instanceof LineChart)
				mView.removeViewAt(i);
		}
		
		String xqName;
		// A null name gives a title that ends in a bare colon.
		if (mDemand.getPn() != null)
		{
			xqName = mDemand.getPn();
		}
		else
		{
			xqName = "";
		}
		mTvTitle.setText(mActivity.getString(R.string.xiaoqu_xingxi) + ":" + xqName);
		List<SyCityPriceImage> cpis = mDemand.getCpi();
		if(cpis != null && cpis.size() > 0)
		{
			
			SimpleDateFormat df = new SimpleDateFormat("M月d日");
					
			ArrayList<String> xLabels0 = new ArrayList<String>();
			SyCityPriceImage cpi = cpis.get(0);
			if (cpi.getData() != null && cpi.getData().size() > 0)
			{
				// Each point is a pair: index 0 is a millisecond timestamp shown as month and day,
				// and index 1 is the price.
				for (long[] data : cpi.getData())
				{
					Date time = new Date(data[0]);
					xLabels0.add(df.format(time));
				}
			}
			
			ArrayList<String> xLabels1 = new ArrayList<String>();
			if(cpis.size() > 1)
			{
				SyCityPriceImage cpi1 = cpis.get(1);
				if (cpi1.getData() != null && cpi1.getData().size() > 0)
				{
					for (long[] data : cpi1.getData())
					{
						Date time = new Date(data[0]);
						xLabels1.add(df.format(time));
					}
				}
			}
			
			// Only the first two series supply labels; a third series with points still gets a
			// line but adds no labels.
			if (xLabels0.size() != 0 || xLabels1.size() != 0)
			{
				int[] colors = new int[]{mView.getContext().getResources().getColor(R.color.chart_line_color1),
										 mView.getContext().getResources().getColor(R.color.chart_line_color2),
										 mView.getContext().getResources().getColor(R.color.chart_line_color3)};
				int color = colors[0];
				
				float[] yRange = new float[2];
				float yMin, yMax;
				yMin = Float.MAX_VALUE;
				yMax = Float.MIN_VALUE;
				ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
				for(SyCityPriceImage acpi : cpis)
				{
					// Series without data are skipped, so colors and dataset order follow only the
					// non-empty series.
					if (acpi.getData() != null && acpi.getData().size() > 0)
					{
						ArrayList<Entry> vals = new ArrayList<Entry>();
						for(int i = 0; i < acpi.getData().size(); ++i)
						{
							long[] data = acpi.getData().get(i);
							// An entry's x is the point's index within its own series, so series
							// line up by position, not by date; the price is divided by 10000 to
							// match the unit.
							vals.add(new Entry(data[1] / 10000.0f, i));
							if (data[1] < yMin)
								yMin = data[1];
							if (data[1] > yMax)
								yMax = data[1];
						}
						// Colors cycle through the three resources, so a fourth line reuses the
						// first color.
						color = colors[dataSets.size() % colors.length];
						LineDataSet line = new LineDataSet(vals, acpi.getLabel());
						line.setLineWidth(1.5f);
						line.setCircleSize(2.5f);
						line.setColor(color);
						line.setCircleColor(color);
						dataSets.add(line);
					}
				}
				
				if (dataSets.size() != 0)
				{
					yRange[0] = yMin;
					yRange[1] = yMax;
					adjustY(yRange);
					
					// Whichever of the two label lists is longer is used for the whole x axis.
					if (xLabels0.size() < xLabels1.size())
	                    xLabels0 = xLabels1;
					LineData data = new LineData(xLabels0, dataSets);
					
					color = mActivity.getResources().getColor(R.color.comment_text_color);
					LineChart chart = new LineChart(mView.getContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(200));
					lp.setMargins(0, 10, 0, 0);
					// Chart is appended each bind; any chart from an earlier bind was removed
					// at the start of bindDemand.
					mView.addView(chart, lp);
					
					chart.getPaint(4).setColor(mActivity.getResources().getColor(R.color.transparent));
					chart.getPaint(5).setColor(color);
					
					// dashed grid lines
		            Paint percentGreenRectPaint = chart.getPaint(3);
		            percentGreenRectPaint.setColor(color);
		            percentGreenRectPaint.setStyle(Paint.Style.STROKE);
		            PathEffect effect = new DashPathEffect(new float[] {4, 8}, 0);
		            percentGreenRectPaint.setAntiAlias(true);
		            percentGreenRectPaint.setPathEffect(effect);
					chart.getYLabels().setLabelCount(5);
					chart.getYLabels().setFormatter(new ValueFormatter() {
						@Override
						public String getFormattedValue(float value) {
							return String.format("%.1f", value);
						}
					});
					
					chart.setGridColor(color);
					chart.setDrawVerticalGrid(true);
					chart.setDescription("");
					chart.setDrawYLabels(true);
					chart.setDrawYValues(true);
					chart.setUnit("万元");
					chart.setStartAtZero(false);
					// yRange holds raw prices, so dividing by 10000 puts the axis in the same unit
					// as the entries: 22000..33000 becomes 2.2..3.3.
					chart.setYRange(yRange[0]/10000, yRange[1]/10000, false);
					chart.setDrawYValues(false);
					chart.setHighlightEnabled(false);
					chart.setTouchEnabled(false);
					chart.setDragEnabled(false);
					chart.setPinchZoom(false);
					chart.setData(data);
					
					Legend legend = chart.getLegend();
					if (legend != null)
					{
						 legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
					}
					
					chart.invalidate();
				}
			}
		}
	}
	
	/**
	 * Rounds the minimum down and the maximum up, then pads both by a step picked from half the
	 * span. Example: a minimum of 23456 and a maximum of 31234 become 23000 and 32000; half the
	 * span is 4500, so the step is 1000 and the result is 22000..33000. A minimum under 10 becomes
	 * 0 before padding, so the lower bound can go below zero.
	 */
	private void adjustY( float[] ys)
	{
		float yMin = ys[0];
		float yMax = ys[1];
		if(yMin < 10)
			yMin = 0;
		else if(yMin < 100)
			yMin = yMin - yMin % 10;
		else if(yMin < 1000)
			yMin = yMin - yMin % 100;
		else
			yMin = yMin - yMin % 1000;
		
		// The maximum is raised by a full step before it is truncated, so an already round 32000
		// becomes 33000.
		if (yMax >= 1000)
		{
			yMax += 1000;
			yMax = yMax - yMax % 1000;
		}
		else if (yMax >= 100)
		{
			yMax += 100;
			yMax = yMax - yMax % 100;
		}
		else
		{
			yMax += 10;
			yMax = yMax - yMax % 10;
		}
		
		// A half-span of 1000 or more pads by 1000, one of 100 or more pads by 100, and anything
		// smaller pads by 10.
		float space = (yMax - yMin) / 2.0f;
		if (space >= 1000)
		{
			space = 1000;
		}
		else if (space >= 100)
		{
			space = 100;
		}
		else
		{
			space = 10;
		}
		
		yMin -= space;
		yMax += space;
		
		ys[0] = yMin;
		ys[1] = yMax;
	}
}
