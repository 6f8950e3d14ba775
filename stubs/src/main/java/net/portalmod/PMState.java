// Stand-in for the portal mod's net.portalmod.PMState: shared client state the mod reads.
package net.portalmod;

public class PMState {
    /** Roll of the camera in degrees (set while looking through a tilted portal; 0 otherwise). */
    public static float cameraRoll;

    private PMState() {
    }
}
