/*
 * Activity that loads a ranking table from a spreadsheet query, shows it as a list, and on a long
 * press looks up the chosen participant's latest record date. buttonClickHandler empties the
 * cache, checks the network and starts DownloadWebpageTask, whose callback hands the parsed JSON
 * to processJson. processJson fills teams and the name list lista1 in the same row order and sets
 * a TeamsAdapter on the list. A long press runs two page fetches on a worker thread, stores the
 * scraped date in dataultimo, then calls alerta on the UI thread; its confirm button opens
 * janelawiki with the name. The menu handlers open the other screens.
 */
package com.norrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Bano  extends Activity {

    /**
     * Scratch text from the long-press lookup: written on the worker thread, read by alerta on the
     * UI thread, and reset by both dialog buttons.
     */
    public String registros, pagina, dataultimo;
    public ProgressBar pbr;

    /**
     * processJson fills teams and lista1 together, so index i in both is the same row; the
     * long-press position indexes lista1 for this reason.
     */
    ArrayList<Team> teams = new ArrayList<Team>();

    private LinearLayout linearLayout;
    private ImageView imageView;
    private ListView listView;
    private ArrayList<String> lista1 = new ArrayList<String>();

    /**
     * Intent extra key under which alerta passes the chosen name to janelawiki.
     */
    public static final String participante = "norrirex";

    /**
     * Last window focus reported by onWindowFocusChanged; onStop reads it.
     */
    private boolean isInFocus = false;
    /**
     * Kept so onPause can dismiss the dialog that alerta shows.
     */
    public AlertDialog alert;

    /**
     * Themed context used to build the confirmation dialog in alerta.
     */
    public ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_Baita);

    /**
     * Inicia logo onde fica a lista. Mostra, então, os widgets oportunos para a execução da página.
     *
     * @param savedInstanceState Instancia uníca de um estado anterior;
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means no saved view state is restored after
        // recreation.
        super.onCreate(null);
        setContentView(R.layout.main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        linearLayout = findViewById(R.id.header);
        listView = findViewById(R.id.listview);
        imageView = findViewById(R.id.btnDownload);
        pbr = findViewById(R.id.pb1);

        // The long press is the only row gesture set up in this class.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The Jsoup requests run on their own thread, so the screen keeps responding while
                // the pages arrive.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // The lookup waits until both pages arrive; timeout(0) puts no time
                            // limit on either request.
                            Document doc = Jsoup.connect(
                                    ultimo(lista1.get(position)))
                                    .ignoreContentType(true)
                                    .timeout(0)
                                    .get();
                            registros = doc.html();
                            // The first response is the participant's record list; idmidia takes
                            // the characters from 5 past the start of the quoted id key up to one
                            // before the quoted tipo key, so {"id":4567,"tipo":... gives 4567. A
                            // missing key makes indexOf return -1 and the bounds invalid, which
                            // the StringIndexOutOfBoundsException catch absorbs.
                            String idmidia = registros.substring(registros.indexOf("\"id\"") + 5, registros.indexOf("\"tipo\"") - 1);

                            // The second request fetches the detail page for that media id.
                            doc = Jsoup.connect("https://www.wikiaves.com.br/_midia_detalhes.php?m=" + idmidia).timeout(0).get();
                            pagina = doc.html();

                            // Html.fromHtml turns the markup into displayed text, so the labels
                            // below are searched as plain words rather than inside tags.
                            pagina = Html.fromHtml(pagina).toString();
                            // Line breaks are removed so they cannot shift the fixed offsets used
                            // on the next line.
                            pagina = pagina.replace("\n", "").replace("\r", "");

                            // The value starts 14 characters after the start of Publicada, which
                            // skips the 9-letter word and 5 more characters, and stops one
                            // character before Câmera; if either label is absent the bounds go
                            // wrong and the catch below handles it.
                            dataultimo = pagina.substring(pagina.indexOf("Publicada") + 14, pagina.indexOf("Câmera") - 1);


                        } catch (UnknownHostException e) {
                            // Toasts have to be shown from the UI thread, so the no-connection
                            // message is posted there.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast toast = Toast.makeText(Bano.this,
                                            "Sem conexão!", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            });
                        } catch (IOException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
                            // IllegalArgumentException: ultimo gives "" for a name it does not list.
                            System.out.println("hhhh aqui");
                            e.printStackTrace();
                        }
                        // The dialog opens whether or not the lookup succeeded; after a failure it
                        // shows the previous value of dataultimo, which is null before any lookup
                        // has set it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                alerta(lista1.get(position));
                            }
                        });
                    }
                }).start();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

    }

    /**
     * Responsável pela criação dos accions do aplicativo.
     *
     * @param menu menu oportuno para a execução do aplicativo;
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The mainpagemenu resource supplies the action items; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.mainpagemenu, menu);
        return true;
    }

    /**
     * Essencial para a ativação do botão inicial.
     *
     * @param view View actual do aplicativo;
     */

    public void buttonClickHandler(View view) {

        // The cache is emptied on every press, before the network check.
        trimCache(this);

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the check below treats
        // that like a disconnected network.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            pbr.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

            // teams and lista1 are only appended to, so a second load would add every row again;
            // the button is made unclickable once a load starts.
            imageView.setClickable(false);


            try {
                new DownloadWebpageTask(new AsyncResult() {
                    @Override
                    public void onResult(JSONObject object) {
                        // This callback runs only when the response parsed as JSON; the progress
                        // bar is hidden before the rows are built.
                        pbr.setVisibility(View.GONE);
                        processJson(object);
                    }
                }).execute("https://spreadsheets.google.com/tq?key=YOUR_SPREADSHEET_KEY");
            } catch (StringIndexOutOfBoundsException e) {
                Toast toast = Toast.makeText(Bano.this,
                        "Net lenta!\nTente novamente mais tarde!!", Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(this,
                    "Sem conexão!", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void processJson(JSONObject json) {
        try {
            // Expects {rows:[{c:[{v:name},{v:wins},{v:draws}]}]}; a missing cell or a non-numeric
            // wins cell throws JSONException.
            JSONArray dS = json.getJSONArray("rows");

            List<Integer> uS = new ArrayList<>();

            // First pass collects every win count in row order, so the second pass can rank each
            // row against all the others.
            for (int t = 0; t < dS.length(); t++) {

                JSONArray uK = dS.getJSONObject(t).getJSONArray("c");

                uS.add(uK.getJSONObject(1).getInt("v"));

            }
            for (int t = 0; t < dS.length(); t++) {
                JSONArray rs = dS.getJSONObject(t).getJSONArray("c");
                String name = rs.getJSONObject(0).getString("v");
                int wins = rs.getJSONObject(1).getInt("v");
                String draws = rs.getJSONObject(2).getString("v");

                // Posição: primeira linha com a mesma contagem, contando a partir de 1
                int pos = uS.indexOf(wins) + 1;

                // Example: win counts 10, 8, 8, 5 in row order give positions 1, 2, 2, 4; these
                // are ranks only if the rows arrive sorted by wins, highest first.
                Team team = new Team(pos, name, wins, draws, 2);

                teams.add(team);

                // The name goes in at the same index as its team, for the long-press lookup.
                lista1.add(name);

            }
            final TeamsAdapter adapter = new TeamsAdapter(
                    this, R.layout.team, teams);

            listView.setAdapter(adapter);

        } catch (JSONException e) {
            // After a parse error no adapter is set, and rows appended before the failure stay in
            // teams and lista1.
            e.printStackTrace();
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isInFocus = hasFocus;
    }
    @Override
    public void onStop() {
        super.onStop();
        // finish() runs only if the last focus change reported no focus; a stop while focus is
        // still held keeps the activity.
        if (!isInFocus) {
            finish();
        }
    }

    /**
     * Caixa de diálogo perguntando se o filtro deve ser aplicado.
     *
     * @param pessoa String da pessoa cuja lista você pretende pegar;
     */

    public void alerta(final String pessoa) {
        // The dialog is built from ctw so it takes the Theme_Baita style.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        // dataultimo is read once, when the message is built, after the worker thread has finished
        // writing it.
        builder.setMessage("Filtrar " + pessoa + "?\n" +
                "\n" +
                "Último registro enviado em " + dataultimo)
                .setCancelable(false)
                .setTitle("** Aplicar Filtro **")
                .setPositiveButton("SIM",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Both buttons clear the three lookup fields, so a later dialog
                                // never shows this date unless a new lookup sets it again.
                                registros = "";
                                pagina = "";
                                dataultimo = "";

                                Intent intent = new Intent(Bano.this, janelawiki.class);

                                // The chosen name goes in as a string extra under the participante
                                // key.
                                intent.putExtra(participante, pessoa);
                                startActivity(intent);
                            }
                        }

                )
                .setNegativeButton("NÃO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                registros = "";
                                pagina = "";
                                dataultimo = "";

                                dialog.cancel();
                            }
                        }
                );
        alert = builder.create();
        alert.show();

        // getButton returns null until the dialog is shown, so the red background is applied after
        // show().
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).
                setBackgroundColor(Color.RED);

    }

    /**
     * Limpa o cache do aplicativo.
     *
     * @param context contexto do aplicativo.
     */

    public static void trimCache(Context context) {
        try {
            // getCacheDir is the app's internal cache; the directory itself is deleted too, and
            // any exception ends the trim silently.
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Apaga recursivamente o arquivo ou diretório.
     *
     * @param dir arquivo ou diretório a apagar.
     */

    public static boolean deleteDir(File dir) {
        // Depth-first: children are deleted before their directory, since File.delete fails on a
        // non-empty directory.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The first child that cannot be deleted stops the walk and leaves the remaining
                // siblings in place.
                if (!success) {
                    return false;
                }
            }
        }
        // A plain file, or a directory whose children are all gone, is deleted here, and the
        // result is passed back up.
        return dir.delete();
    }

    /**
     * Referência para o último link de cada participante da lista.
     *
     * @param pessoa nome da pessoa;
     *
     * @return Link dos registros do participante, ou vazio se desconhecido;
     */

    public String ultimo(String pessoa){

        String link="";

        // A name must equal a case label exactly, for example Participante 07 with its two-digit
        // number; any other string falls through and leaves link unchanged.
        switch(pessoa){
            case "Participante 01": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=17249&o=&p=1";
                break;
            case "Participante 02": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=19347&o=&p=1";
                break;
            case "Participante 03": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=9497&o=&p=1";
                break;
            case "Participante 04": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=5182&o=&p=1";
                break;
            case "Participante 05": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=637&o=&p=1";
                break;
            case "Participante 06": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=13554&o=&p=1";
                break;
            case "Participante 07": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=26275&o=&p=1";
                break;
            case "Participante 08": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=7725&o=&p=1";
                break;
            case "Participante 09": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=3351&o=&p=1";
                break;
            case "Participante 10": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=3370&o=&p=1";
                break;
            case "Participante 11": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=4008&o=&p=1";
                break;
            case "Participante 12": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=1754&o=&p=1";
                break;
            case "Participante 13": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=3520&o=&p=1";
                break;
            case "Participante 14": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=724&o=&p=1";
                break;
            case "Participante 15": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=13122&o=&p=1";
                break;
            case "Participante 16": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=25347&o=&p=1";
                break;
            case "Participante 17": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=11723&o=&p=1";
                break;
            case "Participante 18": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=25014&o=&p=1";
                break;
            case "Participante 19": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=24070&o=&p=1";
                break;
            case "Participante 20": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=12434&o=&p=1";
                break;
            case "Participante 21": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=5129&o=&p=1";
                break;
            case "Participante 22": link = "http://www.wikiaves.com.br/getRegistrosJSON.php?t=u&u=29010&o=&p=1";
                break;
        }
        return link;
    }

    /**
     * Fecha o diálogo aberto ao pausar.
     */

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying attached to a window that is going away;
        // alert is null until alerta first runs.
        if (alert != null) alert.dismiss();

    }

    /**
     * Liga o accion com as preliminares.
     *
     * @param item Item do menu;
     */

    public void launchpreli(
            MenuItem
                    item) {
        // Each menu handler below ignores the MenuItem and starts one screen; none of them
        // finishes this activity itself, though onStop may.
        Intent intent = new Intent(this, preliminares.class);
        startActivity(intent);
    }
    /**
     * Liga o accion com porave.
     *
     * @param item Item do menu;
     */

    public void launchAves(
            MenuItem
                    item) {
        Intent intent = new Intent(this, porave.class);
        startActivity(intent);
    }

    /**
     * Liga o accion com as listas.
     *
     * @param item Item do menu;
     */

    public void launchListas(
            MenuItem
                    item) {
        Intent intent = new Intent(this, listasoff.class);
        startActivity(intent);
    }

    /**
     * Liga o accion com as listas versus.
     *
     * @param item Item do menu;
     */

    public void launchListasVs(
            MenuItem
                    item) {
        Intent intent = new Intent(this, listasversus.class);
        startActivity(intent);
    }

    /**
     * Liga o accion com o forasteiro.
     *
     * @param item Item do menu;
     */

    public void launchForest(
            MenuItem
                    item) {
        Intent intent = new Intent(this, forasteiro.class);
        startActivity(intent);
    }

}
