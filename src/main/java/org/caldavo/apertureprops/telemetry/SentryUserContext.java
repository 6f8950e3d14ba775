/*
 * Builds a Sentry User from a game username and UUID. Each value is trimmed and a blank one
 * becomes null, and no user is returned when both end up null. Tracker remembers the last
 * normalized pair and passes a fresh user to its consumer only on its first call or when either
 * value changes.
 */
package org.caldavo.apertureprops.telemetry;

import io.sentry.protocol.User;

import java.util.Objects;
import java.util.function.Consumer;

public final class SentryUserContext {
    private SentryUserContext() {
    }

    public static User forMinecraftSession(String username, String uuid) {
        String normalizedUsername = normalize(username);
        String normalizedUuid = normalize(uuid);
        if (normalizedUsername == null && normalizedUuid == null) {
            return null;
        }

        User user = new User();
        user.setId(normalizedUuid);
        user.setUsername(normalizedUsername);
        return user;
    }

    private static String normalize(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    public static final class Tracker {
        private String lastUsername;
        private String lastUuid;
        private boolean initialized;

        /**
         * Returns true when the consumer ran. The first call always runs it, even with both values
         * blank, and the consumer then receives null. After that, " Steve " and "Steve" compare
         * equal and return false.
         */
        public boolean updateMinecraftSession(String username, String uuid, Consumer<User> userConsumer) {
            String normalizedUsername = normalize(username);
            String normalizedUuid = normalize(uuid);
            if (initialized
                    && Objects.equals(lastUsername, normalizedUsername)
                    && Objects.equals(lastUuid, normalizedUuid)) {
                return false;
            }

            initialized = true;
            lastUsername = normalizedUsername;
            lastUuid = normalizedUuid;
            userConsumer.accept(forMinecraftSession(normalizedUsername, normalizedUuid));
            return true;
        }
    }
}
