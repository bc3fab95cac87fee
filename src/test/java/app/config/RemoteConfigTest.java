/*
 * Covers how remote configuration is loaded and queried. RemoteConfig is parsed from JSON that is
 * either kept inside a stored XML file or passed directly. ConfigFacade reads values from the
 * IpCityDb XML table, with and without a forced reread, and Catalog reads its limits from JSON
 * that has gaps. config builds the shared JSON fixture and write puts a file into the app's files
 * directory; AppSettingsTest imports write as well. The @After step deletes both stored files and
 * rebuilds ConfigFacade's proxy so later tests see no table.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.crypto.loader.IpCityDb;
import app.remote.catalog.Catalog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        new File(app.getFilesDir(), IpCityDb.FILE_NAME).delete();
        new File(app.getFilesDir(), "stringdecoder2_160").delete();
        ConfigFacade.getDefault().proxy = IpCityDb.create(app);
    }

    /**
     * Builds a root with one category holding one item, with value "on" and order 2. The versions
     * object is serialized to a string, stored inside another object, and that object is
     * serialized in turn, so the reader must parse two nested JSON strings to reach 7 and 9.
     * withRules adds a rules array whose one entry holds the key list ["k"]; without it fromJson
     * returns null.
     */
    static JSONObject config(boolean withRules) throws Exception {
        JSONObject item = new JSONObject().put("stringdecoder_154", "Tip").put("stringdecoder2_188", "on")
                .put("stringdecoder2_9", 2);
        JSONObject category = new JSONObject().put("stringdecoder_170", "Display").put("stringdecoder2_130", 1)
                .put("stringdecoder_160", new JSONArray().put(item));
        JSONObject versions = new JSONObject().put("stringdecoder_199",
                new JSONObject().put("stringdecoder_137", 7).put("stringdecoder2_44", 9).toString());
        JSONObject root = new JSONObject()
                .put("stringdecoder2_170", 1).put("stringdecoder_137", new JSONArray().put(category))
                .put("stringdecoder_215", 1).put("stringdecoder_129", new JSONArray().put(new JSONObject()))
                .put("stringdecoder2_40", 1).put("stringdecoder2_243", 1)
                .put("stringdecoder_175", 1).put("stringdecoder_242", versions.toString());
        if (withRules) {
            root.put("stringdecoder_249", 1).put("stringdecoder2_251", new JSONArray()
                    .put(new JSONObject().put("stringdecoder_86_4a55776f57773d3d0a", new JSONArray().put("k"))));
        }
        return root;
    }

    @Test
    public void remoteConfigLoadsFromTheStoredXmlAndFindsItems() throws Exception {
        // The JSON sits inside an XML element, so & is escaped before <; the other order would
        // turn each &lt; into &amp;lt;.
        write("stringdecoder2_160", "<r><stringdecoder_254>" + config(true).toString().replace("&", "&amp;")
                .replace("<", "&lt;") + "</stringdecoder_254></r>");
        RemoteConfig config = RemoteConfig.load(app);
        assertTrue(config.enabled);
        // Group and item names match regardless of case: "display" and "TIP" find the same item as
        // "Display" and "Tip".
        assertEquals("on", config.findGroupItem("display", "TIP").getValue());
        assertEquals(2, config.findGroupItem("Display", "Tip").getOrder());
        assertEquals("k", config.rules.get(0).keys.get(0));
        // The versions come from the doubly serialized string in the fixture and are read through
        // static getters.
        assertEquals(7, RemoteConfig.getAssetVersion());
        assertEquals(9, RemoteConfig.getFileVersion());
    }

    @Test
    public void incompleteOrMissingRemoteConfigGivesNothing() throws Exception {
        // A missing stored file, a config without the rules pair and text that is not JSON each
        // give null rather than an exception.
        assertNull(RemoteConfig.load(app));
        assertNull(RemoteConfig.fromJson(config(false).toString()));
        assertNull(RemoteConfig.fromJson("not json"));
        RemoteConfig config = RemoteConfig.fromJson(config(true).toString());
        // An unknown item in a known group and a known item in an unknown group both give null.
        assertNull(config.findGroupItem("Display", "Other"));
        assertNull(config.findGroupItem("Other", "Tip"));
    }

    @Test
    public void configFacadeReadsTheTableAndRereadsItWhenForced() throws IOException {
        write(IpCityDb.FILE_NAME, "<db><a>1</a><p><x>2</x></p></db>");
        ConfigFacade facade = ConfigFacade.getDefault();
        facade.proxy = IpCityDb.create(app);
        // readValue reads a top-level element and readPair reads a child of a named element; a
        // missing child or element gives "" rather than null.
        assertEquals("1", facade.readValue("a"));
        assertEquals("2", facade.readPair("p", "x"));
        assertEquals("", facade.readPair("p", "y"));
        write(IpCityDb.FILE_NAME, "<db><a>3</a></db>");
        // After the file changes, readText without forcing still returns the earlier "1", while
        // forcing rereads the file and gets "3". A forced reread of malformed XML gives "".
        assertEquals("1", facade.readText("a", false));
        assertEquals("3", facade.readText("a", true));
        assertEquals("", facade.readValue("missing"));
        write(IpCityDb.FILE_NAME, "<db><a>");
        assertEquals("", facade.readText("a", true));
    }

    @Test
    public void catalogReadsItsLimitsAndToleratesGaps() throws Exception {
        JSONObject size = new JSONObject().put("stringdecoder2_153", 100).put("stringdecoder2_171", 50);
        Catalog catalog = new Catalog(new JSONObject()
                .put("stringdecoder2_119_046c03742b46275f", 3).put("stringdecoder2_150", 10)
                .put("stringdecoder2_232", new JSONObject()).put("stringdecoder2_197", size)
                .put("stringdecoder_59", new JSONArray()).put("stringdecoder2_217",
                        new JSONArray().put(new JSONObject().put("stringdecoder2_7", "gold").put("stringdecoder_163", 4)))
                .put("stringdecoder_198", new JSONArray().put(new JSONObject().put("stringdecoder2_203", "opt"))));
        assertEquals(3, catalog.getCount());
        assertEquals(10, catalog.getTotal());
        assertEquals(50, catalog.getSize().height);
        // Count, total and size come from their fields and the thumb size is null. The attribute
        // entry is looked up by its name "gold", and an item without a code gets -1.
        assertNull(catalog.getThumbSize());
        assertEquals(4, catalog.getAttributes().entriesByKey.get("gold").quantity);
        assertEquals(-1, catalog.itemsByName.get("opt").code);

        // A null JSON object gives a total of 0 and null items instead of throwing.
        Catalog empty = new Catalog(null);
        assertEquals(0, empty.getTotal());
        assertNull(empty.items);
    }

    /**
     * Writes UTF-8 text to name in the app's files directory, replacing any earlier content, and
     * returns the file.
     */
    public static File write(String name, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }
}
