/*
 * Plain holder of touch coordinates and view size in px, read by the trackers.
 */
package app.monitor;

public class TouchInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
}
