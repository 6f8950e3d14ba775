// Stand-in for Forge's net.minecraftforge.forgespi.language.IModInfo: the id and version a loaded mod declares.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    /** The declared version; its toString() is the version text. */
    Object getVersion();
}
