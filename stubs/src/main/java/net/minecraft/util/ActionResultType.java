// Stand-in for Minecraft 1.16.5's net.minecraft.util.ActionResultType: the members the mod calls, written from its calls.
package net.minecraft.util;

/** The outcome of a use/interaction: SUCCESS and CONSUME mean handled, PASS lets others try, FAIL stops. */
public enum ActionResultType {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** sidedSuccess: SUCCESS on the client (the hand swings), CONSUME on the server. */
    public static ActionResultType func_233537_a_(boolean isRemote) {
        return isRemote ? SUCCESS : CONSUME;
    }
}
