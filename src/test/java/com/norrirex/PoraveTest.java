/*
 * Tests the porave screen against the replacement servers. statistics builds a screen, taps
 * gerabuto and waits for blisto to turn visible; the species-list test goes on from that screen.
 * stateFilter taps festado, checks the question's title, answers with the given button and idles
 * the looper so the answer's work starts. State filter runs post to the JVM-wide StubServers.FORMS
 * list, so each run notes its size first and reads the entry at that index; a cancelled or
 * declined run must leave the size unchanged. The run itself is the activity's analise thread.
 */
package com.norrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

/** The state's statistics, species list and filter. */
@RunWith(RobolectricTestRunner.class)
public class PoraveTest {

    @BeforeClass
    public static void serve() throws Exception {
        Servers.start();
    }

    /** Taps gerabuto and waits for the statistics. */
    static porave statistics() throws Exception {
        porave screen = Robolectric.buildActivity(porave.class).setup().get();
        screen.findViewById(R.id.gerabuto).performClick();
        // The wait ends when blisto becomes visible, which the test takes as the sign that the
        // statistics are shown.
        Servers.until(() -> screen.findViewById(R.id.blisto).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void statisticsCountTheStateAndTheContest() throws Exception {
        porave screen = statistics();

        // 8 of the 10 species in the state have a photo, and the contest has 6 species in all.
        assertEquals("Até agora foram registradas com foto 8 aves das 10 possíveis no Estado\n\n"
                        + "O Baita Ano registrou um total de 6 espécies.\n\nDados estaduais obtidos em 25/11/2018",
                ((TextView) screen.findViewById(R.id.statstex)).getText().toString());
    }

    @Test
    public void speciesListNamesWhoListedEachBirdWithItsStatusIcon() throws Exception {
        porave screen = statistics();
        ListView list = screen.findViewById(R.id.listao);
        screen.findViewById(R.id.blisto).performClick();
        // The list is filled in the background after blisto is tapped, and it is expected to hold
        // ten rows.
        Servers.until(() -> list.getAdapter() != null);

        assertEquals(10, list.getAdapter().getCount());
        // Each row pairs a colour with who listed the bird. Yellow goes with nobody in the
        // contest, green with the participants (one per line) and red with no state record. The
        // icon varies on its own, as pomba-de-bando's invisi icon beside a yellow name shows.
        assertRow(list, 0, "carcará", "Ninguém do Baita registrou!", Color.YELLOW, R.drawable.lc);
        assertRow(list, 1, "cardeal-amarelo", "Participante 02\n", Color.GREEN, R.drawable.cr);
        assertRow(list, 2, "coruja-do-mato", "Ninguém registrou no RS ainda!", Color.RED, R.drawable.dd);
        assertRow(list, 6, "pomba-de-bando", "Ninguém do Baita registrou!", Color.YELLOW, R.drawable.invisi);
        // quero-quero was listed by two participants, so its text has two lines, each ending in a
        // newline.
        assertRow(list, 7, "quero-quero", "Participante 01\nParticipante 02\n", Color.GREEN, R.drawable.lc);

        // Long-pressing quero-quero opens the photo search as a VIEW intent; e=20 is the state
        // code that the replacement server maps to RS.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 7, 0);
        Intent photos = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, photos.getAction());
        assertEquals("https://www.wikiaves.com.br/midias.php?tm=f&t=e&e=20&s=1010", photos.getDataString());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // coruja-do-mato, which has no state record, gives a toast and starts nothing.
        assertEquals("Essa ave não tem registros fotográficos!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    static void assertRow(ListView list, int i, String bird, String who, int colour, int icon) {
        View row = list.getAdapter().getView(i, null, list);
        TextView name = row.findViewById(R.id.aave);
        assertEquals(bird, name.getText().toString());
        assertEquals(who, ((TextView) row.findViewById(R.id.acoisa)).getText().toString());
        assertEquals(colour, name.getCurrentTextColor());
        // getCreatedFromResId gives the resource the drawable came from, which is how the icon is
        // compared.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId());
    }

    /** Taps festado and answers the question with the given button. */
    static AlertDialog stateFilter(porave screen, int button) {
        screen.findViewById(R.id.festado).performClick();
        // The question is read straight after the click, without idling the looper.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("** Filtrar Estado **", shadowOf(question).getTitle().toString());
        question.getButton(button).performClick();
        // Idling lets the button's work run before the caller checks dialogs, forms or started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        return question;
    }

    @Test
    public void stateFilterCountsRsPhotosOf2018AndPostsThemEachRun() throws Exception {
        porave screen = Robolectric.buildActivity(porave.class).setup().get();
        // Two runs on one screen must each post their own form, so posted is read afresh for every
        // run.
        for (int run = 0; run < 2; run++) {
            int posted = StubServers.FORMS.size();
            AlertDialog question = stateFilter(screen, AlertDialog.BUTTON_POSITIVE);
            // The message is checked for null before toString is called on it; requiring "O
            // Estado" skips both the question and the progress dialog.
            Servers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != question
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("O Estado"));

            assertEquals("O Estado do Rio Grande do Sul possui 7 espécies registradas esse ano (2018).",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The fields carry the state, the count as text and the seven species joined by
            // commas; the seven names match the count of 7.
            Map<String, String> form = StubServers.FORMS.get(posted);
            assertEquals("RS", form.get("entry.1313300842"));
            assertEquals("7", form.get("entry.1414732904"));
            assertEquals("cardeal-amarelo,papagaio-charão,pardal,pomba-de-bando,quero-quero,sanhaço-cinzento,urubu-rei",
                    form.get("entry.1847531043"));
        }
    }

    @Test
    public void cancelStopsTheStateFilterBeforeItPosts() throws Exception {
        porave screen = Robolectric.buildActivity(porave.class).setup().get();
        int posted = StubServers.FORMS.size();
        stateFilter(screen, AlertDialog.BUTTON_POSITIVE);
        ((ProgressDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelar is the progress dialog's negative button; idling runs the click, and joining
        // the thread makes sure any post would already have landed.
        shadowOf(Looper.getMainLooper()).idle();
        screen.analise.join(60_000);

        assertEquals(posted, StubServers.FORMS.size());
        // Cancelling also returns to Bano.
        assertEquals(Bano.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void naoClosesTheStateFilterQuestion() {
        porave screen = Robolectric.buildActivity(porave.class).setup().get();
        int posted = StubServers.FORMS.size();
        AlertDialog question = stateFilter(screen, AlertDialog.BUTTON_NEGATIVE);

        assertFalse(question.isShowing());
        // Declining leaves the question as the latest dialog, so no progress dialog was opened and
        // nothing was posted.
        assertEquals(question, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(posted, StubServers.FORMS.size());
    }
}
