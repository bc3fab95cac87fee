/*
 * Holds an immutable set of reporting flags produced by the nested Builder. Callers set or clear
 * flags on a Builder, and build() copies them into the final fields of a new ReportOptions. The
 * Builder's defaults turn everything on except debug. An untouched Builder therefore yields
 * enabled, start reporting and exit reporting all on, with debug off.
 */
package app.stats.report;

public final class ReportOptions {
    /**
     * Reads each flag through the Builder's static getters. Booleans are copied by value, so later
     * changes to the same Builder do not reach an instance that is already built.
     */
    public ReportOptions(Builder builder) {
        this.debug = Builder.getDebug(builder);

        this.enabled = Builder.getEnabled(builder);
        Builder.getLogging(builder);
        Builder.getSendOnCrash(builder);
        this.reportOnStart = Builder.getReportOnStart(builder);
        this.reportOnExit = Builder.getReportOnExit(builder);
    }

    public final boolean debug;
    public final boolean enabled;
    public final boolean reportOnStart;

    public boolean getReportOnExit() {
        return reportOnExit;
    }

    public final boolean reportOnExit;

    public boolean isDebug() {
        return debug;
    }

    public static final class Builder {
        public boolean debug = false;

        public static boolean getReportOnExit(Builder builder) {
            return builder.reportOnExit;
        }

        public static boolean getReportOnStart(Builder builder) {
            return builder.reportOnStart;
        }

        public static boolean getSendOnCrash(Builder builder) {
            return builder.sendOnCrash;
        }

        public static boolean getDebug(Builder builder) {
            return builder.debug;
        }

        public static boolean getLogging(Builder builder) {
            return builder.logging;
        }

        public static boolean getEnabled(Builder builder) {
            return builder.enabled;
        }

        /**
         * No builder method turns enabled back on. Only a direct write to the public field can
         * undo this.
         */
        public Builder disable() {
            this.enabled = false;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ReportOptions build() {
            return new ReportOptions(this);
        }

        /**
         * Start reporting has no matching enable method either. Exit reporting has no disable
         * method, so it can only be changed through its public field.
         */
        public Builder disableReportOnStart() {
            this.reportOnStart = false;
            return this;
        }

        public boolean enabled = true;
        public boolean logging = true;
        public boolean sendOnCrash = true;
        public boolean reportOnStart = true;
        public boolean reportOnExit = true;
    }
}
