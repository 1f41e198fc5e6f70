/*
 * Opens janelawiki with a participant's name in the starting intent and checks its filter run. The
 * tests cover the lifer count it reports, the page it loads into the WebView, the form it posts
 * and the back button. They also cover a name whose filter button is disabled, a run that fails
 * and a run that is cancelled. Posted forms pile up in the JVM-wide StubServers.FORMS list, so
 * tests note its size first and read or count entries from there. The run itself is the activity's
 * analise thread, which tests join before checking what it left.
 */
package com.norrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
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

@RunWith(RobolectricTestRunner.class)
public class JanelawikiTest {

    @BeforeClass
    public static void serve() throws Exception {
        Servers.start();
    }

    static janelawiki open(String name) {
        // The name goes in under Bano.participante, the key Bano uses when it opens this screen.
        Intent intent = new Intent().putExtra(Bano.participante, name);
        return Robolectric.buildActivity(janelawiki.class, intent).setup().get();
    }

    @Test
    public void filterCountsTheParticipantsRsPhotosOf2018ShowsAndPostsThem() throws Exception {
        int posted = StubServers.FORMS.size();
        janelawiki screen = open("Participante 01");
        assertEquals("Clique para aplicar filtro em Participante 01.",
                ((TextView) screen.findViewById(R.id.vendo)).getText().toString());

        screen.findViewById(R.id.ref).performClick();
        // Waits for a dialog whose message mentions lifers, so the progress dialog already on
        // screen cannot end the wait.
        Servers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("lifers"));

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(done).getMessage().toString().startsWith("Participante 01 tem 3 lifers no Baita Ano 2018"));
        // getLastLoadData returns the HTML that the screen last passed to WebView.loadData.
        String page = shadowOf((WebView) screen.findViewById(R.id.osite)).getLastLoadData().data;
        assertTrue(page, page.contains("href=\"https://www.wikiaves.com.br//wiki/quero-quero\""));
        assertTrue(page.contains("pardal") && page.contains("papagaio-charão"));
        // Birds that the count leaves out must not appear on the page either.
        assertFalse(page.contains("carcará") || page.contains("urubu-rei") || page.contains("coruja-do-mato"));
        // This run's entry sits at the index the list had before the run; its fields hold the
        // name, the count as text and the three birds joined by commas.
        Map<String, String> form = StubServers.FORMS.get(posted);
        assertEquals("Participante 01", form.get("entry.101800956"));
        assertEquals("3", form.get("entry.1450640523"));
        assertEquals("papagaio-charão,pardal,quero-quero", form.get("entry.164661916"));

        // Back is expected to start Bano.
        screen.onBackPressed();
        assertEquals(Bano.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void participante21CannotBeFiltered() {
        Button filter = open("Participante 21").findViewById(R.id.ref);
        assertFalse(filter.isEnabled());
    }

    @Test
    public void aFailedRunSaysSoInsteadOfConcluding() throws Exception {
        janelawiki screen = open("Convidado");
        screen.findViewById(R.id.ref).performClick();
        // The join is bounded at 60 seconds so a hung run cannot stall the suite; idling
        // afterwards delivers what the thread posted to the main looper.
        screen.analise.join(60_000);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sem conexão!", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the progress dialog, as no result dialog replaced it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void cancelStopsTheFilterBeforeItPosts() throws Exception {
        int posted = StubServers.FORMS.size();
        janelawiki screen = open("Participante 01");
        screen.findViewById(R.id.ref).performClick();
        ((ProgressDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is the progress dialog's cancel; the looper is idled so the click
        // runs, and the thread is then joined so that a late post would still be counted.
        shadowOf(Looper.getMainLooper()).idle();
        screen.analise.join(60_000);

        // The list size is unchanged, so the cancelled run posted nothing, and cancelling returns
        // to Bano.
        assertEquals(posted, StubServers.FORMS.size());
        assertEquals(Bano.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
