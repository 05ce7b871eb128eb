/*
 * Robolectric tests that log a user of a given role in on this device, then create swipe-row
 * holders and check which action buttons they show. Visibility is checked straight after
 * onCreateViewHolder, with empty lists, so creating a holder must already apply the role. The last
 * test binds one holder first to a held sale and then to a plain sale, as when a row is recycled.
 * It shows that binding sets the buttons again each time.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.SalesHistory;
import com.welmevia.android.pos.database.model.User;
import com.welmevia.android.pos.fragments.MainScreenTestSupport;
import com.welmevia.android.pos.util.POSUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The action buttons a swiped row offers follow the role of the user logged in on this device: a
 * Supervisor may edit but not delete, a Sale user may do neither.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SwipeAdapterRoleRulesTest {

    private Context context;
    private FrameLayout parent;

    @Before
    public void setUp() throws Exception {
        // Clearing the cached DAOs gives each test a fresh database, so users from one test do not
        // leak into the next.
        com.welmevia.android.pos.database.DataLayerTestSupport.forgetSingletons();
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Eng_Blue);
        parent = new FrameLayout(context);
        // The font MainActivity sets at start; the rows use it.
        POSUtil.setTypeFace(context, "Pyidaungsu-2.5.3_Regular.ttf");
    }

    /**
     * Adds a user with the role as the user settings do and logs it in on this device, the way
     * the passcode login does.
     */
    private void logIn(User.ROLE role) {
        // The device is registered first because the login is recorded against this device.
        MainScreenTestSupport.registerThisDevice();
        MainScreenTestSupport.logIn(role);
    }

    @Test
    public void supervisorMayEditButNotDelete() {
        logIn(User.ROLE.Supervisor);

        // The list is empty, yet view type 0 still gives a holder, and its buttons are checked
        // without any binding.
        RVSwipeAdapterForSaleTransactions sales = new RVSwipeAdapterForSaleTransactions(new ArrayList<>(), context);
        RVSwipeAdapterForSaleTransactions.SaleHistoryViewHolder sale =
                (RVSwipeAdapterForSaleTransactions.SaleHistoryViewHolder) sales.onCreateViewHolder(parent, sales.getItemViewType(0));
        assertEquals(View.VISIBLE, sale.editButton.getVisibility());
        assertEquals(View.GONE, sale.deleteButton.getVisibility());

        RVSwiperAdapterForPurchaseTransactions purchases = new RVSwiperAdapterForPurchaseTransactions(new ArrayList<>(), context);
        RVSwiperAdapterForPurchaseTransactions.SaleHistoryViewHolder purchase =
                (RVSwiperAdapterForPurchaseTransactions.SaleHistoryViewHolder) purchases.onCreateViewHolder(parent, purchases.getItemViewType(0));
        assertEquals(View.VISIBLE, purchase.editButton.getVisibility());
        // The purchase holder names its delete button deletImageButton.
        assertEquals(View.GONE, purchase.deletImageButton.getVisibility());
    }

    @Test
    public void saleUserMayNeitherEditNorDelete() {
        logIn(User.ROLE.Sale);

        RVSwipeAdapterForSaleTransactions sales = new RVSwipeAdapterForSaleTransactions(new ArrayList<>(), context);
        RVSwipeAdapterForSaleTransactions.SaleHistoryViewHolder sale =
                (RVSwipeAdapterForSaleTransactions.SaleHistoryViewHolder) sales.onCreateViewHolder(parent, sales.getItemViewType(0));
        assertEquals(View.GONE, sale.editButton.getVisibility());
        assertEquals(View.GONE, sale.deleteButton.getVisibility());
        // Even a Sale user keeps the detail button.
        assertEquals(View.VISIBLE, sale.viewDetailButton.getVisibility());

        RVSwipeAdapterForDamageItemList damages = new RVSwipeAdapterForDamageItemList(new ArrayList<>(), context);
        RVSwipeAdapterForDamageItemList.DamageItemViewHolder damage =
                (RVSwipeAdapterForDamageItemList.DamageItemViewHolder) damages.onCreateViewHolder(parent, damages.getItemViewType(0));
        // Damage rows use text views for their actions, and both stay hidden for a Sale user.
        assertEquals(View.GONE, damage.editTextView.getVisibility());
        assertEquals(View.GONE, damage.deleteTextView.getVisibility());
    }

    /**
     * A Sale user's row that showed a held sale and is reused for a plain sale hides edit again
     * and offers the detail and payments buttons once more.
     */
    @Test
    public void saleRowReusedAfterAHeldSaleFollowsTheSaleUsersRules() {
        logIn(User.ROLE.Sale);
        List<SalesHistory> list = new ArrayList<>();
        // Position 0 is a held sale (hold flag 1) and position 1 a plain sale (hold flag 0).
        list.add(sale(1));
        list.add(sale(0));

        RVSwipeAdapterForSaleTransactions sales = new RVSwipeAdapterForSaleTransactions(list, context);
        RVSwipeAdapterForSaleTransactions.SaleHistoryViewHolder row =
                (RVSwipeAdapterForSaleTransactions.SaleHistoryViewHolder) sales.onCreateViewHolder(parent, sales.getItemViewType(0));
        // Bound to the held sale, the row shows edit even for a Sale user.
        sales.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.editButton.getVisibility());
        // The same holder is rebound to the plain sale, so anything the held sale turned on must
        // be turned off again.
        sales.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.editButton.getVisibility());
        assertEquals(View.VISIBLE, row.viewDetailButton.getVisibility());
        assertEquals(View.VISIBLE, row.viewPayments.getVisibility());
    }

    /**
     * Builds a sale with fixed date and amount; only the hold flag and the voucher it names, "S-1"
     * or "S-0", differ.
     */
    private static SalesHistory sale(int hold) {
        SalesHistory sale = new SalesHistory();
        sale.setVoucherNo("S-" + hold);
        sale.setCustomer("Default");
        sale.setTotalAmount(100);
        sale.setType("Sales");
        sale.setDate("20240110");
        sale.setYear("2024");
        sale.setMonth("01");
        sale.setDay("10");
        sale.setIsHold(hold);
        return sale;
    }
}
