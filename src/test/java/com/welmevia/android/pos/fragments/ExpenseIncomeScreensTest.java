/*
 * Drives the expense manager screen inside MainActivity through Robolectric, then checks the
 * results in the database through the business-layer ExpenseManager. Each test starts from the
 * licensed, logged-in state that setUp builds and seeds rows directly with store where it needs
 * them. It then opens the screen with openMain and taps buttons, list rows and tabs; each tap
 * idles the main looper, so dialogs and lists have updated before the assertions run. Tab 1 holds
 * income, and the same entry dialog, name field and save button serve both tabs. Search
 * suggestions and name suggestions arrive only after filtering, so those tests poll with idle and
 * short sleeps up to a fixed bound.
 */
package com.welmevia.android.pos.fragments;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.searchview.MaterialSearchView;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.adapters.rvswipeadapter.RVSwipeAdapterForExpenseManagerList;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.model.ExpenseIncome;
import com.welmevia.android.pos.database.model.ExpenseName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static com.welmevia.android.pos.fragments.MainScreenTestSupport.app;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.idle;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.latestDialog;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.openMain;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tap;
import static com.welmevia.android.pos.fragments.MainScreenTestSupport.tapInRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The expense manager (drawer Expense manager) used as a shop keeper does: an expense and an
 * income entered through the shared entry dialog, and the expense corrected afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpenseIncomeScreensTest {

    /**
     * The from and to bounds given to every getAllExpenses and getAllIncome call in these tests.
     * The date string that store writes, 20240307, sorts between them.
     */
    private static final String ALL_FROM = "000000000000";
    private static final String ALL_TO = "9999999999999999";

    /**
     * Written out in full because the fragment under test, in this same package, has the simple
     * name ExpenseManager. This one reads back what the screen saved.
     */
    private com.welmevia.android.pos.database.business.ExpenseManager expenseManager;

    /**
     * Before each test, the helper resets the shared state, activates a licence and logs the owner
     * in. The manager is built only after that reset.
     */
    @Before
    public void setUp() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        expenseManager = new com.welmevia.android.pos.database.business.ExpenseManager(app());
    }

    /**
     * The expense is rejected twice, saved at 5000, then reopened from row 0 and changed to 6000.
     * On the income tab, "Interest" is rejected once and then saved at 300.
     */
    @Test
    public void expenseAndIncomeAreAddedAndTheExpenseEdited() {
        // openMain makes this fragment current before MainActivity is built, so setup shows this
        // screen. get() takes the activity from its controller.
        MainActivity main = openMain(new ExpenseManager()).get();

        tap(main.findViewById(R.id.expense));
        // latestDialog is the most recently shown dialog, so it must be read after the tap that
        // opens one. The same dialog object stays in use through the failed saves below.
        Dialog dialog = latestDialog();
        type(dialog, R.id.expense_name_in_add_expense_TIET, "Electricity");
        // an expense without an amount is not saved
        tap(dialog.findViewById(R.id.save));
        // A non-null error shows that the amount field itself was flagged, not merely that saving
        // was skipped.
        assertNotNull(((EditText) dialog.findViewById(R.id.expense_amount_in_add_expense_TIET)).getError());
        assertTrue(dialog.isShowing());
        // nor one whose amount is not a number
        type(dialog, R.id.expense_amount_in_add_expense_TIET, ".");
        tap(dialog.findViewById(R.id.save));
        assertTrue(dialog.isShowing());
        // setText replaces the "." rather than appending to it, so the amount becomes exactly
        // 5000.
        type(dialog, R.id.expense_amount_in_add_expense_TIET, "5000");
        tap(dialog.findViewById(R.id.save));

        // The entry is read back from the database, not from the screen's list.
        List<ExpenseIncome> expenses = expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO);
        assertEquals(1, expenses.size());
        assertEquals("Electricity", expenses.get(0).getName());
        // A delta of 0 is fine because 5000 is exact as a double.
        assertEquals(5000, expenses.get(0).getAmount(), 0);

        // tapInRow lays the list out at 480 by 1600 so row 0 has a view holder, then taps that
        // row's edit button, which opens the entry dialog again.
        tapInRow((RecyclerView) main.findViewById(R.id.expenseManager_list_rv), 0, R.id.edit_expenseManager);
        dialog = latestDialog();
        type(dialog, R.id.expense_amount_in_add_expense_TIET, "6000");
        tap(dialog.findViewById(R.id.save));
        // The count check at the end of the test confirms that the edit changed this row rather
        // than adding a second expense.
        assertEquals(6000, expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO).get(0).getAmount(), 0);

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        // Runs whatever the tab change queued on the main looper before the income button is
        // tapped.
        idle();
        tap(main.findViewById(R.id.income));
        dialog = latestDialog();
        type(dialog, R.id.expense_name_in_add_expense_TIET, "Interest");
        type(dialog, R.id.expense_amount_in_add_expense_TIET, ".");
        tap(dialog.findViewById(R.id.save));
        assertTrue(dialog.isShowing());
        type(dialog, R.id.expense_amount_in_add_expense_TIET, "300");
        tap(dialog.findViewById(R.id.save));

        List<ExpenseIncome> income = expenseManager.getAllIncome(0, 100, ALL_FROM, ALL_TO);
        assertEquals(1, income.size());
        assertEquals("Interest", income.get(0).getName());
        // Saving the income left the expense count at one.
        assertEquals(1, expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO).size());
    }

    /**
     * Two expenses are stored and search opens from the toolbar. Typing "Elec" must suggest
     * Electricity alone, and submitting the text must list only the matches.
     */
    @Test
    public void expenseSearchOpensFromTheToolbarAndListsTheMatches() throws Exception {
        store("Electricity", ExpenseIncome.Type.Expense, 5000);
        store("Water", ExpenseIncome.Type.Expense, 800);
        MainActivity main = openMain(new ExpenseManager()).get();

        // performIdentifierAction returns true only when the menu handled the id, so this also
        // checks that the toolbar carries the search action.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        assertTrue(((MaterialSearchView) main.findViewById(R.id.search_view)).isSearchOpen());
        ((TextView) main.findViewById(R.id.searchTextView)).setText("Elec");
        ListView suggestions = main.findViewById(R.id.searchview_suggestions);
        // Polls up to 200 rounds of idle plus a 10 ms sleep until the suggestion list turns
        // visible. If it never does, the assertions below fail.
        for (int i = 0; i < 200 && suggestions.getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(10);
        }
        // A ListView creates its row views only when it is laid out, so measuring it at 480 by 800
        // makes getChildCount reflect the filtered rows.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 480, 800);
        assertEquals(1, suggestions.getChildCount());
        assertEquals("Electricity", ((TextView) suggestions.getChildAt(0).findViewById(R.id.customer_name)).getText().toString());
        // submitting the typed text lists its matches
        ((TextView) main.findViewById(R.id.searchTextView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The rows are taken from the adapter rather than from drawn views, so the list needs no
        // layout here.
        List<ExpenseIncome> listed = ((RVSwipeAdapterForExpenseManagerList) ((RecyclerView) main.findViewById(R.id.expenseManager_list_rv)).getAdapter()).getExpenseManagerVOList();
        assertEquals(1, listed.size());
        assertEquals("Electricity", listed.get(0).getName());
    }

    /**
     * Both stored names contain "Rent", one an expense and one income. On the income tab, a
     * submitted search must list only the income row.
     */
    @Test
    public void incomeSearchListsIncomeAlone() {
        store("Rent", ExpenseIncome.Type.Expense, 5000);
        store("Rent received", ExpenseIncome.Type.Income, 700);
        MainActivity main = openMain(new ExpenseManager()).get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        idle();

        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0));
        ((TextView) main.findViewById(R.id.searchTextView)).setText("Rent");
        ((TextView) main.findViewById(R.id.searchTextView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<ExpenseIncome> listed = ((RVSwipeAdapterForExpenseManagerList) ((RecyclerView) main.findViewById(R.id.expenseManager_list_rv)).getAdapter()).getExpenseManagerVOList();
        // A count of 1 rules out the expense named Rent, which also matches the typed text.
        assertEquals(1, listed.size());
        assertEquals("Rent received", listed.get(0).getName());
    }

    /**
     * On each tab, the delete button in row 0 opens a confirmation whose save button confirms. The
     * row must then be gone from both the database and the adapter.
     */
    @Test
    public void expenseAndIncomeAreDeletedOnceConfirmed() {
        store("Electricity", ExpenseIncome.Type.Expense, 5000);
        store("Interest", ExpenseIncome.Type.Income, 300);
        MainActivity main = openMain(new ExpenseManager()).get();

        RecyclerView list = main.findViewById(R.id.expenseManager_list_rv);
        // The expense tab shows first, so row 0 here is Electricity.
        tapInRow(list, 0, R.id.delete);
        tap(latestDialog().findViewById(R.id.save));
        assertEquals(0, expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO).size());
        // An adapter count of 0 shows that the list refreshed, not only the database.
        assertEquals(0, list.getAdapter().getItemCount());

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        // Looked up again after the tab change, so the check uses the view that now carries this
        // id.
        list = main.findViewById(R.id.expenseManager_list_rv);
        tapInRow(list, 0, R.id.delete);
        tap(latestDialog().findViewById(R.id.save));
        assertEquals(0, expenseManager.getAllIncome(0, 100, ALL_FROM, ALL_TO).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Two expense names and two income names are stored. Each dialog must offer, as its first
     * suggestion, the stored name that starts with the typed letter.
     */
    @Test
    public void nameFieldSuggestsTheStoredNamesOfItsType() throws Exception {
        store("Electricity", ExpenseIncome.Type.Expense, 5000);
        store("Interest", ExpenseIncome.Type.Income, 300);
        store("Water", ExpenseIncome.Type.Expense, 800);
        store("Tips", ExpenseIncome.Type.Income, 900);
        MainActivity main = openMain(new ExpenseManager()).get();

        tap(main.findViewById(R.id.expense));
        assertEquals("Electricity", firstSuggestion(latestDialog(), "E"));
        // a second search picks from its own names, not from the first search's
        assertEquals("Water", firstSuggestion(latestDialog(), "W"));
        latestDialog().dismiss();

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        tap(main.findViewById(R.id.income));
        assertEquals("Interest", firstSuggestion(latestDialog(), "I"));
        assertEquals("Tips", firstSuggestion(latestDialog(), "T"));
    }

    /**
     * Writes an entry straight through the business manager, bypassing the dialog. The type goes
     * in as its toString text, and the other fields are fixed: an empty string, day "7", month
     * "3", year "2024" and date "20240307".
     */
    private void store(String name, ExpenseIncome.Type type, double amount) {
        expenseManager.addNewIncomeOrExpense(name, type.toString(), amount, "", "7", "3", "2024", "20240307");
    }

    /**
     * Types the text, then polls up to 200 rounds until the adapter exists, has rows, and row 0
     * starts with the typed text. That last check matters because the adapter can still hold the
     * previous search's rows, as each second call above tests. Returns the ExpenseName at position
     * 0.
     */
    private static String firstSuggestion(Dialog dialog, String typed) throws InterruptedException {
        AutoCompleteTextView name = (AutoCompleteTextView) dialog.findViewById(R.id.expense_name_in_add_expense_TIET);
        name.setText(typed);
        for (int i = 0; i < 200 && (name.getAdapter() == null || name.getAdapter().getCount() == 0
                || !((TextView) name.getAdapter().getView(0, null, null).findViewById(R.id.expense_name)).getText().toString().startsWith(typed)); i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails here, rather than with a NullPointerException below, if polling ended with no
        // adapter.
        assertNotNull(name.getAdapter());
        return ((ExpenseName) name.getAdapter().getItem(0)).getName();
    }

    /**
     * setText replaces the field's whole content, which the retyped amounts above rely on.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
