// Stand-in for AChartEngine (a chart renderer, not served): a titled series of x,y points.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private String mTitle;
	private List<Double> mX = new ArrayList<Double>();
	private List<Double> mY = new ArrayList<Double>();

	public XYSeries(String title) {
		mTitle = title;
	}

	public void add(double x, double y) {
		mX.add(x);
		mY.add(y);
	}

	public String getTitle() {
		return mTitle;
	}

	public double getX(int index) {
		return mX.get(index);
	}

	public double getY(int index) {
		return mY.get(index);
	}

	public int getItemCount() {
		return mX.size();
	}
}
