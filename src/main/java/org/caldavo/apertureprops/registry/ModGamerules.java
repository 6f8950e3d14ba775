/*
 * Creates three boolean game rules while the class initialises. Each goes through a helper that
 * reflectively calls a static factory on GameRules.BooleanValue to build the rule type, then
 * registers that type under a name and category.
 */
package org.caldavo.apertureprops.registry;

import java.lang.reflect.Method;

import net.minecraft.world.GameRules;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

/**
 * 模组自定义的 GameRules
 */
public class ModGamerules {

    // 注册 doesLaserHurt GameRule
    public static final GameRules.RuleKey<GameRules.BooleanValue> DOES_LASER_HURT =
            registerBoolean("doesLaserHurt", GameRules.Category.PLAYER, true);

    public static final GameRules.RuleKey<GameRules.BooleanValue> LASERS_KILL_TURRETS =
            registerBoolean("lasersKillTurrets", GameRules.Category.MOBS, false);

    public static final GameRules.RuleKey<GameRules.BooleanValue> LEMONS_EXPLODE =
            registerBoolean("lemonsExplode", GameRules.Category.MISC, false);

    // 辅助方法用于注册布尔规则
    private static GameRules.RuleKey<GameRules.BooleanValue> registerBoolean(String name, GameRules.Category category, boolean defaultValue) {
        // Any reflective failure (method not found, access denied, invocation error) is rethrown
        // unchecked. Because these calls run in static field initialisers, the failure surfaces as
        // an ExceptionInInitializerError when the class is first used.
        try {
            // 通过反射调用 BooleanValue.func_223568_b 方法
            Method createBoolean = ObfuscationReflectionHelper.findMethod(
                    GameRules.BooleanValue.class, "func_223568_b", boolean.class);
            createBoolean.setAccessible(true);
            @SuppressWarnings("unchecked")
            GameRules.RuleType<GameRules.BooleanValue> type = (GameRules.RuleType<GameRules.BooleanValue>)
                    createBoolean.invoke(null, defaultValue);
            // The returned key is what callers pass to a world's rules to read this rule's current
            // value.
            return GameRules.func_234903_a_(name, category, type);
        } catch (Exception e) {
            throw new RuntimeException("Failed to register GameRule: " + name, e);
        }
    }

    /**
     * Calling this forces the class to load, which runs the three initialisers above in
     * declaration order and registers the rules at the moment of the call.
     */
    public static void register() {
        // 此方法确保静态字段被初始化
    }

}
