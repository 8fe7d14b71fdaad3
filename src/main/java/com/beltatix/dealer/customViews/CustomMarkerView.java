package com.beltatix.dealer.customViews;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.beltatix.dealer.R;

/**
 * Chart marker showing the y value of the highlighted entry.
 */
public class CustomMarkerView extends MarkerView {

    private TextView tvContent;

    public  CustomMarkerView (Context context, int layoutResourse)
    {
        super(context, layoutResourse);
        tvContent=findViewById(R.id.tvContent);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the content(user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Shows the float as Java prints it, e.g. 12.0 for 12.
        tvContent.setText("" + e.getY());
    }

    // desired offset that the marker has to the highlighted point
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos,float ypos)
    {
        // Centres the marker horizontally with its bottom on the point; e.g. width 80, height 40
        // gives (-40, -40).
        return new MPPointF(-(getWidth()/2),-getHeight());
    }

    @Override
    public MPPointF getOffset() {
        return super.getOffset();
    }
}
