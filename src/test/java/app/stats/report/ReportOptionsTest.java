/*
 * Checks that ReportOptions.Builder's disable and disableReportOnStart calls carry through build,
 * leaving both enabled and reportOnStart false.
 */
package app.stats.report;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ReportOptionsTest {
    @Test
    public void theBuiltOptionsKeepReportingAndStartReportingDisabled() {
        ReportOptions options = new ReportOptions.Builder().disable().disableReportOnStart().build();
        assertFalse(options.enabled);
        assertFalse(options.reportOnStart);
    }
}
