/*
 * Checks that each list adapter shows a decoded image when a matching PNG is saved and the a_2
 * letter badge when none is. Every test saves one file into the "shop" brand folder and builds the
 * adapter on two items through show(). It then finds each row's ImageView by the item's numeric
 * id. The saved names are the item names in lower case with spaces, hyphens and underscores
 * dropped, so each test also pins that name-to-file rule.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import q0.a_2;
import sbsRecharge.v4.talk2family.R;

/**
 * Tiles show a PNG saved under Downloads/<KEY_brand>, else a letter badge; the image view takes
 * the item's id.
 */
public class TilesTest extends ScreenTest {

    @Before
    public void saveBrand() {
        // Runs before every test and stores "shop", the same folder name each test passes to
        // saveImage, so the adapters look where the file was written.
        prefs().putString("KEY_brand", "shop").commit();
    }

    /**
     * The id is the item's own id (for example 44 or 91), not an R.id value, so the adapter must
     * set it on the view. If no view has it, the cast passes null and getDrawable() throws
     * NullPointerException rather than failing an assertion.
     */
    private static Drawable image(RecyclerView list, int position, int id) {
        return ((ImageView) row(list, position).findViewById(id)).getDrawable();
    }

    /**
     * Position matters: each test lists the item with a saved file first and the item without one
     * second.
     */
    private static void assertSavedImageThenBadge(RecyclerView list, int firstId, int secondId) {
        assertTrue(image(list, 0, firstId) instanceof BitmapDrawable);
        assertTrue(image(list, 1, secondId) instanceof a_2);
    }

    @Test
    public void countryTilesShowSavedFlagElseBadge() throws Exception {
        // "United Kingdom" becomes unitedkingdom.png; India has no file, so its row must fall back
        // to the badge.
        saveImage("shop", "unitedkingdom.png");
        RecyclerView list = show(l -> new CountryAdapter(activity, new ArrayList<>(Arrays.asList(
                new Country("44", "United Kingdom"), new Country("91", "India")))));
        assertEquals("United Kingdom", text(row(list, 0), R.id.country_name));
        assertSavedImageThenBadge(list, 44, 91);
    }

    @Test
    public void countryCardsShowSavedImageElseBadge() throws Exception {
        // Digits stay in the name: "North Star-2_A" becomes northstar2a.png.
        saveImage("shop", "northstar2a.png");
        RecyclerView list = show(l -> new CountryAdapter2(activity, new ArrayList<>(Arrays.asList(
                new CountryItem("7", "North Star-2_A"), new CountryItem("8", "UK")))));
        assertSavedImageThenBadge(list, 7, 8);
    }

    @Test
    public void operatorPackTilesShowSavedLogoElseBadge() throws Exception {
        saveImage("shop", "airtelplus.png");
        RecyclerView list = show(l -> new OperatorAdapter2(activity, new ArrayList<>(Arrays.asList(
                new OperatorItem("3", "Air Tel-Plus"), new OperatorItem("4", "Robi")))));
        assertEquals("Air Tel-Plus", text(row(list, 0), R.id.operator_name));
        assertSavedImageThenBadge(list, 3, 4);
    }

    @Test
    public void operatorCardsShowSavedLogoElseBadge() throws Exception {
        saveImage("shop", "meganet4g.png");
        RecyclerView list = show(l -> new OperatorCardAdapter(activity, new ArrayList<>(Arrays.asList(
                new OperatorItem("5", "Mega_Net 4G"), new OperatorItem("6", "GP")))));
        assertSavedImageThenBadge(list, 5, 6);
    }

    @Test
    public void operatorListShowsSavedLogoElseBadge() throws Exception {
        saveImage("shop", "bluelinemobile.png");
        RecyclerView list = show(l -> new OperatorListAdapter(activity, new ArrayList<>(Arrays.asList(
                new OperatorListItem("9", "Blue-Line Mobile"), new OperatorListItem("10", "Teletalk")))));
        assertSavedImageThenBadge(list, 9, 10);
    }

    @Test
    public void operatorTilesShowSavedLogoElseBadgeEvenForTwoLetterNames() throws Exception {
        // The second item is only two letters ("GP"), which must still give a badge and not fail
        // or show nothing.
        saveImage("shop", "mynetplus.png");
        RecyclerView list = show(l -> new OperatorAdapter(activity, new ArrayList<>(Arrays.asList(
                new OperatorItem2("11", "My-Net Plus"), new OperatorItem2("12", "GP")))));
        assertSavedImageThenBadge(list, 11, 12);
    }

    @Test
    public void cardOperatorTilesShowSavedLogoElseBadgeEvenForTwoLetterNames() throws Exception {
        saveImage("shop", "topupcard.png");
        RecyclerView list = show(l -> new CardOperatorAdapter(activity, new ArrayList<>(Arrays.asList(
                new CardOperatorItem("13", "Top_Up Card"), new CardOperatorItem("14", "BL")))));
        assertSavedImageThenBadge(list, 13, 14);
    }

    @Test
    public void serviceTilesShowSavedImageByFileNameElseBadgeEvenForTwoLetterTitles() throws Exception {
        // Service items carry their own file name, so the lookup uses "flexi.png" directly rather
        // than the title. The file "mb.png" is never saved, so "MB" gets the badge.
        saveImage("shop", "flexi.png");
        RecyclerView list = show(l -> new BarAdapter(activity, new ArrayList<>(Arrays.asList(
                new ServiceItem(15, "Flexiload", "flexi.png"), new ServiceItem(16, "MB", "mb.png")))));
        assertEquals("Flexiload", text(row(list, 0), R.id.title));
        assertSavedImageThenBadge(list, 15, 16);
    }
}
