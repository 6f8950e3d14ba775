// Stand-in (skeleton) for net.minecraftforge.event.RegisterCommandsEvent, which the mod calls; members are added from its calls.
package net.minecraftforge.event;

public class RegisterCommandsEvent {
}
