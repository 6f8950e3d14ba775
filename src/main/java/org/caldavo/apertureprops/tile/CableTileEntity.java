/*
 * Links cable boxes, mounted levers and lights into networks through stored neighbour positions
 * and gives every member one shared power level. func_73660_a counts down pressed buttons and
 * polls checkRedstone, which compares a box's own input with currentPower and calls updateNetwork
 * when they differ. updateNetwork gathers the network breadth-first through findNetwork and picks
 * a source by reading each member's input. It then calls applyState on every member to store power
 * and rewrite light, lever or box states and antline indicators. The static isGlobalUpdating flag
 * keeps passes from nesting, and the NBT write and read paths double as the update packet.
 */
package org.caldavo.apertureprops.tile;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

import org.caldavo.apertureprops.block.CableBoxBlock;
import org.caldavo.apertureprops.block.CableBoxType;
import org.caldavo.apertureprops.block.HangingLightBlock;
import org.caldavo.apertureprops.block.MountedLeverBlock;
import org.caldavo.apertureprops.block.SpotLightBlock;
import org.caldavo.apertureprops.registry.ModSounds;
import org.caldavo.apertureprops.registry.ModTileEntities;
import org.caldavo.apertureprops.util.PortalAntlineHelper;

public class CableTileEntity extends TileEntity implements ITickableTileEntity {
    /**
     * Holds one entry per linked position. addConnection and removeConnection change only this
     * side, so a link is two-way only if both ends add it; findNetwork follows these entries.
     */
    private final List<BlockPos> connections = new ArrayList<>();

    /**
     * applyState sets it on every member to the chosen source's signal, or to 0 when there is no
     * source. It is saved as "Power".
     */
    private int currentPower = 0;
    private boolean isEmitter = false;
    /**
     * True only while checkRedstone or updateNetwork reads input signals; isMuted reports it.
     */
    private boolean isChecking = false;
    /**
     * Static, so one flag covers every instance. While it is set, checkRedstone and updateNetwork
     * on any cable return at once, so calls made during a pass cannot start a nested pass.
     */
    private static boolean isGlobalUpdating = false;

    /**
     * The number of ticks a button box stays active, stepped from 20 to 400 by
     * cycleButtonDuration; activeTicks counts it down in func_73660_a.
     */
    private int buttonDuration = 20;
    private int activeTicks = 0;

    /**
     * Set by cycleSag and saved as "SagFactor" and "Seg"; this class only stores them.
     */
    private float sagFactor = 0.1F;
    private int seg = 1;
    /**
     * Set by checkRedstone when an antline is next to the box. It is not saved, so it is false
     * after loading until the next check.
     */
    private boolean antlineInfluence;

    public CableTileEntity() {
        super(ModTileEntities.CABLE_BOX.get());
    }

    public void cycleSag() {
        // sagFactor climbs by 0.2 from 0.1 and wraps on the fifteenth call, when it reaches about
        // 3.1. seg climbs by 1 and goes from 27 to 12, then repeats 12 to 27, so the two values
        // wrap on different periods.
        sagFactor += 0.2F;
        seg++;

        if (sagFactor > 3.0F) {
            sagFactor = 0.1F;
        }

        if (seg > 27) {
            seg = 12;
        }

        func_70296_d();
        notifyClient();
    }

    public float getSagFactor() {
        return sagFactor;
    }

    public int getSegFactor() {
        return seg;
    }

    public int cycleButtonDuration() {
        // Steps by 20 and wraps from 400 back to 20. The return value is the duration divided by
        // 20, so 60 gives 3.
        buttonDuration += 20;
        if (buttonDuration > 400) {
            buttonDuration = 20;
        }
        func_70296_d();
        notifyClient();
        return buttonDuration / 20;
    }

    public void activateButton() {
        // updateNetwork reads the ACTIVATED property, not activeTicks, so the box counts as a 15
        // source only if that property is already set when this runs.
        activeTicks = buttonDuration;
        func_70296_d();
        notifyClient();
        updateNetwork();
    }

    @Override
    public void func_73660_a() {
        // The tick logic runs only when field_145850_b is present and its field_72995_K flag is
        // false, the same guard used by checkRedstone, updateNetwork and notifyClient.
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }

        if (activeTicks > 0) {
            activeTicks--;
            // The release comes on the tick that takes activeTicks from 1 to 0, so a 60-tick
            // setting releases 60 ticks after activateButton. Clearing ACTIVATED before
            // updateNetwork lets the network drop this box as a manual source.
            if (activeTicks == 0) {
                BlockState state = func_195044_w();
                if (state.func_177230_c() instanceof CableBoxBlock) {
                    if (state.func_177229_b(CableBoxBlock.TYPE) == CableBoxType.BUTTON) {
                        field_145850_b.func_180501_a(field_174879_c, state.func_206870_a(CableBoxBlock.ACTIVATED, false), 3);
                        field_145850_b.func_184133_a(null, field_174879_c,  ModSounds.BUTTON_RELEASE.get(), SoundCategory.BLOCKS, 0.5F, 1.0F);
                        updateNetwork();
                    }
                }
            }
        }

        // Poll more often while an antline is attached
        if (field_145850_b.func_82737_E() % 20 == 0L || (antlineInfluence && field_145850_b.func_82737_E() % 2 == 0L)) {
            // With func_82737_E at 40 the box checks either way; at 42 it checks only if the
            // previous check set antlineInfluence.
            checkRedstone();
        }
    }

    public void checkRedstone() {
        // It is cleared first, so each early return below leaves it false and the box falls back
        // to the 20-tick poll.
        antlineInfluence = false;
        if (field_145850_b == null || field_145850_b.field_72995_K || isGlobalUpdating) {
            return;
        }

        BlockState state = func_195044_w();

        // Lights take power only from the network and have no input of their own to check.
        if (state.func_177230_c() instanceof HangingLightBlock || state.func_177230_c() instanceof SpotLightBlock) {
            return;
        }
        
        if (state.func_177230_c() instanceof MountedLeverBlock) {
            // A lever's input is 15 or 0 from POWERED, and any difference from currentPower reruns
            // the whole network.
            int leverPower = state.func_177229_b(MountedLeverBlock.POWERED) ? 15 : 0;
            if (leverPower != this.currentPower) {
                updateNetwork();
            }
            return;
        }

        if (!(state.func_177230_c() instanceof CableBoxBlock)) {
            return;
        }

        int maxInput = 0;

        Direction facing = state.func_177229_b(CableBoxBlock.FACING);
        // isMuted reports true while the signals on the five faces other than FACING are read
        // through func_175651_c.
        this.isChecking = true;
        for (Direction dir : Direction.values()) {
            if (dir == facing) {
                continue;
            }

            int signal = field_145850_b.func_175651_c(field_174879_c.func_177972_a(dir), dir);
            if (signal > maxInput) {
                maxInput = signal;
            }
        }
        this.isChecking = false;

        // -1: no antline, 0: unpowered antline, 1: powered antline
        int antline = PortalAntlineHelper.getAntlineStateAdjacentToCable(field_145850_b, field_174879_c, facing);
        antlineInfluence = antline != -1;
        // An unpowered antline (0) leaves maxInput unchanged and only keeps the fast poll, while a
        // powered one raises it to 15.
        if (antline == 0 || antline == 1) {
            maxInput = Math.max(maxInput, antline == 1 ? 15 : 0);
        }

        // currentPower is the network's level, not this box's own input. A box that reads 0 here
        // while another box supplies 12 differs on each poll and reruns updateNetwork.
        if (maxInput != currentPower) {
            updateNetwork();
        }
    }

    public void updateNetwork() {
        if (field_145850_b == null || field_145850_b.field_72995_K || isGlobalUpdating) {
            return;
        }

        // Once set, nested checkRedstone and updateNetwork calls on any cable return until the
        // finally block clears the flag.
        isGlobalUpdating = true;
        try {
            Set<CableTileEntity> network = new HashSet<>();
            findNetwork(network, this);

            CableTileEntity bestSource = null;
            int maxSignal = 0;

            // Every member reports isMuted true while getFilteredSignal reads inputs, and is
            // unmuted before applyState runs.
            for (CableTileEntity te : network) {
                te.isChecking = true;
            }

            // A powered lever, or an ACTIVATED lever or button box, ends the search at 15.
            // Otherwise the highest filtered input wins, and a tie goes to whichever member the
            // HashSet yields first. Inputs of 0, 7 and 12 make the box reading 12 the source and
            // give every member 12. If all inputs read 0, bestSource stays null and every member
            // gets 0.
            for (CableTileEntity te : network) {
                BlockState teState = te.func_195044_w();
                if (teState.func_177230_c() instanceof MountedLeverBlock) {
                    if (teState.func_177229_b(MountedLeverBlock.POWERED)) {
                        bestSource = te;
                        maxSignal = 15;
                        break;
                    }
                    continue;
                }
                if (teState.func_177230_c() instanceof CableBoxBlock) {
                    CableBoxType type = teState.func_177229_b(CableBoxBlock.TYPE);
                    boolean isManualActive = (type == CableBoxType.LEVER || type == CableBoxType.BUTTON)
                            && teState.func_177229_b(CableBoxBlock.ACTIVATED);

                    if (isManualActive) {
                        bestSource = te;
                        maxSignal = 15;
                        break;
                    } else {
                        int input = getFilteredSignal(te);
                        if (input > maxSignal) {
                            maxSignal = input;
                            bestSource = te;
                        }
                    }
                }
            }

            for (CableTileEntity te : network) {
                te.isChecking = false;
            }

            for (CableTileEntity te : network) {
                te.applyState(bestSource, maxSignal);
            }
        } catch (RuntimeException | Error exception) {
            // The failure is sent to Sentry whatever the apertureprops.telemetry property says,
            // then rethrown unchanged.
            Sentry.captureException(exception);
            throw exception;
        } finally {
            // Clearing the flag in finally means a failed pass does not leave every cable's
            // updates blocked.
            isGlobalUpdating = false;
        }
    }

    /**
     * Repeats checkRedstone's reading for any member. Levers and lights give 0 here, because
     * updateNetwork handles levers through POWERED and lights only receive.
     */
    private int getFilteredSignal(CableTileEntity te) {
        BlockState state = te.func_195044_w();
        if (state.func_177230_c() instanceof MountedLeverBlock || state.func_177230_c() instanceof HangingLightBlock || state.func_177230_c() instanceof SpotLightBlock) {
            return 0;
        }
        if (!(state.func_177230_c() instanceof CableBoxBlock)) {
            return 0;
        }

        int max = 0;

        Direction attachedFace = state.func_177229_b(CableBoxBlock.FACING);

        for (Direction dir : Direction.values()) {
            if (dir == attachedFace) continue;
            int s = te.field_145850_b.func_175651_c(te.field_174879_c.func_177972_a(dir), dir);
            if (s > max) max = s;
        }

        int antline = PortalAntlineHelper.getAntlineStateAdjacentToCable(te.field_145850_b, te.field_174879_c, attachedFace);
        if (antline == 0 || antline == 1) {
            max = Math.max(max, antline == 1 ? 15 : 0);
        }

        return max;
    }

    private void findNetwork(Set<CableTileEntity> visited, CableTileEntity start) {
        // The search is breadth-first, and start goes into visited too, so the result always
        // includes the calling box even with no connections.
        Queue<CableTileEntity> queue = new LinkedList<>();
        queue.add(start);
        visited.add(start);

        while (!queue.isEmpty()) {
            CableTileEntity current = queue.poll();
            for (BlockPos p : current.connections) {
                // Positions that fail func_195588_v, or hold no CableTileEntity, are skipped but
                // stay in connections. Every lookup uses this tile's field_145850_b.
                if (!field_145850_b.func_195588_v(p)) {
                    continue;
                }

                TileEntity te = field_145850_b.func_175625_s(p);
                // The visited check stops the search looping, since two linked boxes can list each
                // other.
                if (te instanceof CableTileEntity && !visited.contains(te)) {
                    visited.add((CableTileEntity) te);
                    queue.add((CableTileEntity) te);
                }
            }
        }
    }

    private void applyState(@Nullable CableTileEntity source, int signal) {
        // Read from the world: the cached state is stale once a light below made this one UPPER.
        BlockState state = field_145850_b.func_180495_p(field_174879_c);
        // Only the chosen source becomes the emitter, and a null source gives every member power
        // 0.
        this.isEmitter = source == this;
        this.currentPower = source != null ? signal : 0;

        // Both light kinds are switched through HangingLightBlock.POWERED, and the block is
        // rewritten only when the value changes.
        if (state.func_177230_c() instanceof HangingLightBlock || state.func_177230_c() instanceof SpotLightBlock) {
            boolean networkIsOn = this.currentPower > 0;
            if (state.func_177229_b(HangingLightBlock.POWERED) != networkIsOn) {
                field_145850_b.func_180501_a(field_174879_c, state.func_206870_a(HangingLightBlock.POWERED, networkIsOn), 3);
            }
            func_70296_d();
            notifyClient();
            return;
        }

        if (state.func_177230_c() instanceof MountedLeverBlock) {
            func_70296_d();
            notifyClient();
            // A lever's block state is left alone here; its tile data is saved and resent, and
            // func_215697_a runs on its own position.
            state.func_215697_a(field_145850_b, field_174879_c, state.func_177230_c(), field_174879_c, false);
            return;
        }

        if (!(state.func_177230_c() instanceof CableBoxBlock)) {
            return;
        }

        CableBoxType currentType = state.func_177229_b(CableBoxBlock.TYPE);
        CableBoxType targetType = currentType;

        // LEVER and BUTTON boxes keep their type. Any other box becomes EMITTER if it is the
        // source, RECEIVER if power is above 0, or NONE otherwise, so a box that is not the source
        // with power 9 turns RECEIVER.
        if (currentType != CableBoxType.LEVER && currentType != CableBoxType.BUTTON) {
            targetType = isEmitter ? CableBoxType.EMITTER : (currentPower > 0 ? CableBoxType.RECEIVER : CableBoxType.NONE);
        }

        if (currentType != targetType) {
            field_145850_b.func_180501_a(field_174879_c, state.func_206870_a(CableBoxBlock.TYPE, targetType), 3);
            // Reading the state again picks up the new TYPE, so computeAntlineOutput and the
            // FACING reads below see the written state.
            state = field_145850_b.func_180495_p(field_174879_c);
        }

        func_70296_d();
        notifyClient();

        boolean antlineOutput = CableBoxBlock.computeAntlineOutput(state);
        // Neighbours are notified at this position and at the one reached by func_176734_d of
        // FACING, and then the antline indicator in front is updated.
        field_145850_b.func_195593_d(field_174879_c, state.func_177230_c());
        field_145850_b.func_195593_d(field_174879_c.func_177972_a(state.func_177229_b(CableBoxBlock.FACING).func_176734_d()), state.func_177230_c());

        Direction facing = state.func_177229_b(CableBoxBlock.FACING);
        PortalAntlineHelper.applyAntlineIndicatorInFront(field_145850_b, field_174879_c, facing, antlineOutput);
    }

    public void addConnection(BlockPos other) {
        // List.contains keeps duplicates out. Only this side changes, so the caller links the
        // other end separately.
        if (!connections.contains(other)) {
            connections.add(other);
            func_70296_d();
            notifyClient();
            updateNetwork();
        }
    }

    public void removeConnection(BlockPos other) {
        // List.remove returns false for an unknown position, and then nothing is saved or
        // recomputed.
        if (connections.remove(other)) {
            func_70296_d();
            notifyClient();
            updateNetwork();
        }
    }

    public void disconnectAll() {
        // The copy lets the list be cleared first. Each neighbour's removeConnection then reruns
        // that neighbour's network, which no longer lists this box, and the final updateNetwork
        // leaves this box alone in its own network.
        List<BlockPos> copy = new ArrayList<>(connections);
        connections.clear();
        for (BlockPos p : copy) {
            TileEntity te = field_145850_b.func_175625_s(p);
            if (te instanceof CableTileEntity) {
                ((CableTileEntity) te).removeConnection(field_174879_c);
            }
        }
        func_70296_d();
        notifyClient();
        updateNetwork();
    }

    public void notifyClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState state = func_195044_w();
            // Passes the current state as both old and new state to func_184138_a with flag 3. It
            // is skipped under the same field_72995_K guard as the tick.
            field_145850_b.func_184138_a(field_174879_c, state, state, 3);
        }
    }

    public boolean isMuted() {
        // Returns isChecking, which is true only during the input reads in checkRedstone and
        // updateNetwork.
        return isChecking;
    }

    public int getPowerOutput() {
        return currentPower;
    }

    public List<BlockPos> getConnections() {
        // Returns the live list, so changes made through it skip the duplicate check, saving and
        // network updates.
        return connections;
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        return new AxisAlignedBB(field_174879_c).func_186662_g(12.0);
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT nbt) {
        super.func_189515_b(nbt);
        // func_218275_a packs each position into a long, and BlockPos.func_218283_e unpacks it on
        // read, keeping the list order.
        long[] posArray = new long[connections.size()];
        for (int i = 0; i < connections.size(); i++) {
            posArray[i] = connections.get(i).func_218275_a();
        }
        nbt.func_197644_a("Conns", posArray);
        nbt.func_74768_a("Power", currentPower);
        nbt.func_74757_a("IsEmitter", isEmitter);
        nbt.func_74768_a("BtnDur", buttonDuration);
        nbt.func_74768_a("ActTck", activeTicks);
        nbt.func_74776_a("SagFactor", sagFactor);
        nbt.func_74768_a("Seg", seg);
        return nbt;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT nbt) {
        super.func_230337_a_(state, nbt);
        // Clearing first stops a repeated read, such as one from onDataPacket, from appending
        // duplicates.
        connections.clear();
        for (long l : nbt.func_197645_o("Conns")) {
            connections.add(BlockPos.func_218283_e(l));
        }
        this.currentPower = nbt.func_74762_e("Power");
        this.isEmitter = nbt.func_74767_n("IsEmitter");
        this.buttonDuration = nbt.func_74762_e("BtnDur");
        this.activeTicks = nbt.func_74762_e("ActTck");
        // Only SagFactor and Seg are guarded. The other keys read as 0 or false when missing, e.g.
        // BtnDur becomes 0.
        if (nbt.func_74764_b("SagFactor")) {
            this.sagFactor = nbt.func_74760_g("SagFactor");
        }
        if (nbt.func_74764_b("Seg")) {
            this.seg = nbt.func_74762_e("Seg");
        }
    }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The packet carries the full saved tag from func_189517_E_. onDataPacket then hands
        // connections, power, button timing and sag settings to func_230337_a_ with the current
        // block state.
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public CompoundNBT func_189517_E_() {
        return func_189515_b(new CompoundNBT());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        func_230337_a_(func_195044_w(), pkt.func_148857_g());
    }
}
