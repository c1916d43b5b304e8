/*
 * Stand-in for the charting library's XYMultipleSeriesRenderer: the series renderers, in the order
 * of the dataset's series, and the text labels on the axes. This stand-in has no zoom buttons, so
 * setZoomButtonsVisible changes nothing.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private final Map<Double, String> yTextLabels = new LinkedHashMap<>();

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public Map<Double, String> getYTextLabels() {
        return yTextLabels;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }
}
