/*
 * Stand-in for the charting library's line chart view: it draws each series as a line in its
 * renderer's colour and width, with its points, scaled from the data's range to the view, and the
 * text labels that fall in that range. It has no zoom buttons and no chart values.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
    private static final float PAD = 40;
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double minX, maxX, minY, maxY;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private float toX(double x) {
        return PAD + (float) ((x - minX) / (maxX - minX)) * (getWidth() - 2 * PAD);
    }

    private float toY(double y) {
        return getHeight() - PAD - (float) ((y - minY) / (maxY - minY)) * (getHeight() - 2 * PAD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The range is always the data's own extent, widened by 1 when flat, because this stub's
        // renderer holds no axis limits, unlike the library's, whose renderer can fix each axis's
        // minimum and maximum.
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            return; // no data
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY == minY) {
            maxY = minY + 1;
        }

        // Only text labels and series lines are drawn here: no axis lines, which the library shows
        // by default.
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(PAD / 2);
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            if (label.getKey() >= minX && label.getKey() <= maxX) {
                canvas.drawText(label.getValue(), toX(label.getKey()), getHeight() - PAD / 4, paint);
            }
        }
        for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
            if (label.getKey() >= minY && label.getKey() <= maxY) {
                canvas.drawText(label.getValue(), 0, toY(label.getKey()), paint);
            }
        }

        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toX(series.getX(i)), y = toY(series.getY(i));
                if (i > 0) {
                    canvas.drawLine(toX(series.getX(i - 1)), toY(series.getY(i - 1)), x, y, paint);
                }
                if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                    paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                    canvas.drawCircle(x, y, seriesRenderer.getLineWidth() * 1.5f, paint);
                    paint.setStyle(Paint.Style.FILL);
                }
            }
        }
    }
}
