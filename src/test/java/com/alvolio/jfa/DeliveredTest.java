/*
 * Drives the multi-select action mode on the search result list and the delivered action it
 * offers. Each test signs in with filters, runs a search and long-presses a row. It then calls the
 * action menu items directly and waits on adapter or dialog state, because the delivered answer
 * arrives after the menu call returns. One test checks that delivered rows leave the list and stay
 * gone after a refresh. The other checks that an empty selection is refused and the list is kept.
 */
package com.alvolio.jfa;

import com.alvolio.jfa.view.component.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class DeliveredTest extends AppTest {

    @Test
    public void longPressSelectAllAndDeliveredTakeTheRowsOffTheList() throws Exception {
        // the fleet's vehicles have ids above 127
        MainActivity main = SearchTest.mainWithFilters("fleet@example.com", "Fleet2024");
        SearchTest.search(main);
        assertEquals("3 vehicles", main.txtTotal.getText().toString());

        // A long press opens the action mode without selecting the pressed row, so the title,
        // which shows the selected count, reads "0".
        SearchTest.row(main.recyclerView, 0).performLongClick();
        assertNotNull(main.actionMode);
        assertEquals("0", main.actionMode.getTitle().toString());

        main.actionMode.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("3", main.actionMode.getTitle().toString());

        main.actionMode.getMenu().performIdentifierAction(R.id.action_delivered, 0);
        // The wait is needed because the rows are removed only when the delivered answer comes
        // back.
        waitFor("the rows to leave", () -> main.searchDataAdapter.getItemCount() == 0);
        assertEquals("0 vehicle", main.txtTotal.getText().toString());
        assertEquals(main.getString(R.string.success_delivered), snackbar(main));
        // actionMode is reset to null once the mode ends after a successful delivery.
        assertNull(main.actionMode);
        assertEquals(0, main.searchDataAdapter.getTotalSelected());

        // the service keeps them delivered: a new search finds none
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor("the new result", () -> main.progressBar.getVisibility() != android.view.View.VISIBLE);
        assertEquals("0 vehicle", main.txtTotal.getText().toString());
    }

    @Test
    public void deliveredWithNothingSelectedIsRefusedAndKeepsTheRows() throws Exception {
        MainActivity main = SearchTest.mainWithFilters("shipper@example.com", "Secret123");
        SearchTest.search(main);
        SearchTest.row(main.recyclerView, 0).performLongClick();

        main.actionMode.getMenu().performIdentifierAction(R.id.action_delivered, 0);
        // The wait ends when the adapter's progress dialog is no longer showing. After that the
        // failure snackbar is up, all four rows remain and the action mode stays open for a new
        // selection.
        waitFor("the answer", () -> !main.searchDataAdapter.getProgressDialog().isShowing());
        assertEquals(main.getString(R.string.failed_delivered), snackbar(main));
        assertEquals(4, main.searchDataAdapter.getItemCount());
        assertNotNull(main.actionMode);
    }
}
