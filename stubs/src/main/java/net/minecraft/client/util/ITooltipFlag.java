// Stand-in for Minecraft 1.16.5's net.minecraft.client.util.ITooltipFlag: whether tooltips are shown in advanced (F3+H) form.
package net.minecraft.client.util;

public interface ITooltipFlag {

    boolean isAdvanced();

    enum TooltipFlags implements ITooltipFlag {
        NORMAL(false),
        ADVANCED(true);

        private final boolean advanced;

        TooltipFlags(boolean advanced) {
            this.advanced = advanced;
        }

        @Override
        public boolean isAdvanced() {
            return this.advanced;
        }
    }
}
