/*
 * Drives the contacts screen through Robolectric: each test opens MainActivity on
 * CustomerSupplierTabFragment, taps buttons, and follows each form into the DetailActivity it
 * starts. Setup passes the licence and login first, then records a sale that leaves Ko Aung owing,
 * which is why his deletion is refused. Changes made in a form are checked through CustomerManager
 * or SupplierManager after comeBack, and rows are found by name through the list adapters.
 */
package com.welmevia.android.pos.fragments;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.DetailActivity;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwiperAdapterForCustomerList;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwiperAdapterForSupplierList;
import com.welmevia.android.pos.database.business.CustomerManager;
import com.welmevia.android.pos.database.business.SalesManager;
import com.welmevia.android.pos.database.business.SupplierManager;
import com.welmevia.android.pos.database.model.Customer;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.fragments.settingfragment.CustomerSupplierTabFragment;
import com.welmevia.android.pos.util.ThemeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.welmevia.android.pos.database.DataLayerTestSupport.addStock;
import static com.welmevia.android.pos.database.DataLayerTestSupport.item;
import static com.welmevia.android.pos.database.DataLayerTestSupport.items;
import static com.welmevia.android.pos.database.DataLayerTestSupport.sell;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.app;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.comeBack;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.latestDialog;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.openMain;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.openStarted;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tap;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The contacts screen (drawer Contacts) used as a shop keeper does: customers and suppliers added,
 * edited and deleted through their forms, behind an activated licence with the owner logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsScreensTest {

    private Context context;
    private CustomerManager customerManager;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // This runs before anything else, so the screens open past the licence and login.
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        context = app();
        customerManager = new CustomerManager(context);
        // Ko Aung still owes 40 for a sale
        sell(new SalesManager(context), "Ko Aung", items(item(addStock(context, "RICE", 10, 2, 5), 2, 50)), 60, 1L);
        // The fragment is opened after the sale is recorded, with Ko Aung already a customer.
        main = openMain(new CustomerSupplierTabFragment());
    }

    @Test
    public void customerIsAddedEditedAndDeletedButNotWhileOwing() {
        MainActivity activity = main.get();
        tap(activity.findViewById(R.id.add_new_customer));
        // openStarted gives the activity the tap started, here the add customer form.
        DetailActivity form = openStarted(activity);

        // a customer without a name is not saved
        tap(form.findViewById(R.id.save));
        // An empty name sets an error on the name field and keeps the form open.
        assertNotNull(((EditText) form.findViewById(R.id.cust_name_in_add_customer_TIET)).getError());
        assertFalse(form.isFinishing());

        type(form, R.id.cust_name_in_add_customer_TIET, "Daw Hla");
        type(form, R.id.cust_phone_in_add_customer_TIET, "0911");
        tap(form.findViewById(R.id.save));
        // Saving with a name and a phone finishes the form.
        assertTrue(form.isFinishing());
        comeBack(main);

        RecyclerView list = activity.findViewById(R.id.customer_list_rv);
        // The row index comes from the adapter's data, so the edit button on Daw Hla's own row is
        // the one tapped.
        tapInRow(list, customerRow(list, "Daw Hla"), R.id.edit_customer);
        form = openStarted(activity);
        // The edit form opens filled with the saved phone.
        assertEquals("0911", ((EditText) form.findViewById(R.id.cust_phone_in_add_customer_TIET)).getText().toString());
        type(form, R.id.cust_phone_in_add_customer_TIET, "0922");
        tap(form.findViewById(R.id.save));
        comeBack(main);
        Long dawHla = customerManager.findIdByName("Daw Hla");
        // The change is read back from the database, not from the screen.
        assertEquals("0922", customerManager.getCustomerByID(dawHla).getPhoneNo());

        // a customer who still owes for a sale stays
        tapInRow(list, customerRow(list, "Ko Aung"), R.id.delete);
        // The dialog's save button confirms the deletion; for a customer still owing 40, the next
        // dialog shown carries the denied-delete title.
        tap(latestDialog().findViewById(R.id.save));
        assertEquals(ThemeUtil.getString(activity, R.attr.denied_customer_delete),
                ((TextView) latestDialog().findViewById(R.id.title)).getText().toString());
        assertNotNull(customerManager.findIdByName("Ko Aung"));

        tapInRow(list, customerRow(list, "Daw Hla"), R.id.delete);
        tap(latestDialog().findViewById(R.id.save));
        // After deletion the lookup still returns an object, but its id is null.
        assertNull(customerManager.getCustomerByID(dawHla).getId());
    }

    @Test
    public void supplierIsAddedEditedAndDeleted() {
        MainActivity activity = main.get();
        TabLayout tabs = activity.findViewById(R.id.tab);
        // The second tab holds suppliers; idle is called so the tab switch is processed before the
        // supplier views are looked up.
        tabs.getTabAt(1).select();
        MainScreenTestSupport.idle();

        tap(activity.findViewById(R.id.add_new_supplier));
        DetailActivity form = openStarted(activity);
        type(form, R.id.supplier_name_et, "U Ba");
        // Only the name and business name are filled here; the later edit adds the address and
        // must keep the business name.
        type(form, R.id.business_name_et, "Ba Trading");
        tap(form.findViewById(R.id.save));
        comeBack(main);

        SupplierManager supplierManager = new SupplierManager(context);
        RecyclerView list = activity.findViewById(R.id.supplier_list_rv);
        tapInRow(list, supplierRow(list, "U Ba"), R.id.edit_supplier);
        form = openStarted(activity);
        type(form, R.id.supplier_address_et, "Mandalay");
        tap(form.findViewById(R.id.save));
        comeBack(main);
        Long uBa = supplierManager.findIDByName("U Ba");
        Supplier supplier = supplierManager.getSupplierById(uBa);
        assertEquals("Ba Trading", supplier.getBusinessName());
        assertEquals("Mandalay", supplier.getAddress());

        tapInRow(list, supplierRow(list, "U Ba"), R.id.delete);
        tap(latestDialog().findViewById(R.id.save));
        // As with customers, a deleted supplier comes back with a null id.
        assertNull(supplierManager.getSupplierById(uBa).getId());
    }

    @Test
    public void searchOpensFromTheToolbar() {
        MainActivity activity = main.get();
        // performIdentifierAction returns true when the menu item's action is performed, and the
        // search view must then report itself open.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(((MaterialSearchView) activity.findViewById(R.id.search_view)).isSearchOpen());
    }

    /**
     * Sets the text directly on the field, without key events.
     */
    private static void type(DetailActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Returns the adapter position of the first customer with exactly this name. The
     * AssertionError fails the test with the missing name instead of passing on a bad index.
     */
    private static int customerRow(RecyclerView list, String name) {
        List<Customer> customers = ((RVSwiperAdapterForCustomerList) list.getAdapter()).getCustomerList();
        for (int i = 0; i < customers.size(); i++) {
            if (name.equals(customers.get(i).getName())) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Does the same search over the supplier adapter's list.
     */
    private static int supplierRow(RecyclerView list, String name) {
        List<Supplier> suppliers = ((RVSwiperAdapterForSupplierList) list.getAdapter()).getSupplierList();
        for (int i = 0; i < suppliers.size(); i++) {
            if (name.equals(suppliers.get(i).getName())) return i;
        }
        throw new AssertionError(name + " is not listed");
    }
}
