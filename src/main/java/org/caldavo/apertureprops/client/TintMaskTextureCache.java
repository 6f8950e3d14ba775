/*
 * Builds overlay textures that keep each base pixel's colour but take their alpha from a mask
 * image. There are forward, inverted, luminance-weighted and refraction-highlight variants, and
 * each result is registered under a generated apertureprops ResourceLocation. The public getters
 * memoize results in one static map keyed by the input locations plus a variant tag, so each
 * combination is decoded and registered once. A separate path builds the tint overlay for a custom
 * elevator skin from repository images, rebuilding it when the skin's file stamp changes and
 * dropping it on invalidation. Every builder catches its own failure, reports it to Sentry and the
 * log, and returns null.
 */
package org.caldavo.apertureprops.client;

import io.sentry.Sentry;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.caldavo.apertureprops.client.skin.ElevatorSkinRepository;

public final class TintMaskTextureCache {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Maps getter key strings to generated locations. computeIfAbsent stores nothing when the
     * builder returns null, so a failed build leaves no entry and is retried on the next call with
     * the same inputs.
     */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Bundled mask used for a remote skin whose repository copy has no mask image.
     */
    private static final ResourceLocation FALLBACK_TINT_MASK = new ResourceLocation(
            "apertureprops", "textures/entity/elevator/tintable_mask.png");
    /**
     * Guards both the stamp map below and the release and registration of remote skin overlays, so
     * a rebuild and an invalidation for the same skin cannot interleave.
     */
    private static final Object ELEVATOR_REMOTE_TINT_LOCK = new Object();
    /**
     * Records, per lower-cased skin id, the repository file stamp that the currently registered
     * overlay was built from.
     */
    private static final Map<String, Long> ELEVATOR_REMOTE_TINT_STAMP_BY_SKIN = new HashMap<>();

    private TintMaskTextureCache() {
    }

    public static ResourceLocation getTintOverlayTexture(ResourceLocation baseTexture, ResourceLocation sourceMask) {
        // Uses the same "fwd" cache entry as getMaskedOverlayTexture with invertMask false, so
        // both calls share one generated texture.
        return getMaskedOverlayTexture(baseTexture, sourceMask, false);
    }

    /**
     * @param invertMask when true, luminance weight is {@code 1 - lum(mask)}.
     */
    public static ResourceLocation getMaskedOverlayTexture(ResourceLocation baseTexture, ResourceLocation sourceMask, boolean invertMask) {
        // The "inv"/"fwd" tag keeps the inverted and forward results for the same base and mask
        // pair as separate entries.
        String key = baseTexture + "|" + sourceMask + "|" + (invertMask ? "inv" : "fwd");
        return CACHE.computeIfAbsent(key, ignored -> createMaskedOverlayTexture(baseTexture, sourceMask, invertMask));
    }

    public static ResourceLocation getLuminanceWeightedOverlayTexture(ResourceLocation baseTexture, ResourceLocation sourceMask) {
        String key = baseTexture + "|" + sourceMask + "|lum";
        return CACHE.computeIfAbsent(key, ignored -> createLuminanceWeightedOverlayTexture(baseTexture, sourceMask));
    }

    public static ResourceLocation getRefractionHighlightOverlayTexture(ResourceLocation baseTexture,
                                                                        ResourceLocation overlayTexture,
                                                                        ResourceLocation sourceMask) {
        // The key includes all three inputs because the highlight depends on the base, the overlay
        // and the mask.
        String key = baseTexture + "|" + overlayTexture + "|" + sourceMask + "|refract_delta_v3";
        return CACHE.computeIfAbsent(key, ignored -> createRefractionHighlightOverlayTexture(baseTexture, overlayTexture, sourceMask));
    }

    private static ResourceLocation elevatorRemoteTintRl(String skinIdLower) {
        // Callers lower-case the id first, so skin ids differing only in case map to one location
        // and one stamp entry.
        return new ResourceLocation("apertureprops", "generated_tint_overlay/elevator_remote/" + skinIdLower);
    }

    public static void invalidateElevatorRemoteTintOverlay(String skinId) {
        // Lower-cases with Locale.ROOT exactly as getOrUpdateElevatorRemoteTintOverlay does, so
        // the same stamp key and location are removed.
        String id = skinId.toLowerCase(java.util.Locale.ROOT);
        synchronized (ELEVATOR_REMOTE_TINT_LOCK) {
            // Dropping the stamp forces the next getOrUpdate call to rebuild, even when the
            // repository stamp has not changed.
            ELEVATOR_REMOTE_TINT_STAMP_BY_SKIN.remove(id);
            Minecraft minecraft = Minecraft.func_71410_x();
            releaseIfPresent(minecraft, elevatorRemoteTintRl(id));
        }
    }

    /**
     * Builds or reuses a local texture for the tint overlay of a cached custom skin.
     *
     * @return remote tint RL, or {@code null} if the skin files are not available or decoding failed
     */
    public static ResourceLocation getOrUpdateElevatorRemoteTintOverlay(String skinId, ElevatorSkinRepository repo) {
        String id = skinId.toLowerCase(java.util.Locale.ROOT);
        long stamp = repo.tintOverlayFileStamp(id);
        // A stamp of 0 is taken to mean the skin files are absent, so this returns before taking
        // the lock or touching any texture.
        if (stamp == 0) {
            return null;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        ResourceLocation rl = elevatorRemoteTintRl(id);
        synchronized (ELEVATOR_REMOTE_TINT_LOCK) {
            Long prev = ELEVATOR_REMOTE_TINT_STAMP_BY_SKIN.get(id);
            // Reuses the registered texture only if it was built from this exact stamp and a
            // lookup for rl still returns non-null. For example, a recorded stamp of 100 and a
            // current stamp of 105 fall through to a rebuild.
            if (prev != null && prev == stamp && minecraft.func_110434_K().func_229267_b_(rl) != null) {
                return rl;
            }
            // try-with-resources closes base on every exit, including the early null returns
            // inside the block.
            try (NativeImage base = repo.readCachedSkinBaseImage(id)) {
                if (base == null) {
                    return null;
                }
                NativeImage mask = repo.readCachedSkinMaskImage(id);
                if (mask == null) {
                    // Falls back to the bundled mask, read from the resource manager like the
                    // other builders read their inputs.
                    try (InputStream in = minecraft.func_195551_G().func_199002_a(FALLBACK_TINT_MASK).func_199027_b()) {
                        mask = NativeImage.func_195713_a(in);
                    }
                }
                if (mask == null) {
                    return null;
                }
                try {
                    NativeImage overlay = buildOverlayPixels(base, mask);
                    // Any earlier registration under rl is released first, so the location ends up
                    // pointing only at the freshly built image.
                    releaseIfPresent(minecraft, rl);
                    minecraft.func_110434_K().func_229263_a_(rl, new DynamicTexture(overlay));
                    // The stamp is stored only after registration succeeds. A failure leaves the
                    // map as it was, and the lookup check above then forces another attempt.
                    ELEVATOR_REMOTE_TINT_STAMP_BY_SKIN.put(id, stamp);
                    return rl;
                } finally {
                    // Closes the mask whether it came from the repository or from the fallback
                    // resource.
                    mask.close();
                }
            } catch (Exception ex) {
                // Covers read, decode and registration failures alike. The caller just gets null
                // and can draw without a tint.
                Sentry.captureException(ex);
                LOGGER.warn("Failed to build remote elevator tint overlay for skin {}", id, ex);
                return null;
            }
        }
    }

    /**
     * Calls func_147645_c only when func_229267_b_ returns non-null for rl. Both callers hold
     * ELEVATOR_REMOTE_TINT_LOCK while calling this.
     */
    private static void releaseIfPresent(Minecraft minecraft, ResourceLocation rl) {
        if (minecraft.func_110434_K().func_229267_b_(rl) != null) {
            minecraft.func_110434_K().func_147645_c(rl);
        }
    }

    private static ResourceLocation createMaskedOverlayTexture(ResourceLocation baseTexture, ResourceLocation sourceMask, boolean invertMask) {
        Minecraft minecraft = Minecraft.func_71410_x();
        // All four resources close automatically when the block exits, whether by success or
        // failure, after the overlay has been built from them.
        try (InputStream baseIn = minecraft.func_195551_G().func_199002_a(baseTexture).func_199027_b();
             InputStream maskIn = minecraft.func_195551_G().func_199002_a(sourceMask).func_199027_b();
             NativeImage base = NativeImage.func_195713_a(baseIn);
             NativeImage mask = NativeImage.func_195713_a(maskIn)) {
            NativeImage overlay = buildOverlayPixels(base, mask, invertMask);
            // The suffix keeps forward and inverted results of the same pair at distinct generated
            // locations, matching the separate cache keys.
            String suffix = invertMask ? "_inv" : "_fwd";
            // Slashes in the base and mask paths become underscores, so each texture adds one
            // segment under its namespace.
            ResourceLocation generated = new ResourceLocation("apertureprops", "generated_tint_overlay/" + baseTexture.func_110624_b() + "/" + baseTexture.func_110623_a().replace('/', '_') + "/" + sourceMask.func_110624_b() + "/" + sourceMask.func_110623_a().replace('/', '_') + suffix);
            minecraft.func_110434_K().func_229263_a_(generated, new DynamicTexture(overlay));
            return generated;
        } catch (Exception ex) {
            Sentry.captureException(ex);
            LOGGER.warn("Failed to build masked overlay texture for base={} mask={} invert={}", baseTexture, sourceMask, invertMask, ex);
            return null;
        }
    }

    private static ResourceLocation createRefractionHighlightOverlayTexture(ResourceLocation baseTexture,
                                                                            ResourceLocation overlayTexture,
                                                                            ResourceLocation sourceMask) {
        Minecraft minecraft = Minecraft.func_71410_x();
        try (InputStream baseIn = minecraft.func_195551_G().func_199002_a(baseTexture).func_199027_b();
             InputStream overlayIn = minecraft.func_195551_G().func_199002_a(overlayTexture).func_199027_b();
             InputStream maskIn = minecraft.func_195551_G().func_199002_a(sourceMask).func_199027_b();
             NativeImage base = NativeImage.func_195713_a(baseIn);
             NativeImage overlay = NativeImage.func_195713_a(overlayIn);
             NativeImage mask = NativeImage.func_195713_a(maskIn)) {
            NativeImage highlight = buildRefractionHighlightOverlayPixels(base, overlay, mask);
            // For example, base apertureprops:textures/a/b.png gives the segments
            // apertureprops/textures_a_b.png, and the "_refract_delta_v3" suffix separates this
            // variant from the others.
            ResourceLocation generated = new ResourceLocation("apertureprops", "generated_tint_overlay/" + baseTexture.func_110624_b() + "/" + baseTexture.func_110623_a().replace('/', '_') + "/" + overlayTexture.func_110624_b() + "/" + overlayTexture.func_110623_a().replace('/', '_') + "/" + sourceMask.func_110624_b() + "/" + sourceMask.func_110623_a().replace('/', '_') + "_refract_delta_v3");
            minecraft.func_110434_K().func_229263_a_(generated, new DynamicTexture(highlight));
            return generated;
        } catch (Exception ex) {
            Sentry.captureException(ex);
            LOGGER.warn("Failed to build refraction highlight overlay for base={} overlay={} mask={}", baseTexture, overlayTexture, sourceMask, ex);
            return null;
        }
    }

    private static ResourceLocation createLuminanceWeightedOverlayTexture(ResourceLocation baseTexture, ResourceLocation sourceMask) {
        Minecraft minecraft = Minecraft.func_71410_x();
        try (InputStream baseIn = minecraft.func_195551_G().func_199002_a(baseTexture).func_199027_b();
             InputStream maskIn = minecraft.func_195551_G().func_199002_a(sourceMask).func_199027_b();
             NativeImage base = NativeImage.func_195713_a(baseIn);
             NativeImage mask = NativeImage.func_195713_a(maskIn)) {
            NativeImage overlay = buildLuminanceWeightedOverlayPixels(base, mask);
            // The "_lum" suffix keeps this result apart from the forward and inverted masked
            // overlays of the same pair.
            ResourceLocation generated = new ResourceLocation("apertureprops", "generated_tint_overlay/" + baseTexture.func_110624_b() + "/" + baseTexture.func_110623_a().replace('/', '_') + "/" + sourceMask.func_110624_b() + "/" + sourceMask.func_110623_a().replace('/', '_') + "_lum");
            minecraft.func_110434_K().func_229263_a_(generated, new DynamicTexture(overlay));
            return generated;
        } catch (Exception ex) {
            Sentry.captureException(ex);
            LOGGER.warn("Failed to build luminance-weighted overlay texture for base={} mask={}", baseTexture, sourceMask, ex);
            return null;
        }
    }

    private static NativeImage buildRefractionHighlightOverlayPixels(NativeImage base, NativeImage overlay, NativeImage mask) {
        // Output size is the smallest width and height of the three inputs, so differently sized
        // images are cropped to their shared top-left area.
        int width = Math.min(Math.min(base.func_195702_a(), overlay.func_195702_a()), mask.func_195702_a());
        int height = Math.min(Math.min(base.func_195714_b(), overlay.func_195714_b()), mask.func_195714_b());
        NativeImage out = new NativeImage(width, height, true);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int maskRgba = mask.func_195709_a(x, y);
                // The code reads red from the low byte, green and blue from the next two bytes,
                // and alpha from the top byte.
                int maskR = maskRgba & 0xFF;
                int maskG = (maskRgba >> 8) & 0xFF;
                int maskB = (maskRgba >> 16) & 0xFF;
                int maskLum = (maskR + maskG + maskB) / 3;
                // A black mask pixel yields a fully transparent output pixel, whatever the other
                // two images hold.
                if (maskLum == 0) {
                    out.func_195700_a(x, y, 0);
                    continue;
                }

                int baseRgba = base.func_195709_a(x, y);
                int overlayRgba = overlay.func_195709_a(x, y);
                int overlayA = (overlayRgba >> 24) & 0xFF;
                if (overlayA == 0) {
                    out.func_195700_a(x, y, 0);
                    continue;
                }

                int baseR = baseRgba & 0xFF;
                int baseG = (baseRgba >> 8) & 0xFF;
                int baseB = (baseRgba >> 16) & 0xFF;
                int overlayR = overlayRgba & 0xFF;
                int overlayG = (overlayRgba >> 8) & 0xFF;
                int overlayB = (overlayRgba >> 16) & 0xFF;

                int baseLum = (baseR + baseG + baseB) / 3;
                int overlayLum = (overlayR + overlayG + overlayB) / 3;

                // Only overlay pixels brighter than the base count; a darker overlay clamps to 0
                // and is dropped by the next test.
                int highlight = Math.max(0, overlayLum - baseLum);
                // Small deltas under 8 are treated as noise and produce transparency, before the
                // delta is amplified.
                if (highlight < 8) {
                    out.func_195700_a(x, y, 0);
                    continue;
                }

                // Amplify small luminance deltas so the highlight stays visible.
                highlight = Math.min(255, highlight * 3);

                // Example: mask lum 255, overlay alpha 255, delta 20 amplified to 60 gives
                // 255*255*60/65025 = 60. The largest product, 255^3, still fits in an int.
                int outA = (maskLum * overlayA * highlight) / (255 * 255);
                // Keeps the overlay's colour channels and replaces only its alpha.
                int outRgba = (outA << 24) | (overlayRgba & 0x00FFFFFF);
                out.func_195700_a(x, y, outRgba);
            }
        }
        return out;
    }

    private static NativeImage buildLuminanceWeightedOverlayPixels(NativeImage base, NativeImage mask) {
        // As in the other builders, the output covers only the overlap of the base and the mask.
        int width = Math.min(base.func_195702_a(), mask.func_195702_a());
        int height = Math.min(base.func_195714_b(), mask.func_195714_b());
        NativeImage overlay = new NativeImage(width, height, true);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int baseRgba = base.func_195709_a(x, y);
                int maskRgba = mask.func_195709_a(x, y);
                int maskR = maskRgba & 0xFF;
                int maskG = (maskRgba >> 8) & 0xFF;
                int maskB = (maskRgba >> 16) & 0xFF;
                int maskLum = (maskR + maskG + maskB) / 3;

                int baseR = baseRgba & 0xFF;
                int baseG = (baseRgba >> 8) & 0xFF;
                int baseB = (baseRgba >> 16) & 0xFF;
                int baseA = (baseRgba >> 24) & 0xFF;
                int baseLum = (baseR + baseG + baseB) / 3;

                // Alpha scales by mask luminance, base alpha and base luminance together. Example:
                // mask lum 255, base alpha 255, base lum 128 gives 255*255*128/65025 = 128, so
                // darker base pixels fade out.
                int outAlpha = (maskLum * baseA * baseLum) / (255 * 255);
                int out = (outAlpha << 24) | (baseRgba & 0x00FFFFFF);
                overlay.func_195700_a(x, y, out);
            }
        }
        return overlay;
    }

    private static NativeImage buildOverlayPixels(NativeImage base, NativeImage mask) {
        // Forward (non-inverted) mask, as used for remote skin overlays.
        return buildOverlayPixels(base, mask, false);
    }

    private static NativeImage buildOverlayPixels(NativeImage base, NativeImage mask, boolean invertMask) {
        int width = Math.min(base.func_195702_a(), mask.func_195702_a());
        int height = Math.min(base.func_195714_b(), mask.func_195714_b());
        NativeImage overlay = new NativeImage(width, height, true);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int baseRgba = base.func_195709_a(x, y);
                int maskRgba = mask.func_195709_a(x, y);
                int r = maskRgba & 0xFF;
                int g = (maskRgba >> 8) & 0xFF;
                int b = (maskRgba >> 16) & 0xFF;
                // Example: mask (255, 255, 0) gives lum 170, so a base alpha of 255 becomes 170.
                // Inverted, lum is 85 and the alpha becomes 85.
                int lum = (r + g + b) / 3;
                if (invertMask) {
                    lum = 255 - lum;
                }
                int baseA = (baseRgba >> 24) & 0xFF;
                int outAlpha = (lum * baseA) / 255;
                // The base colour is kept unchanged, and only its alpha is reweighted by the mask.
                int out = (outAlpha << 24) | (baseRgba & 0x00FFFFFF);
                overlay.func_195700_a(x, y, out);
            }
        }
        return overlay;
    }
}
