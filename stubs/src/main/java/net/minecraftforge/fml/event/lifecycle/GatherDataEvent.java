// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.GatherDataEvent: posted on the mod bus in a data run
// so mods can add their data providers to the generator.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
    private final DataGenerator dataGenerator;

    public GatherDataEvent(DataGenerator dataGenerator) {
        this.dataGenerator = dataGenerator;
    }

    public DataGenerator getGenerator() {
        return dataGenerator;
    }
}
