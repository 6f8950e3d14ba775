// Stand-in for Minecraft 1.16.5's net.minecraft.util.ActionResult: the members the mod and the item stand-ins call, written from their calls.
package net.minecraft.util;

/** A use outcome with a value (the item stack after use). */
public class ActionResult<T> {
    private final ActionResultType type;
    private final T result;

    public ActionResult(ActionResultType type, T result) {
        this.type = type;
        this.result = result;
    }

    /** resultPass. */
    public static <T> ActionResult<T> func_226250_c_(T result) {
        return new ActionResult<>(ActionResultType.PASS, result);
    }

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static <T> ActionResult<T> func_233538_a_(T result, boolean isRemote) {
        return new ActionResult<>(ActionResultType.func_233537_a_(isRemote), result);
    }

    /** getType. */
    public ActionResultType func_188397_a() {
        return type;
    }

    /** getResult. */
    public T func_188398_b() {
        return result;
    }
}
