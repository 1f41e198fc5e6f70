/*
 * Drives the forasteiro screen through one outsider on a single activity, so the steps must keep
 * their order. Typing part of a name fetches suggestions, and completing one locks the field and
 * enables the filter. The filter adds the outsider to the ranking and fills a bird list that the
 * switch shows. A second filter run must not add the outsider twice, and the clear button undoes
 * it all.
 */
package com.norrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ForasteiroTest {

    @BeforeClass
    public static void serve() throws Exception {
        Servers.start();
    }

    @Test
    public void anOutsiderIsCountedPlacedInTheRankingAndCleared() throws Exception {
        forasteiro screen = Robolectric.buildActivity(forasteiro.class).setup().get();
        AutoCompleteTextView user = screen.findViewById(R.id.usua);
        Button filter = screen.findViewById(R.id.button);
        Button clear = screen.findViewById(R.id.button2);
        ListView ranking = screen.findViewById(R.id.listView);
        ListView birds = screen.findViewById(R.id.listView2);
        // The filter stays disabled until a suggestion has been chosen.
        assertFalse(filter.isEnabled());

        user.requestFocus();
        user.setText("ana");
        // The replacement server's user search matches the term case-insensitively anywhere in a
        // name, so "ana" is expected to give three suggestions.
        Servers.until(() -> user.getAdapter().getCount() == 3);
        // Each suggestion row shows the name in text1 and the city/state in text2.
        View suggestion = user.getAdapter().getView(0, null, null);
        assertEquals("Ana Souza", ((TextView) suggestion.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Florianópolis/SC", ((TextView) suggestion.findViewById(android.R.id.text2)).getText().toString());
        // performCompletion only takes the list selection while the dropdown is showing, so the
        // dropdown is shown and the looper idled before item 0 is selected.
        user.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        user.setListSelection(0);
        user.performCompletion();

        assertEquals("Ana Souza", user.getText().toString());

        // Once a name is completed, the field is disabled and the clear button turns red.
        assertFalse(user.isEnabled());
        assertTrue(filter.isEnabled());
        assertEquals(Color.RED, ((ColorDrawable) clear.getBackground()).getColor());
        filter.performClick();
        // Waits for the background run to set the ranking adapter; its result dialog is read right
        // after.
        Servers.until(() -> ranking.getAdapter() != null);

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Ana Souza teria 2 lifers no Baita Ano 2018."));
        assertEquals(5, ranking.getAdapter().getCount());
        // The outsider is appended as a fifth row with position 5, 2 wins and "Agora" in the draws
        // column, after the four ranked participants.
        assertEquals("4|Participante 21|7|Caxias do Sul", BanoTest.row(ranking, 3));
        assertEquals("5|Ana Souza|2|Agora", BanoTest.row(ranking, 4));
        // The outsider's row is handed back as convertView for row 3, whose name background must
        // come out transparent, so a recycled row does not keep another row's tint.
        View agora = ranking.getAdapter().getView(4, null, ranking);
        View reused = ranking.getAdapter().getView(3, agora, ranking);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) reused.findViewById(R.id.name).getBackground()).getColor());
        // Checking the switch hides the ranking and shows the outsider's birds, two of them in
        // this order.
        assertEquals(View.VISIBLE, ranking.getVisibility());
        ((Switch) screen.findViewById(R.id.switch1)).setChecked(true);
        assertEquals(View.GONE, ranking.getVisibility());
        assertEquals(View.VISIBLE, birds.getVisibility());
        assertEquals("papagaio-charão", birds.getAdapter().getItem(0));
        assertEquals("quero-quero", birds.getAdapter().getItem(1));
        assertEquals(2, birds.getAdapter().getCount());

        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        filter.performClick();
        // ProgressDialog is a subclass of AlertDialog, so requiring the exact class keeps the new
        // run's progress dialog from ending the wait early.
        Servers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != first
                && ShadowAlertDialog.getLatestAlertDialog().getClass() == AlertDialog.class);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Ana Souza teria 2 lifers no Baita Ano 2018."));
        // After the second run there are still five rows with the outsider last, so the outsider
        // was not added twice.
        assertEquals(5, ranking.getAdapter().getCount());
        assertEquals("5|Ana Souza|2|Agora", BanoTest.row(ranking, 4));

        // Clearing re-enables and empties the field, disables the filter again and hides the bird
        // list.
        clear.performClick();
        assertTrue(user.isEnabled());
        assertEquals("", user.getText().toString());
        assertFalse(filter.isEnabled());
        assertEquals(View.GONE, birds.getVisibility());
    }
}
