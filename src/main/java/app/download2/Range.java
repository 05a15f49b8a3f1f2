package app.download2;

/** A landing-page download's last state: its status and progress. */
public class Range {
    public int status;
    public int progress;

    public Range(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
