/*
 * Tests XmlConfigLoader reading a levels file. The file holds entries with a type, a level, a
 * label and a scale, plus top-level values such as a title. A file written to the app's files
 * directory is read first. With no stored file, the bundled asset of that name is read instead,
 * and with neither, getRawXml stays null. An entry whose numbers do not parse ends the load,
 * keeping only the entries read before it.
 */
package app.bootstrap;

import static app.config.RemoteConfigTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The stored file sits under getFilesDir and is deleted after each test, so the asset case
     * sees no file.
     */
    private final File file = new File(app.getFilesDir(), "levels.xml");

    @After
    public void reset() {
        file.delete();
    }

    private static String entry(int type, int level, String label) {
        // Each entry holds type and level as numbers, a label, the text "t", scale 1.5 and "end".
        return "<stringdecoder_78>\n<textdecoder_45>" + type + "</textdecoder_45><textdecoder_80>" + level
                + "</textdecoder_80>\n<stringdecoder_240>" + label + "</stringdecoder_240><textdecoder_29>t</textdecoder_29>"
                + "<textdecoder_242>1.5</textdecoder_242><textdecoder_76>end</textdecoder_76></stringdecoder_78>\n";
    }

    @Test
    public void entriesAndValuesLoadFromTheStoredFile() throws IOException {
        write("levels.xml", "<stringdecoder_20>\n<title>Levels</title>\n" + entry(1, 1, "a") + entry(1, 2, "b") + entry(2, 1, "c")
                + "</stringdecoder_20>");
        XmlConfigLoader loader = new XmlConfigLoader();
        loader.loadConfig(app, "levels.xml");
        assertEquals(3, loader.getEntryCount());
        assertEquals("Levels", loader.attributes.get("title"));
        assertEquals("a", loader.findFirstByType(1).getLabel());
        assertEquals(2, loader.findAllByType(1).size());
        assertEquals("b", loader.findByTypeAndLevel(1, 2).getLabel());
        assertEquals(1.5f, loader.findByTypeAndLevel(2, 1).scale, 0f);
        // No entry has type 2 at level 2, and none has type 3, so both lookups give null.
        assertNull(loader.findByTypeAndLevel(2, 2));
        assertNull(loader.findAllByType(3));
    }

    @Test
    public void theAssetServesWhenNoFileIsStoredAndBadInputStopsTheLoad() throws IOException {
        XmlConfigLoader fromAsset = new XmlConfigLoader();
        fromAsset.loadConfig(app, "textdecoder_87");
        assertEquals("1", fromAsset.attributes.get("textdecoder_167"));
        assertEquals(0, fromAsset.getEntryCount());

        XmlConfigLoader missing = new XmlConfigLoader();
        missing.loadConfig(app, "none.xml");
        assertNull(missing.getRawXml());

        // The second entry's type and level become x and y. The load stops there, so only the
        // first entry counts and the type-3 entry is never read.
        write("levels.xml", "<stringdecoder_20>" + entry(1, 1, "a") + entry(1, 2, "b").replace(">1<", ">x<").replace(">2<", ">y<")
                + entry(3, 1, "c") + "</stringdecoder_20>");
        XmlConfigLoader bad = new XmlConfigLoader();
        bad.loadConfig(app, "levels.xml");
        assertEquals(1, bad.getEntryCount());
    }
}
