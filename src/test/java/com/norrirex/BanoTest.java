/*
 * Exercises the Bano screen under Robolectric against the replacement servers: the download button
 * with and without a network, and the long-press question whose Sim button opens janelawiki for
 * the pressed name. ranking polls with Servers.until, which idles the main looper between checks,
 * until the list gets an adapter. row asks the adapter for one row and joins its position, name,
 * wins and draws texts with "|"; ForasteiroTest and ListasTest reuse it. Servers.start has to run
 * before any test so the host names resolve to the local servers.
 */
package com.norrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BanoTest {

    @BeforeClass
    public static void serve() throws Exception {
        // StubServers.start returns at once when its started flag is set, so every test class can
        // call this and the servers still start only once per JVM.
        Servers.start();
    }

    /** Taps the download image and waits for the ranking. */
    static ListView ranking(Bano bano) throws Exception {
        bano.findViewById(R.id.btnDownload).performClick();
        ListView list = bano.findViewById(R.id.listview);
        // The adapter is set by work the app posts to the main looper, so the condition can only
        // turn true while until keeps idling that looper; if it never does, until fails with
        // "timed out" after 60 seconds.
        Servers.until(() -> list.getAdapter() != null);
        return list;
    }

    static String row(ListView list, int i) {
        // A null convertView makes the adapter build a new row, so the texts read belong to
        // position i alone and not to a recycled view.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.position)).getText() + "|" + ((TextView) row.findViewById(R.id.name)).getText()
                + "|" + ((TextView) row.findViewById(R.id.wins)).getText() + "|" + ((TextView) row.findViewById(R.id.draws)).getText();
    }

    @Test
    public void downloadEmptiesTheCacheAndShowsTheRankingWithTiesSharingThePosition() throws Exception {
        Bano bano = Robolectric.buildActivity(Bano.class).setup().get();
        // An empty file is put in the cache directory beforehand, so its disappearance shows that
        // the download emptied the cache.
        File old = new File(bano.getCacheDir(), "old.json");
        old.createNewFile();

        ListView list = ranking(bano);

        assertFalse(old.exists());
        // Tied teams share a position and the next position skips ahead: rows 0 and 1 both have 12
        // wins and both show 1, so the third row shows 3, not 2.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("1|Participante 02|12|Pelotas", row(list, 0));
        assertEquals("1|Participante 01|12|Porto Alegre", row(list, 1));
        assertEquals("3|Participante 03|9|Santa Maria", row(list, 2));
        assertEquals("5|Participante 05|4|Rio Grande", row(list, 4));
    }

    @Test
    public void withoutNetworkTheDownloadOnlySaysSo() {
        Bano bano = Robolectric.buildActivity(Bano.class).setup().get();
        // With no active network info, the screen's connectivity check sees no connection.
        shadowOf((ConnectivityManager) bano.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        bano.findViewById(R.id.btnDownload).performClick();

        assertEquals("Sem conexão!", ShadowToast.getTextOfLatestToast());
        // No adapter means the ranking was never filled, so the toast is the only effect.
        assertNull(((ListView) bano.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void longPressShowsTheLastRecordDateAndSimOpensTheFilterForThatName() throws Exception {
        Bano bano = Robolectric.buildActivity(Bano.class).setup().get();
        ListView list = ranking(bano);

        // The listener is called directly with a null view; position 0 is the first ranking row,
        // Participante 02.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Servers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("** Aplicar Filtro **", shadowOf(dialog).getTitle().toString());
        assertEquals("Filtrar Participante 02?\n\nÚltimo registro enviado em 23/09/2018",
                shadowOf(dialog).getMessage().toString());
        // Sim is the positive button; idling the looper lets the click's work run before the
        // started activity is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(bano).getNextStartedActivity();
        assertEquals(janelawiki.class.getName(), next.getComponent().getClassName());
        // The name travels as an extra under the Bano.participante key, which JanelawikiTest.open
        // also uses to start janelawiki.
        assertEquals("Participante 02", next.getStringExtra(Bano.participante));
    }

    @Test
    public void aNameWithoutARecordsLinkIsAskedForAndNaoClosesTheQuestion() throws Exception {
        Bano bano = Robolectric.buildActivity(Bano.class).setup().get();
        ListView list = ranking(bano);
        // Position 5 is the last of the six rows, the one named Convidado.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 5, 0);
        Servers.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Filtrar Convidado?"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // Não only dismisses the question and starts nothing.
        assertNull(shadowOf(bano).getNextStartedActivity());
    }
}
