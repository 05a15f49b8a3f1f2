package app.download2;

/** A landing-page download's last state: startPos the status, endPos the progress. */
public class Range {
    public int startPos;
    public int endPos;

    public Range(int startPos, int endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }
}
