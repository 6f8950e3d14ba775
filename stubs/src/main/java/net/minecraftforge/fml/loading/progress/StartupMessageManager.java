// Stand-in for Forge's net.minecraftforge.fml.loading.progress.StartupMessageManager: loading-screen messages,
// kept in a list and logged (there is no loading screen).
package net.minecraftforge.fml.loading.progress;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class StartupMessageManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

    private StartupMessageManager() {
    }

    public static void addModMessage(String message) {
        MESSAGES.add(message);
        LOGGER.info("[startup] {}", message);
    }

    public static List<String> getMessages() {
        return List.copyOf(MESSAGES);
    }
}
