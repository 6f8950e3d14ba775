// Stand-in for Minecraft 1.16.5's net.minecraft.util.Session: the members the mod calls, written from its calls.
package net.minecraft.util;

/** The signed-in user of the client. */
public class Session {
    private final String username;
    private final String playerId;

    public Session(String username, String playerId) {
        this.username = username;
        this.playerId = playerId;
    }

    /** getUsername. */
    public String func_111285_a() {
        return username;
    }

    /** getPlayerID: the UUID text. */
    public String func_148255_b() {
        return playerId;
    }
}
