/*
 * Robolectric tests of DataBaseHelper against my_db.db under DATABASE_PATH. Each test starts from
 * deleteDb and a new helper, which copies the database from the app's assets again. fill writes
 * rows with raw SQL into tables that the app only reads. The tests cover the first copy, the
 * inserts that keep only ids above a given last id, and the readers that swap Arabic letters for
 * Persian ones and put placeholders in place of nulls. They also cover CodeDecode, search and
 * hasChild.
 */
package com.fendenia.tv1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    // Arabic yeh and kaf, which the readers swap for the Persian forms.
    private static final String YEH = "\u064a", KAF = "\u0643", P_YEH = "\u06cc", P_KAF = "\u06a9";

    private DataBaseHelper db;

    @Before
    public void setUp() {
        new DataBaseHelper(RuntimeEnvironment.getApplication()).deleteDb();
        // db is built after the delete, so it opens the freshly copied file rather than the old
        // one.
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds the Vector-of-Vectors shape that the inserts take and the readers return, so
     * assertEquals compares each row element by element.
     */
    private static Vector rows(List<?>... rows) {
        Vector v = new Vector();
        for (List<?> row : rows) {
            v.add(new Vector(row));
        }
        return v;
    }

    /** Inserts rows into a table that has no insert call in the app, values as parameters. */
    private static void fill(String table, Object[]... rows) {
        // Opens the same file the helper uses, read-write, as a separate connection.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(DataBaseHelper.DATABASE_PATH + "my_db.db", null,
                SQLiteDatabase.OPEN_READWRITE);
        for (Object[] row : rows) {
            // One ? per value, e.g. a seven-value row gives ?,?,?,?,?,?,?, so nulls and strings
            // are bound as parameters.
            String marks = String.join(",", Collections.nCopies(row.length, "?"));
            sql.execSQL("INSERT INTO " + table + " VALUES (" + marks + ")", row);
        }
        sql.close();
    }

    @Test
    public void failedFirstCopyLeavesNoFileSoTheNextStartCopiesAgain() {
        // Removes the copy that setUp made, so the constructor below has to copy again.
        db.deleteDb();
        // The system's assets hold no databases/my_db.db, so the copy fails at the asset's open.
        new DataBaseHelper(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });

        // The failed copy leaves no partial file behind.
        assertFalse(new File(DataBaseHelper.DATABASE_PATH + "my_db.db").exists());
        // A normal helper afterwards copies the app's asset and counts zero rows.
        assertEquals(0, new DataBaseHelper(RuntimeEnvironment.getApplication()).getnumrow());
    }

    @Test
    public void kasbDataKeepsOnlyNewerIdsAndReadsNullLinkAsKhali() {
        // The last argument is the last known id: with 1, row 1 is dropped and rows 2 and 3 are
        // kept, so getnumrow gives 2 and getLastId gives 3.
        db.insertList(rows(Arrays.asList(1, "t1", "m1", "l1"), Arrays.asList(2, "t2", "m2", null),
                Arrays.asList(3, "t3", "m3", "l3")), 1);

        assertEquals(2, db.getnumrow());
        assertEquals(3, db.getLastId());
        // The null link of row 2 reads back as khali.
        assertEquals(rows(Arrays.asList(2, "t2", "m2", "khali"), Arrays.asList(3, "t3", "m3", "l3")),
                db.getKasbData());
    }

    @Test
    public void bimeJomleKeepsOnlyNewerCodesAndFillsPlaceholders() {
        // The same rule holds with last code 1: only codes 2 and 3 are stored, and the last code
        // becomes 3.
        db.insertPandList(rows(Arrays.asList(1, 0, "a", "b", "c"), Arrays.asList(2, 1, null, null, null),
                Arrays.asList(3, 1, "t", "m", "l")), 1);

        assertEquals(3, db.getPandLastId());
        // For row 2, getPandData gives the string null for the null title and text and khali for
        // the link, while getJomleData gives two fixed texts and khali for the same row.
        assertEquals(rows(Arrays.asList(2, 1, "null", "null", "khali"), Arrays.asList(3, 1, "t", "m", "l")),
                db.getPandData());
        assertEquals(Arrays.asList(2, 1, "\u0628\u062f\u0648\u0646 \u062a\u06cc\u062a\u0631",
                "\u0628\u062f\u0648\u0646 \u0645\u062a\u0646", "khali"), db.getJomleData(2));
        assertEquals(Arrays.asList(3, 1, "t", "m", "l"), db.getJomleData(3));
    }

    @Test
    public void ravanshnasiTopicsChildrenRowsAndTitles() {
        fill("ravanshnasi",
                new Object[]{1, 1, "A" + YEH, "n" + KAF, " x\r\ny\nz\n", null, " w "},
                new Object[]{2, 1, "A" + YEH, "n2", "d", "s", "w"},
                new Object[]{3, 2, "\u0628\u0644\u0648\u063a", "n3", "d", "s", "w"},
                new Object[]{4, 3, "C", "n4", null, null, null},
                new Object[]{5, 1, "A", "n5", "d", "s", "w"});

        // Rows 1 and 2 share one topic and give a single entry whose Arabic yeh reads as Persian;
        // "A" without yeh stays a topic of its own, and row 3 is not listed.
        assertEquals(rows(Arrays.asList(1, "A" + P_YEH), Arrays.asList(3, "C"), Arrays.asList(1, "A")),
                db.getRavanParentTopic());
        // Children of topic 1 are ids 1, 2 and 5; the name's kaf is swapped, but the third field
        // keeps the stored title with its Arabic yeh.
        assertEquals(rows(Arrays.asList(1, "n" + P_KAF, "A" + YEH), Arrays.asList(2, "n2", "A" + YEH),
                Arrays.asList(5, "n5", "A")), db.getRavanChildTopic(1));
        // The description is trimmed and its \r\n and \n breaks become <br>, e.g. " x\r\ny\nz\n"
        // gives "x<br>y<br>z"; the null field reads as "-1" and " w " is trimmed.
        assertEquals(Arrays.asList("n" + P_KAF, "x<br>y<br>z", "-1", "w"), db.getRavanRow(1));
        assertEquals(Arrays.asList("n4", "-1", "-1", "-1"), db.getRavanRow(4));
        // getOnvan returns the name without the letter swap; an id with no row gives an empty
        // string.
        assertEquals("n" + KAF, db.getOnvan(1));
        assertEquals("", db.getOnvan(9));
    }

    @Test
    public void testRavanTitlesAndDecodedAzmunRows() {
        String salam = "\u0633\u0644\u0627\u0645";
        // Mode 0 encodes and mode 1 reverses it, as the round trip of the same word shows.
        assertEquals("S#X#C#P#", DataBaseHelper.CodeDecode(salam, 0));
        assertEquals(salam, DataBaseHelper.CodeDecode("S#X#C#P#", 1));
        fill("testravanshenasi",
                new Object[]{1, 1, "T" + KAF, "S#", "X#", null, "C#", "w"},
                new Object[]{2, 1, "T" + KAF, "P#", null, null, null, null},
                new Object[]{3, 2, "U", "D#", "a", "b", "c", "w"});

        assertEquals(rows(Arrays.asList(1, "T" + P_KAF), Arrays.asList(2, "U")), db.getTestRavanTitr());
        // For test 1, each encoded field is decoded, null fields are skipped and the plain "w" is
        // kept, so row 1 yields four values and row 2 yields one.
        assertEquals(rows(Arrays.asList("\u0633", "\u0644", "\u0627", "w"), Arrays.asList("\u0645")),
                db.getAzmunData(1));
    }

    @Test
    public void searchByNameDscOrBothInEitherLetterForm() {
        String term = "m" + P_YEH;
        // The Arabic-yeh form of the term, encoded in the same way as the description of row 3.
        String encoded = DataBaseHelper.CodeDecode("m" + YEH, 0);
        fill("ravanshnasi",
                new Object[]{1, 1, "t", "am" + YEH, "d", null, null},
                new Object[]{2, 1, "t", "bm" + P_YEH, "d", null, null},
                new Object[]{3, 1, "t", "c", "x" + encoded, null, null},
                new Object[]{4, 1, "t", "dm" + P_YEH, null, null, null});

        // Mode 1 matches names in either yeh form and returns them with Persian yeh; the last
        // field counts matches from 1. Row 4, whose description is null, is not returned.
        assertEquals(rows(Arrays.asList("ravanshnasi", 1, "am" + P_YEH, 1), Arrays.asList("ravanshnasi", 2, "bm" + P_YEH, 2)),
                db.getParentChildList2("ravanshnasi", term, 1));
        // Mode 2 matches the encoded description of row 3, and its count restarts at 1.
        assertEquals(rows(Arrays.asList("ravanshnasi", 3, "c", 1)), db.getParentChildList2("ravanshnasi", term, 2));
        // Mode 3 searches names and descriptions together, so rows 1 to 3 match.
        assertEquals(3, db.getParentChildList2("ravanshnasi", term, 3).size());
    }

    @Test
    public void hasChildAndDeleteDbCopyTheEmptyAssetAgain() {
        db.insertList(rows(Arrays.asList("1", "0", "l", "i", "1", "t")));
        // These four-field rows go into the kasb table, so they give id 1 no child.
        db.insertList(rows(Arrays.asList(1, 2, 3, 4), Arrays.asList(5, 6, 7, 8)), 0);
        assertTrue(db.hasChild(0));
        assertFalse(db.hasChild(1));

        // After deleteDb, a new helper copies the empty asset, so both tables read as empty again.
        db.deleteDb();
        DataBaseHelper fresh = new DataBaseHelper(RuntimeEnvironment.getApplication());

        assertFalse(fresh.hasChild(0));
        assertEquals(0, fresh.getnumrow());
    }
}
