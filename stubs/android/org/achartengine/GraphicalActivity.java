// Stand-in for AChartEngine (a chart renderer, not served): the activity the chart intents open
// (manifest entry org.achartengine.GraphicalActivity, as the library asks); it shows the chart text.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(ChartFactory.TITLE));
		setContentView(new GraphicalView(this, getIntent().getStringExtra(ChartFactory.CHART)));
	}
}
