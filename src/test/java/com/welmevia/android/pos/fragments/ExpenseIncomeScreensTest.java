package com.welmevia.android.pos.fragments;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.activities.MainActivity;
import com.welmevia.android.pos.database.model.ExpenseIncome;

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

    private static final String ALL_FROM = "000000000000";
    private static final String ALL_TO = "9999999999999999";

    @Test
    public void expenseAndIncomeAreAddedAndTheExpenseEdited() throws Exception {
        MainScreenTestSupport.startBehindLicenceAndLogIn();
        com.welmevia.android.pos.database.business.ExpenseManager expenseManager =
                new com.welmevia.android.pos.database.business.ExpenseManager(app());
        MainActivity main = openMain(new ExpenseManager()).get();

        tap(main.findViewById(R.id.expense));
        Dialog dialog = latestDialog();
        type(dialog, R.id.expense_name_in_add_expense_TIET, "Electricity");
        // an expense without an amount is not saved
        tap(dialog.findViewById(R.id.save));
        assertNotNull(((EditText) dialog.findViewById(R.id.expense_amount_in_add_expense_TIET)).getError());
        assertTrue(dialog.isShowing());
        type(dialog, R.id.expense_amount_in_add_expense_TIET, "5000");
        tap(dialog.findViewById(R.id.save));

        List<ExpenseIncome> expenses = expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO);
        assertEquals(1, expenses.size());
        assertEquals("Electricity", expenses.get(0).getName());
        assertEquals(5000, expenses.get(0).getAmount(), 0);

        tapInRow((RecyclerView) main.findViewById(R.id.expenseManager_list_rv), 0, R.id.edit_expenseManager);
        dialog = latestDialog();
        type(dialog, R.id.expense_amount_in_add_expense_TIET, "6000");
        tap(dialog.findViewById(R.id.save));
        assertEquals(6000, expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO).get(0).getAmount(), 0);

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        idle();
        tap(main.findViewById(R.id.income));
        dialog = latestDialog();
        type(dialog, R.id.expense_name_in_add_expense_TIET, "Interest");
        type(dialog, R.id.expense_amount_in_add_expense_TIET, "300");
        tap(dialog.findViewById(R.id.save));

        List<ExpenseIncome> income = expenseManager.getAllIncome(0, 100, ALL_FROM, ALL_TO);
        assertEquals(1, income.size());
        assertEquals("Interest", income.get(0).getName());
        assertEquals(1, expenseManager.getAllExpenses(0, 100, ALL_FROM, ALL_TO).size());
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
