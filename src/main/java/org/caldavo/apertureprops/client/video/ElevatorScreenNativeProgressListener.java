/*
 * Callback interface whose single method receives a status string.
 */
package org.caldavo.apertureprops.client.video;

public interface ElevatorScreenNativeProgressListener {
    void update(String status);
}
