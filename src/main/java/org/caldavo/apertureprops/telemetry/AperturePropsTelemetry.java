/*
 * Wraps Sentry calls behind one switch, read once from the system property
 * apertureprops.telemetry; Boolean.parseBoolean turns it on only for the text "true" in any letter
 * case. With the switch off, record drops breadcrumbs and startTransaction returns null.
 * recordSpan and finishTransaction ignore a null or finished transaction, so callers can pass that
 * result along without checking isEnabled. vec, box and fmt build fixed-format text for messages
 * and span data.
 */
package org.caldavo.apertureprops.telemetry;

import io.sentry.Breadcrumb;
import io.sentry.ISpan;
import io.sentry.ITransaction;
import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.SpanStatus;
import io.sentry.TransactionOptions;

import java.util.Locale;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

public final class AperturePropsTelemetry {
    private static final boolean ENABLED = Boolean.parseBoolean(System.getProperty("apertureprops.telemetry", "false"));

    private AperturePropsTelemetry() {
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static void record(String area, String message) {
        if (!ENABLED) {
            return;
        }
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setCategory("apertureprops." + area);
        breadcrumb.setType("debug");
        breadcrumb.setLevel(SentryLevel.DEBUG);
        breadcrumb.setMessage(message);
        breadcrumb.setData("area", area);
        Sentry.addBreadcrumb(breadcrumb);
    }

    public static ITransaction startTransaction(String name, String operation) {
        if (!ENABLED) {
            return null;
        }
        TransactionOptions options = new TransactionOptions();
        // With bindToScope off, starting the transaction leaves the Sentry scope alone, so spans
        // attach only through the returned object.
        options.setBindToScope(false);
        ITransaction transaction = Sentry.startTransaction(name, operation, options);
        transaction.setTag("area", name);
        return transaction;
    }

    public static void recordSpan(ITransaction transaction, String operation, String description, Object... keyValues) {
        if (transaction == null || transaction.isFinished()) {
            return;
        }
        ISpan span = transaction.startChild(operation, description);
        // keyValues is read in pairs, and an unpaired last key is ignored: ("count", 3, "x") sets
        // only count=3. Keys go through String.valueOf, so a null key becomes "null".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            span.setData(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        // Each span is finished at once with OK, so it marks an event and carries its data rather
        // than timing work.
        span.finish(SpanStatus.OK);
    }

    public static void finishTransaction(ITransaction transaction, SpanStatus status) {
        if (transaction != null && !transaction.isFinished()) {
            transaction.finish(status);
        }
    }

    public static String vec(Vector3d vector) {
        if (vector == null) {
            return "null";
        }
        // Each component goes through fmt, so (1, 2.5, -3) prints as (1.00000,2.50000,-3.00000).
        return "(" + fmt(vector.field_72450_a) + ","
                + fmt(vector.field_72448_b) + ","
                + fmt(vector.field_72449_c) + ")";
    }

    public static String box(AxisAlignedBB box) {
        if (box == null) {
            return "null";
        }
        return "min(" + fmt(box.field_72340_a) + ","
                + fmt(box.field_72338_b) + ","
                + fmt(box.field_72339_c) + ") max("
                + fmt(box.field_72336_d) + ","
                + fmt(box.field_72337_e) + ","
                + fmt(box.field_72334_f) + ")";
    }

    public static String fmt(double value) {
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale, and 1.5
        // becomes 1.50000.
        return String.format(Locale.ROOT, "%.5f", value);
    }
}
