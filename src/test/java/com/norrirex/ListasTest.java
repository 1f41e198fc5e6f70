/*
 * Covers three spinner-driven screens with one pattern. pick sets a spinner position and idles the
 * main looper so the screen's selection listener runs. Servers.until then waits for the list
 * adapter that the background fetch sets, and text asks the adapter for a fresh row and returns
 * one of its TextViews. On each screen, spinner position 0 is expected to give a toast asking for
 * a choice instead of starting a fetch.
 */
package com.norrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lifer lists (listasoff), their comparison (listasversus) and the monthly previews (preliminares). */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

    @BeforeClass
    public static void serve() throws Exception {
        Servers.start();
    }

    static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling lets the main looper deliver the selection to the screen's listener before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView text(ListView list, int i, int id) {
        View row = list.getAdapter().getView(i, null, list);
        // A null convertView gives a row built for position i alone.
        return row.findViewById(id);
    }

    @Test
    public void pickingAParticipantShowsTheirLifers() throws Exception {
        listasoff screen = Robolectric.buildActivity(listasoff.class).setup().get();
        ListView list = screen.findViewById(R.id.listaves);

        pick(screen.findViewById(R.id.spinner), 1);
        Servers.until(() -> list.getAdapter() != null);

        // Position 1 is the first participant; the header gives their lifer count and a date.
        assertEquals("3 lifers até 20/11/2018", ((TextView) screen.findViewById(R.id.warning)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("papagaio-charão", text(list, 0, R.id.textoave).getText().toString());
        assertEquals("quero-quero", text(list, 2, R.id.textoave).getText().toString());

        pick(screen.findViewById(R.id.spinner), 0);
        assertEquals("Escolha um Participante da Lista!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comparingTwoParticipantsColoursAndPlacesEachBird() throws Exception {
        listasversus screen = Robolectric.buildActivity(listasversus.class).setup().get();
        ImageView vs = screen.findViewById(R.id.ivs);
        ListView list = screen.findViewById(R.id.listaves);

        // Tapping the vs image before both spinners are set only shows a toast and leaves the list
        // empty.
        vs.performClick();
        assertEquals("Selecione os participantes", ShadowToast.getTextOfLatestToast());
        assertNull(list.getAdapter());

        pick(screen.findViewById(R.id.spinner), 1);
        pick(screen.findViewById(R.id.spinner2), 2);
        // With both participants chosen, the vs image switches to vs_lis.
        assertEquals(R.drawable.vs_lis, shadowOf(vs.getDrawable()).getCreatedFromResId());
        vs.performClick();
        Servers.until(() -> list.getAdapter() != null);

        // Parallel arrays give each bird's expected text colour and side: green birds sit left,
        // red birds right and the yellow one centred.
        String[] birds = {"cardeal-amarelo", "papagaio-charão", "pardal", "quero-quero", "urubu-rei"};
        int[] colours = {Color.GREEN, Color.RED, Color.RED, Color.YELLOW, Color.GREEN};
        int[] sides = {Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL, Gravity.LEFT};
        assertEquals(birds.length, list.getAdapter().getCount());
        for (int i = 0; i < birds.length; i++) {
            TextView bird = text(list, i, R.id.textoave);
            assertEquals(birds[i], bird.getText().toString());
            assertEquals(colours[i], bird.getCurrentTextColor());
            // Masking keeps only the horizontal bits, since the gravity may also carry vertical
            // bits.
            assertEquals(sides[i], bird.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // The colour tallies match the rows: 2 green, 2 red and 1 yellow, which add up to the 5
        // lifers in the warning.
        assertEquals("2", ((TextView) screen.findViewById(R.id.tverde)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvermelho)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tamarelo)).getText().toString());
        assertEquals("Os participantes têm 5 lifers", ((TextView) screen.findViewById(R.id.warning)).getText().toString());

        // Resetting the first spinner to its prompt makes the vs tap refuse again.
        pick(screen.findViewById(R.id.spinner), 0);
        vs.performClick();
        assertEquals("Selecione os participantes", ShadowToast.getTextOfLatestToast());
        pick(screen.findViewById(R.id.spinner), 5);
        vs.performClick();
        // For the participant at position 5, the test expects the slow-network toast instead of a
        // list.
        Servers.until(() -> "Net lenta!\nTente novamente mais tarde!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickingAMonthShowsItsRanking() throws Exception {
        preliminares screen = Robolectric.buildActivity(preliminares.class).setup().get();
        ListView list = screen.findViewById(R.id.alistapreli);

        // Month 12 is picked first and then 3; the rows checked are those whose draws column reads
        // "no total até Março".
        pick(screen.findViewById(R.id.spinner), 12);
        pick(screen.findViewById(R.id.spinner), 3);
        Servers.until(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1|Participante 01|4|no total até Março", BanoTest.row(list, 0));
        assertEquals("3|Participante 03|2|no total até Março", BanoTest.row(list, 2));

        pick(screen.findViewById(R.id.spinner), 0);
        // Position 0 gives a toast asking for a month.
        assertEquals("Escolha um Mês da Lista!!", ShadowToast.getTextOfLatestToast());
    }
}
