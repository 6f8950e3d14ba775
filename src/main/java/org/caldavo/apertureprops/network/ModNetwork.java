/*
 * Creates the mod's single SimpleChannel and registers every packet type on it. Each
 * registerMessage call binds a packet class to its encode, decode and handle methods and to a
 * numeric discriminator taken from nextId. The discriminators therefore come from call order: the
 * first type registered gets 0, the next 1, and so on. Client and server must both run register,
 * in the same order, before any packet is sent; otherwise one id would name different classes on
 * the two sides.
 */
package org.caldavo.apertureprops.network;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * Central registration for all mod network channels/packets.
 */
public final class ModNetwork {

    /**
     * Both sides report this string, and both acceptance checks compare against it exactly, so a
     * peer reporting any other value, such as "3", is refused. Changing the packet list or any
     * wire format while keeping it would let peers with different layouts connect.
     */
    private static final String PROTOCOL_VERSION = "4";

    /**
     * The channel id is apertureprops:main; the first lambda supplies the local version and the
     * other two test the remote version for client and server.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("apertureprops", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * This counter is shared by every registration below and is incremented after each use, so it
     * always holds the next discriminator to hand out; nothing resets it.
     */
    private static int nextId = 0;

    /**
     * The private constructor blocks instantiation; the class holds only static members.
     */
    private ModNetwork() {}

    /**
     * Registers 29 packet types, taking ids 0 to 28 when called once from a zero counter. A second
     * call would register them again from 29 onward.
     */
    public static void register() {
        // No network direction is passed to any registerMessage call, so the channel decodes each
        // type on either side, and the handlers decide where they act.
        CHANNEL.registerMessage(
                nextId++,
                OpenElevatorSkinScreenS2CPacket.class,
                OpenElevatorSkinScreenS2CPacket::encode,
                OpenElevatorSkinScreenS2CPacket::decode,
                OpenElevatorSkinScreenS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetElevatorSkinC2SPacket.class,
                SetElevatorSkinC2SPacket::encode,
                SetElevatorSkinC2SPacket::decode,
                SetElevatorSkinC2SPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetElevatorSpeedC2SPacket.class,
                SetElevatorSpeedC2SPacket::encode,
                SetElevatorSpeedC2SPacket::decode,
                SetElevatorSpeedC2SPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SElevatorStartStopPlacementPacket.class,
                SElevatorStartStopPlacementPacket::encode,
                SElevatorStartStopPlacementPacket::decode,
                SElevatorStartStopPlacementPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SElevatorAbortStopPlacementPacket.class,
                SElevatorAbortStopPlacementPacket::encode,
                SElevatorAbortStopPlacementPacket::decode,
                SElevatorAbortStopPlacementPacket::handle
        );

        // CElevatorStopPlacementPacket is the sixth registration, so it gets id 5.
        CHANNEL.registerMessage(
                nextId++,
                CElevatorStopPlacementPacket.class,
                CElevatorStopPlacementPacket::encode,
                CElevatorStopPlacementPacket::decode,
                CElevatorStopPlacementPacket::handle
        );

        // CLaserSyncPacket gets id 6; inserting a registration above this one would shift its id
        // and every later id.
        CHANNEL.registerMessage(
                nextId++,
                CLaserSyncPacket.class,
                CLaserSyncPacket::encode,
                CLaserSyncPacket::decode,
                CLaserSyncPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SLaserRequestSyncC2SPacket.class,
                SLaserRequestSyncC2SPacket::encode,
                SLaserRequestSyncC2SPacket::decode,
                SLaserRequestSyncC2SPacket::handle
        );

        // ── Crusher Control ──────────────────────────────────────────────────
        CHANNEL.registerMessage(
                nextId++,
                OpenCrusherControlScreenS2CPacket.class,
                OpenCrusherControlScreenS2CPacket::encode,
                OpenCrusherControlScreenS2CPacket::decode,
                OpenCrusherControlScreenS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetCrusherSpeedC2SPacket.class,
                SetCrusherSpeedC2SPacket::encode,
                SetCrusherSpeedC2SPacket::decode,
                SetCrusherSpeedC2SPacket::handle
        );
        CHANNEL.registerMessage(
                nextId++,
                OpenHeavyDutyControlScreenS2CPacket.class,
                OpenHeavyDutyControlScreenS2CPacket::encode,
                OpenHeavyDutyControlScreenS2CPacket::decode,
                OpenHeavyDutyControlScreenS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetHeavyDutySpeedC2SPacket.class,
                SetHeavyDutySpeedC2SPacket::encode,
                SetHeavyDutySpeedC2SPacket::decode,
                SetHeavyDutySpeedC2SPacket::handle
        );

        // ── Piston Panel Control ─────────────────────────────────────────────
        CHANNEL.registerMessage(
                nextId++,
                OpenPistonPanelControlScreenS2CPacket.class,
                OpenPistonPanelControlScreenS2CPacket::encode,
                OpenPistonPanelControlScreenS2CPacket::decode,
                OpenPistonPanelControlScreenS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetPistonPanelRangeC2SPacket.class,
                SetPistonPanelRangeC2SPacket::encode,
                SetPistonPanelRangeC2SPacket::decode,
                SetPistonPanelRangeC2SPacket::handle
        );

        // ── Elevator Screen Config ───────────────────────────────────────────
        CHANNEL.registerMessage(
                nextId++,
                OpenElevatorScreenConfigS2CPacket.class,
                OpenElevatorScreenConfigS2CPacket::encode,
                OpenElevatorScreenConfigS2CPacket::decode,
                OpenElevatorScreenConfigS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetElevatorScreenConfigC2SPacket.class,
                SetElevatorScreenConfigC2SPacket::encode,
                SetElevatorScreenConfigC2SPacket::decode,
                SetElevatorScreenConfigC2SPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                OpenPortalHelperScreenS2CPacket.class,
                OpenPortalHelperScreenS2CPacket::encode,
                OpenPortalHelperScreenS2CPacket::decode,
                OpenPortalHelperScreenS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetPortalHelperSizeC2SPacket.class,
                SetPortalHelperSizeC2SPacket::encode,
                SetPortalHelperSizeC2SPacket::decode,
                SetPortalHelperSizeC2SPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                OpenPortalHelperScreenEntityS2CPacket.class,
                OpenPortalHelperScreenEntityS2CPacket::encode,
                OpenPortalHelperScreenEntityS2CPacket::decode,
                OpenPortalHelperScreenEntityS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetPortalHelperSizeEntityC2SPacket.class,
                SetPortalHelperSizeEntityC2SPacket::encode,
                SetPortalHelperSizeEntityC2SPacket::decode,
                SetPortalHelperSizeEntityC2SPacket::handle
        );

        // SkyboxUpdatePacket gets id 20.
        CHANNEL.registerMessage(
                nextId++,
                SkyboxUpdatePacket.class,
                SkyboxUpdatePacket::encode,
                SkyboxUpdatePacket::decode,
                SkyboxUpdatePacket::handle
        );
        
        // This fade packet and the fade-in packet after it take ids 21 and 22, separate from
        // CommandFadeS2CPacket's id at the end.
        CHANNEL.registerMessage(
                nextId++,
                StartBottomlessHoleFadeS2CPacket.class,
                StartBottomlessHoleFadeS2CPacket::encode,
                StartBottomlessHoleFadeS2CPacket::decode,
                StartBottomlessHoleFadeS2CPacket::handle
        );
        
        CHANNEL.registerMessage(
                nextId++,
                StartBottomlessHoleFadeInS2CPacket.class,
                StartBottomlessHoleFadeInS2CPacket::encode,
                StartBottomlessHoleFadeInS2CPacket::decode,
                StartBottomlessHoleFadeInS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SSlantPacket.class,
                SSlantPacket::encode,
                SSlantPacket::decode,
                SSlantPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                OpenForceBlockScreenS2CPacket.class,
                OpenForceBlockScreenS2CPacket::encode,
                OpenForceBlockScreenS2CPacket::decode,
                OpenForceBlockScreenS2CPacket::handle
        );

        CHANNEL.registerMessage(
                nextId++,
                SetForceBlockSettingsC2SPacket.class,
                SetForceBlockSettingsC2SPacket::encode,
                SetForceBlockSettingsC2SPacket::decode,
                SetForceBlockSettingsC2SPacket::handle
        );

        // ── Portal Gun Stand ─────────────────────────────────────────────────
        CHANNEL.registerMessage(
                nextId++,
                PortalGunStandInteractC2SPacket.class,
                PortalGunStandInteractC2SPacket::encode,
                PortalGunStandInteractC2SPacket::decode,
                PortalGunStandInteractC2SPacket::handle
        );

        // ── Lünecast ─────────────────────────────────────────────────────────
        CHANNEL.registerMessage(
                nextId++,
                SLunecastSecondaryPacket.class,
                SLunecastSecondaryPacket::encode,
                SLunecastSecondaryPacket::decode,
                SLunecastSecondaryPacket::handle
        );

        // ── Fade command ─────────────────────────────────────────────────────
        CHANNEL.registerMessage(
                nextId++,
                CommandFadeS2CPacket.class,
                CommandFadeS2CPacket::encode,
                CommandFadeS2CPacket::decode,
                CommandFadeS2CPacket::handle
        );
    }

}
