/*
 * Pushes the current Minecraft session to a shared Sentry user tracker at the end of every client
 * tick, with Sentry::setUser as the callback.
 */
package org.caldavo.apertureprops.client;

import io.sentry.Sentry;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Session;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.caldavo.apertureprops.telemetry.SentryUserContext;

public final class SentryClientUserTracker {
    private static final SentryUserContext.Tracker TRACKER = new SentryUserContext.Tracker();

    private SentryClientUserTracker() {
    }

    public static void refresh() {
        Session session = Minecraft.func_71410_x().func_110432_I();
        // Without a session, both values are passed as null, so the tracker still receives an
        // update.
        if (session == null) {
            TRACKER.updateMinecraftSession(null, null, Sentry::setUser);
            return;
        }
        TRACKER.updateMinecraftSession(session.func_111285_a(), session.func_148255_b(), Sentry::setUser);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            refresh();
        }
    }
}
