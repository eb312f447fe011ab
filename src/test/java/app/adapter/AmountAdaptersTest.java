/*
 * Shows each amount-style adapter in a RecyclerView through ScreenTest's show and row helpers and
 * checks the text bound to its rows. Cost labels take their currency from the saved KEY_currency
 * preference, so that preference is committed before the list is built.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import sbsRecharge.v4.talk2family.R;

public class AmountAdaptersTest extends ScreenTest {

    @Test
    public void amountRowsShowOfferOrNoOfferAndCostInSavedCurrency() {
        // With 'BDT' saved, the cost '98.5' is bound as '@ 98.5 BDT'.
        prefs().putString("KEY_currency", "BDT").commit();
        RecyclerView list = show(l -> new AmountAdapter(activity, new ArrayList<>(Arrays.asList(
                new AmountItem("100", "2GB for 7 days", "98.5"), new AmountItem("50", "-", "49")))));
        View first = row(list, 0);
        assertEquals("100", text(first, R.id.tv_amount));
        assertEquals("2GB for 7 days", text(first, R.id.tv_offer));
        assertEquals("@ 98.5 BDT", text(first, R.id.tv_cost));
        // The second item's offer '-' is replaced by 'No Offer'.
        assertEquals("No Offer", text(row(list, 1), R.id.tv_offer));
    }

    @Test
    public void packageRowsShowOfferAndCost() {
        prefs().putString("KEY_currency", "USD").commit();
        RecyclerView list = show(l -> new AmountPackageAdapter(activity, new ArrayList<>(Arrays.asList(
                new AmountPackage("20", "", "19")))));
        // An empty offer is replaced the same way as '-'.
        assertEquals("No Offer", text(row(list, 0), R.id.tv_offer));
        assertEquals("@ 19 USD", text(row(list, 0), R.id.tv_cost));
    }

    @Test
    public void specialAmountRowsShowOfferAndCost() {
        RecyclerView list = show(l -> new SpecialAmountAdapter(activity, new ArrayList<>(Arrays.asList(
                new SpecialAmountItem("300", "Eid bonus", "290")))));
        assertEquals("Eid bonus", text(row(list, 0), R.id.tv_offer));
        // No currency is saved in this test, so the label keeps the space that would precede it:
        // '290' becomes '@ 290 '.
        assertEquals("@ 290 ", text(row(list, 0), R.id.tv_cost));
    }

    @Test
    public void packRowsShowAmountAndOffer() {
        RecyclerView list = show(l -> new AmountPackAdapter(activity, new ArrayList<>(Arrays.asList(
                new AmountPackItem("500", "10GB")))));
        assertEquals("500", text(row(list, 0), R.id.tv_amount));
        assertEquals("10GB", text(row(list, 0), R.id.tv_offer));
    }

    @Test
    public void rechargeAmountZeroShowsCustom() {
        RecyclerView list = show(l -> new RechargeAmountAdapter(activity, new ArrayList<>(Arrays.asList(
                new LabelItem("20"), new LabelItem("0")))));
        assertEquals("20", text(row(list, 0), R.id.amount));
        // An amount of '0' is labelled 'Custom' instead of showing the number.
        assertEquals("Custom", text(row(list, 1), R.id.amount));
    }

    @Test
    public void cardAmountRowsShowTheAmount() {
        RecyclerView list = show(l -> new CardAmountAdapter(activity, new ArrayList<>(Arrays.asList(
                new NameHolder("1000")))));
        // CardAmountAdapter binds a NameHolder's value as the amount, unchanged.
        assertEquals("1000", text(row(list, 0), R.id.amount));
    }
}
