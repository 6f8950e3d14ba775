package org.caldavo.apertureprops.framed.tileentity;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;

import org.caldavo.apertureprops.framed.FramedContent;
import org.caldavo.apertureprops.framed.data.PanelCell;
import org.caldavo.apertureprops.framed.data.PropertyHolder;

/**
 * Holds what a framed block shows: the camo (the block state it is dressed as, plus the item that
 * was used up for it) and an optional panel decal cell with its material. Everything is saved and
 * sent to clients whole.
 */
public class FramedTileEntity extends TileEntity {
	
	private ItemStack camoStack = ItemStack.field_190927_a;
	/** Never null; air means no camo. */
	private BlockState camoState = Blocks.field_150350_a.func_176223_P();
	/**
	 * False when the camo is only a copy of the partner's (the elevated slope panel copies its camo
	 * into its slope panel). A copy is not dropped, so one pair never yields two stacks.
	 */
	private boolean ownsCamo = false;
	/** A camo block's registry id, see PanelDecals.materialFor; null whenever decalCell is NONE. */
	private String decalMaterial = null;
	private PanelCell decalCell = PanelCell.NONE;
	
	public FramedTileEntity() {
		super(FramedContent.tileTypeFramedBlock.get());
	}
	
	public BlockState getCamoState() {
		return camoState;
	}
	
	public ItemStack getCamoStack() {
		return camoStack;
	}
	
	public boolean ownsCamo() {
		return ownsCamo;
	}
	
	/**
	 * Stores copies of both. An air state clears the camo and with it any decal, since decals
	 * belong to a panel camo. On the server the block's SOLID property follows whether a camo is
	 * present.
	 */
	public void setCamo(ItemStack stack, BlockState state, boolean ownsStack) {
		camoStack = stack.func_77946_l();
		camoState = state;
		ownsCamo = ownsStack && !state.func_196958_f();
		if (state.func_196958_f()) {
			camoStack = ItemStack.field_190927_a;
			decalMaterial = null;
			decalCell = PanelCell.NONE;
		}
		changed();
		
		if (field_145850_b != null && !field_145850_b.field_72995_K) {
			BlockState own = func_195044_w();
			boolean solid = !state.func_196958_f();
			if (own.func_235901_b_(PropertyHolder.SOLID) && own.func_177229_b(PropertyHolder.SOLID) != solid) {
				field_145850_b.func_180501_a(field_174879_c, own.func_206870_a(PropertyHolder.SOLID, solid), 3);
			}
		}
	}
	
	public PanelCell getDecalCell() {
		return decalCell;
	}
	
	/**
	 * A null cell counts as NONE. With NONE the material is dropped too.
	 */
	public void setDecal(String material, PanelCell cell) {
		decalCell = cell == null ? PanelCell.NONE : cell;
		decalMaterial = decalCell == PanelCell.NONE ? null : material;
		changed();
	}
	
	private void changed() {
		func_70296_d();
		if (field_145850_b != null) {
			BlockState state = func_195044_w();
			field_145850_b.func_184138_a(field_174879_c, state, state, 3);
		}
	}
	
	@Override
	public CompoundNBT func_189515_b(CompoundNBT tag) {
		super.func_189515_b(tag);
		// An empty camo writes nothing; a missing "CamoState" loads as air.
		if (!camoState.func_196958_f()) {
			tag.func_218657_a("CamoState", NBTUtil.func_190009_a(camoState));
			if (!camoStack.func_190926_b()) {
				tag.func_218657_a("CamoStack", camoStack.func_77955_b(new CompoundNBT()));
			}
			tag.func_74757_a("OwnsCamo", ownsCamo);
		}
		if (decalCell != PanelCell.NONE && decalMaterial != null) {
			tag.func_74778_a("DecalMaterial", decalMaterial);
			tag.func_74778_a("DecalCell", decalCell.name());
		}
		return tag;
	}
	
	@Override
	public void func_230337_a_(BlockState state, CompoundNBT tag) {
		super.func_230337_a_(state, tag);
		camoState = tag.func_74764_b("CamoState")
				? NBTUtil.func_190008_d(tag.func_74775_l("CamoState"))
				: Blocks.field_150350_a.func_176223_P();
		camoStack = tag.func_74764_b("CamoStack")
				? ItemStack.func_199557_a(tag.func_74775_l("CamoStack"))
				: ItemStack.field_190927_a;
		ownsCamo = tag.func_74767_n("OwnsCamo");
		
		decalMaterial = null;
		decalCell = PanelCell.NONE;
		if (tag.func_74764_b("DecalMaterial") && tag.func_74764_b("DecalCell")) {
			// An unknown cell name (e.g. from a later version) reads as no decal.
			try {
				decalCell = PanelCell.valueOf(tag.func_74779_i("DecalCell"));
				decalMaterial = decalCell == PanelCell.NONE ? null : tag.func_74779_i("DecalMaterial");
			} catch (IllegalArgumentException e) {
				decalCell = PanelCell.NONE;
			}
		}
	}
	
	@Override
	public CompoundNBT func_189517_E_() {
		return func_189515_b(new CompoundNBT());
	}
	
	@Override
	public void handleUpdateTag(BlockState state, CompoundNBT tag) {
		func_230337_a_(state, tag);
	}
	
	@Override
	public SUpdateTileEntityPacket func_189518_D_() {
		return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
	}
	
	@Override
	public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
		handleUpdateTag(func_195044_w(), pkt.func_148857_g());
		// Re-render on the client so a new camo or decal shows at once.
		requestModelDataUpdate();
		if (field_145850_b != null && field_145850_b.field_72995_K) {
			BlockState state = func_195044_w();
			field_145850_b.func_184138_a(field_174879_c, state, state, 3);
		}
	}
}
