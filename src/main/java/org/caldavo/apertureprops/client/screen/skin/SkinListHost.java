/*
 * Callback a skin list uses to tell its owning screen which entry was selected.
 */
package org.caldavo.apertureprops.client.screen.skin;

public interface SkinListHost {
    void onSkinEntrySelected(GenericSkinEntryWidget widget);
}
