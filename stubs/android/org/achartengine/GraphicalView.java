// Stand-in for AChartEngine (a chart renderer, not served): the chart view, a TextView showing the
// chart as text (see ChartFactory).
package org.achartengine;

import android.content.Context;
import android.widget.TextView;

public class GraphicalView extends TextView {

	GraphicalView(Context context, String texto) {
		super(context);
		setText(texto);
	}
}
