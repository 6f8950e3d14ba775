/*
 * Holds a shared map from a UUID to a pending link record, which pairs a gun UUID and a portal end
 * with two colour indices.
 */
package org.caldavo.apertureprops.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.portalmod.common.sorted.portal.PortalEnd;

public class AutoPortalLinkHelper {
	public static final Map<UUID, PendingLink> PENDING_LINK = new HashMap<>();

	private AutoPortalLinkHelper() {}

	/**
	 * Immutable: every field is final and set once in the constructor.
	 */
	public static final class PendingLink {
		public final UUID gunUUID;
		public final PortalEnd end;
		public final int primaryColorIndex;
		public final int secondaryColorIndex;

		public PendingLink(UUID gunUUID, PortalEnd end, int primaryColorIndex, int secondaryColorIndex) {
			this.gunUUID = gunUUID;
			this.end = end;
			this.primaryColorIndex = primaryColorIndex;
			this.secondaryColorIndex = secondaryColorIndex;
		}
	}
}
