/* Stand-in for the charting library's point styles: the one that HomeFragment uses. */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
