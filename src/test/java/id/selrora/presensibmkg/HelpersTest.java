/*
 * Unit checks of DateFormatUtil's parsing, duration and display rules and of Haversine distances,
 * using a single input pattern throughout.
 */
package id.selrora.presensibmkg;

import static org.junit.Assert.assertEquals;

import id.selrora.presensibmkg.utils.DateFormatUtil;
import id.selrora.presensibmkg.utils.Haversine;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class HelpersTest {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Test
    public void dateFormatUtilRules() {
        assertEquals("9h 5m", DateFormatUtil.durasiText("2026-12-17 07:00:00", "2026-12-17 16:05:00", FORMAT));
        // A span of exactly 24 hours gives the capped text instead of hours and minutes.
        assertEquals("24h+", DateFormatUtil.durasiText("2026-12-16 07:00:00", "2026-12-17 07:00:00", FORMAT));
        // Nine hours and five minutes: 9 × 3,600,000 + 5 × 60,000 = 32,700,000 ms.
        assertEquals(32_700_000L, DateFormatUtil.durasiLong("2026-12-17 07:00:00", "2026-12-17 16:05:00", FORMAT));
        // Seconds are dropped, not rounded up.
        assertEquals("07:05", DateFormatUtil.formatJam("2026-12-17 07:05:59", FORMAT));
        assertEquals("17/12/2026 07.05", DateFormatUtil.formatDisplay("2026-12-17 07:05:00", FORMAT, "dd/MM/yyyy HH.mm"));
        // A dash as input yields an empty string.
        assertEquals("", DateFormatUtil.formatDisplay("-", FORMAT, "dd/MM/yyyy"));
        assertEquals(DateFormatUtil.timeLong("2026-12-17 07:05:00", FORMAT) + 60_000,
                DateFormatUtil.timeLong("2026-12-17 07:06:00", FORMAT));

        // Day-name and local-time output depend on the default zone and locale, so both are pinned
        // here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Locale.setDefault(Locale.US);
            assertEquals("17 Dec", DateFormatUtil.formatHari("2026-12-17 07:05:00", FORMAT));
            assertEquals("2001-09-09 01:46:40 UTC", DateFormatUtil.localTime(1_000_000_000_000L));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void haversineGivesTheGreatCircleDistanceInKilometres() {
        // One degree of latitude along a meridian is about 111.195 km.
        assertEquals(111.195, Haversine.distance(0, 0, 1, 0), 0.001);
        assertEquals(0, Haversine.distance(-6.2, 106.8, -6.2, 106.8), 0);
    }
}
