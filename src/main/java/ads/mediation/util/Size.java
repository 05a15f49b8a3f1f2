/*
 * Mutable width and height pair in pixels, as built by DeviceInfo.getScreenSize.
 */
package ads.mediation.util;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
