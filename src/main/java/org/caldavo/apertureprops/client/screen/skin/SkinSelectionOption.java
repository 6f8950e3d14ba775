package org.caldavo.apertureprops.client.screen.skin;

/**
 * One skin a player can pick: its id, display name and description.
 */
public final class SkinSelectionOption {
    private final String id;
    private final String name;
    private final String description;

    public SkinSelectionOption(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
