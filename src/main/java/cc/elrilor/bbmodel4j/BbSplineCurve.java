/*
 * Holds one spline curve segment as six string ids: the start and end handles, and four points
 * named start, start control, end control and end. The constructor turns each null argument into
 * an empty string, so no getter ever returns null.
 */
package cc.elrilor.bbmodel4j;

/**
 * immutable spline curve (uses .bbmodel format)
 */
public class BbSplineCurve {
    private final String startHandle;
    private final String endHandle;
    private final String start;
    private final String startCtrl;
    private final String endCtrl;
    private final String end;

    public BbSplineCurve(String startHandle, String endHandle, String start, String startCtrl, String endCtrl, String end) {
        // Null becomes an empty string, so an absent reference reads as "" rather than null.
        this.startHandle = startHandle == null ? "" : startHandle;
        this.endHandle = endHandle == null ? "" : endHandle;
        this.start = start == null ? "" : start;
        this.startCtrl = startCtrl == null ? "" : startCtrl;
        this.endCtrl = endCtrl == null ? "" : endCtrl;
        this.end = end == null ? "" : end;
    }

    public String getStartHandle() { return startHandle; }
    public String getEndHandle() { return endHandle; }
    public String getStart() { return start; }
    public String getStartCtrl() { return startCtrl; }
    public String getEndCtrl() { return endCtrl; }
    public String getEnd() { return end; }
}
