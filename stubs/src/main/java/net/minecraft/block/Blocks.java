// Stand-in for Minecraft 1.16.5's net.minecraft.block.Blocks: the vanilla blocks the mod names (air and property templates), written from the mod's calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The mod uses these vanilla blocks as AIR and as templates for AbstractBlock.Properties.from; each
 * stand-in carries the plain settings of its kind (material, hardness/resistance, sound) and is
 * registered under its vanilla name.
 */
public class Blocks {
    public static final Block field_150350_a = register("air", new AirBlock(AbstractBlock.Properties.func_200945_a(Material.AIR).func_200942_a().func_222380_e()));
    public static final Block AIR = field_150350_a;
    /** Stone. */
    public static final Block field_150348_b = register("stone", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_235861_h_().func_200948_a(1.5F, 6.0F)));
    /** Iron block. */
    public static final Block field_150339_S = register("iron_block", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_235861_h_().func_200948_a(5.0F, 6.0F).func_200947_a(SoundType.field_185852_e)));
    /** Glass. */
    public static final Block field_150359_w = register("glass", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151592_s).func_200943_b(0.3F).func_200947_a(SoundType.field_185853_f).func_226896_b_()));
    /** Iron door. */
    public static final Block field_150454_av = register("iron_door", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_235861_h_().func_200943_b(5.0F).func_200947_a(SoundType.field_185852_e).func_226896_b_()));
    /** Command block: unbreakable. */
    public static final Block field_150483_bI = register("command_block", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_235861_h_().func_200948_a(-1.0F, 3600000.0F).func_222380_e()));
    /** Barrier: unbreakable. */
    public static final Block field_180401_cv = register("barrier", new Block(AbstractBlock.Properties.func_200945_a(Material.field_175972_I).func_200948_a(-1.0F, 3600000.8F).func_222380_e().func_226896_b_()));
    /** Observer (a redstone component). */
    public static final Block field_190976_dk = register("observer", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151576_e).func_200943_b(3.0F).func_235861_h_()));
    /** Chain. */
    public static final Block field_235397_ng_ = register("chain", new Block(AbstractBlock.Properties.func_200945_a(Material.field_151573_f).func_235861_h_().func_200948_a(5.0F, 6.0F).func_200947_a(SoundType.field_185852_e).func_226896_b_()));

    private static Block register(String name, Block block) {
        block.setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.BLOCKS.register(block);
        return block;
    }
}
