/*
 * Builds a per-species view of bird records for the state of Rio Grande do Sul (RS). The load
 * button fetches two shared spreadsheets on a worker thread and shows totals: the state's
 * photographed-species list and each Baita participant's list. The list button then scrapes the
 * state species page, rebuilds its table from embedded lsp(...) script calls, and fills the
 * ListView, marking each species as recorded by participants, only in the state, or not at all.
 * estadourl and listatotaves are set only by the load step, and oboto is made visible only when
 * that step ends, so loading comes first. Filtro_estado separately checks every species' media for
 * a record in the Baita year, posts the count to a form and shows a summary, with worker threads
 * and the UI thread sharing the activity's fields without locking.
 */
package com.norrirex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class porave extends Activity {
    public ListView alista;
    public ProgressBar pbr;
    public Button oboto,otroboto,festado;
    /**
     * URL of the state species page, assigned by the load thread and read by the list button; it
     * is null until the load has run.
     */
    public String estadourl;
    public String baitadados;
    /**
     * Parsed Baita spreadsheet table, replaced on every geradadosdobaita call; an empty object if
     * parsing failed.
     */
    public JSONObject tablebaita;
    /**
     * totalatual and totaltotal feed the stats text, and quarto is scratch space reused by both
     * spreadsheet parsers for the current comma list.
     */
    public String totalatual,totaltotal,quarto;
    /**
     * Common names scraped from the species page, sorted; Porlist is built in this order, so a
     * ListView position is also an index into rstotal.
     */
    private ArrayList<String> rstotal = new ArrayList<>();
    /**
     * State list from the first spreadsheet, one entry per comma-separated name, cleared before
     * each parse.
     */
    private ArrayList<String> listatotaves = new ArrayList<>();
    /**
     * Union of all participants' lists with duplicates and "nenhum!" entries dropped; its size is
     * the Baita species total.
     */
    private ArrayList<String> listatotavesdobaita = new ArrayList<String>();
    /**
     * Participant names from column 0, appended in spreadsheet row order by processalistao.
     */
    private ArrayList<String> participantesdobaita = new ArrayList<>();
    /**
     * Adapter data: one Por per rstotal entry, in rstotal order.
     */
    public ArrayList<Por> Porlist = new ArrayList<>();
    public TextView stats;
    /**
     * spnome and spnumero are parallel and kept in page order: spnumero at index i is the media id
     * for the species spnome at index i, with "f" appended when it has no photos.
     */
    public List<String> spnome = new ArrayList<>();
    public List<String> spnumero = new ArrayList<>();
    public String anodobaitano;
    /**
     * Media ids of the species being examined by Filtro_estado, replaced for each species.
     */
    private List ids_atratar = new ArrayList();
    public String datadados;
    /**
     * Names of species with a matching-year record found by the current Filtro_estado run.
     */
    public List<String> creisso;
    private AlertDialog alert;
    /**
     * Themed context used to build every dialog here.
     */
    public ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_Baita);
    /**
     * The most recently started worker; Cancelar interrupts whichever thread is stored here at
     * that moment.
     */
    Thread analise;
    /**
     * Loop flag for Filtro_estado's worker; volatile so the flag written on one thread is seen by
     * the other.
     */
    volatile Boolean continuar;
    private LinearLayout futer;

    /**
     * Binds the views and installs four listeners: the load button, the list button, a long-click
     * on list rows and the state-filter button. No network work happens until a button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.por);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        stats = findViewById(R.id.statstex);
        oboto = findViewById(R.id.blisto);
        otroboto = findViewById(R.id.gerabuto);
        festado = findViewById(R.id.festado);
        alista = findViewById(R.id.listao);
        pbr = findViewById(R.id.pb4);
        futer = findViewById(R.id.leioutiz);
        // The year used both in the filter's date pattern and in the result message.
        anodobaitano = "2018";
        continuar = true;

        otroboto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled at once, so a second tap cannot start another load of the same lists.
                otroboto.setEnabled(false);
                festado.setVisibility(View.GONE);
                // Load worker: reads both spreadsheets, then the species total from the state
                // page, then posts the stats text to the UI thread.
                analise = new Thread(new Runnable() {
                    public void run() {

                        // The two reads share one try, so an IOException in the state sheet skips
                        // the Baita sheet; listatotavesdobaita then keeps its earlier contents
                        // (empty on a first run) and the text reports 0 species.
                        try {
                            geratabelaestado();
                            geradadosdobaita();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Assigned even when the spreadsheet reads failed, so the list button
                        // always has a URL once this thread has reached here.
                        estadourl = "https://www.wikiaves.com.br/especies.php?t=e&e=20&o=3";
                        try {
                            // In jsoup, timeout(0) means no time limit and maxBodySize(0) means no
                            // size limit, so a slow or large page is read whole.
                            Document doc = Jsoup.connect(estadourl)
                                    .timeout(0)
                                    .maxBodySize(0)
                                    .get();
                            Elements conta = doc.select("span.font-blue-soft > b");
                            // html() of several matched elements joins them with newlines; on a
                            // failed request totaltotal keeps its previous value, and string
                            // concatenation prints null as "null".
                            totaltotal = conta.html();
                        } catch (UnknownHostException e) {
                            // A toast needs the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(porave.this, "Sem conexão!", Toast.LENGTH_LONG).show();
                                }
                            });
                        } catch (IOException | StringIndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }

                        // Counts become strings for the message, e.g. a state list of 412 names
                        // gives "412".
                        totalatual = "" + listatotaves.size();
                        baitadados = "" + listatotavesdobaita.size();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                stats.setText("Até agora foram registradas com foto " + totalatual + " aves das " + totaltotal + " possíveis no Estado" + "\n" +"\n"+
                                        "O Baita Ano registrou um total de "+baitadados+" espécies."+"\n\n"+"Dados estaduais obtidos em "+datadados);

                                stats.setVisibility(View.VISIBLE);
                                oboto.setVisibility(View.VISIBLE);
                                pbr.setVisibility(View.GONE);
                                // Disabled for good, so the spreadsheets are loaded only once per
                                // activity instance.
                                otroboto.setEnabled(false);
                                otroboto.setClickable(false);
                            }
                        });
                    }
                });
                // The thread is started before the UI changes below; they run on the UI thread,
                // and the worker's own UI update is queued behind them.
                analise.start();
                pbr.setVisibility(View.VISIBLE);
                otroboto.setText("Aguarde ...");
                otroboto.setBackground(null);
            }
        });

        // List button: scrapes the state page, records names and media ids, then hands over to
        // conectalistao on the UI thread.
        oboto.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("JavascriptInterface")
            public void onClick(View v) {
                // The other controls are hidden so no other action starts while the list is built.
                oboto.setEnabled(false);
                oboto.setClickable(false);
                oboto.setBackground(null);
                festado.setVisibility(View.GONE);
                otroboto.setVisibility(View.GONE);
                stats.setVisibility(View.GONE);
                // The page is read on its own thread, so the screen keeps responding.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Relies on estadourl from the load step; ignoreHttpErrors lets an
                            // error page be parsed rather than throw.
                            Document doc = Jsoup.connect(estadourl)
                                    .userAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.82 Safari/537.36")
                                    .followRedirects(true)
                                    .ignoreHttpErrors(true)
                                    .get();
                            String wantedClass = ".wa-table-sp > script";
                            Elements wamidi = doc.select(wantedClass);
                            // The first script block is skipped; the rest hold the species rows
                            StringBuilder sb = new StringBuilder();
                            for (int i = 1; i < wamidi.size(); i++) {
                                // Each script's lsp calls become table rows as text; a malformed
                                // call throws out to the catch below, which ends the scrape with
                                // whatever was gathered so far.
                                String code = constroiSp(wamidi.get(i).html());
                                sb.append(code);
                            }
                            String final_code = "<table class=\"wa-table-sp\"<thead>\n</thead><tbody>" + sb.toString() + "</tbody></table></html>";
                            // The rebuilt rows are parsed into a new document, so the selectors
                            // below run on the rows built by constroiSp rather than on the live
                            // page.
                            Element ch = Jsoup.parse(final_code);
                            Elements newlistao = ch.select(".wa-table-sp");

                            // td:eq(2) is the third cell, the common-name cell. The one-cell rows
                            // that constroiSp adds for a threat label have no third cell, so each
                            // species yields exactly one match.
                            Elements colunanomes = newlistao.select(":not(thead) tr > td:eq(2)");
                            for (int i = 0; i < colunanomes.size(); i++) {
                                Element aves = colunanomes.get(i);
                                Elements nome = aves.select("td:eq(2)");
                                rstotal.add(nome.get(0).text());
                            }
                            // td:eq(4) is the fifth cell, the photo count, which holds a link only
                            // when the count is above 0.
                            Elements colunafotos = newlistao.select(":not(thead) tr > td:eq(4)");
                            // Loops over colunanomes while indexing colunafotos. Both hold one cell per full
                            // row, so their sizes match.
                            for (int i =0;i<colunanomes.size();i++){
                                Element celulanome = colunanomes.get(i);
                                Element celulafoto = colunafotos.get(i);
                                Elements nome = celulanome.select("td:eq(2)");
                                Elements celula = celulafoto.select("td:eq(4)");
                                String identificar = "";
                                // Text of the photo cell: "0", or the number shown inside its
                                // link.
                                String fotos = celula.get(0).text();
                                if(fotos.equals("0")){
                                    // No photos: take the id from the row's sounds column and mark it with "f"
                                    celula=celulanome.parent().select("td:eq(3)");
                                    identificar="f";
                                }
                                // The id is the text between the last "s=" and the last quote of
                                // the cell's HTML. For a link ending
                                // href='midias.php?tm=f&t=e&e=20&s=123' the id is "123", or "123f"
                                // when it came from the sounds cell.
                                String celulahtml = celula.get(0).outerHtml();
                                String idespecie = celulahtml.substring(celulahtml.lastIndexOf("s=")+2,celulahtml.lastIndexOf("\""))+identificar;
                                spnome.add(nome.get(0).text());
                                spnumero.add(idespecie);
                            }

                            // Only rstotal is sorted; spnome and spnumero stay in page order, so
                            // later lookups go by name through indexOf rather than by position.
                            Collections.sort(rstotal, Collator.getInstance(Locale.US));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after an exception, so the list is still built from whatever
                        // names were collected.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                conectalistao();
                            }
                        });
                    }
                }).start();
            }
        });
        // A long press opens the species' photo page in a browser. The name comes from rstotal at
        // the pressed position and the id from spnumero at that name's index in spnome.
        alista.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
                String spPicked = rstotal.get(pos);
                try{
                    // A name missing from spnome gives indexOf -1, and get(-1) throws an
                    // IndexOutOfBoundsException; the catch below turns that into the same
                    // no-photos toast.
                    if(spnumero.get(spnome.indexOf(spPicked)).contains("f")){
                        Toast.makeText(porave.this,"Essa ave não tem registros fotográficos!", Toast.LENGTH_LONG).show();
                    }else {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // The id is appended to a photo-media URL (tm=f); ids ending in "f" never
                        // reach this branch.
                        i.setData(Uri.parse("https://www.wikiaves.com.br/midias.php?tm=f&t=e&e=20&s=" + spnumero.get(spnome.indexOf(spPicked))));
                        startActivity(i);
                    }
                }catch(IndexOutOfBoundsException noreg){
                    Toast.makeText(porave.this,"Essa ave não tem registros fotográficos!", Toast.LENGTH_LONG).show();
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        // Asks for confirmation first, because the filter makes at least one request per species
        // and at least one more per media item checked.
        festado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setMessage("Tem certeza que quer filtrar o estado do Rio Grande do Sul? \n\n É um processo lento que durará no mínimo 15 minutos. Uma internet estável e de boa velocidade é necessária")
                        .setCancelable(true)
                        .setTitle("** Filtrar Estado **")
                        .setNegativeButton("NÃO",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Filtro_estado();
                                dialog.cancel();
                            }
                        });
                alert = builder.create();
                alert.show();
                // AlertDialog.getButton returns a button only after show(), so the colour is set
                // after the dialog is shown.
                Button botaotext = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                botaotext.setBackgroundColor(Color.RED);
            }
        });
    }

    /**
     * Reads the state spreadsheet through a query endpoint with a POST carrying no form data;
     * ignoreContentType lets jsoup accept a body that is not HTML or XML.
     */
    public void geratabelaestado() throws IOException {
        JSONObject obj = new JSONObject();
        Connection.Response response = HttpConnection.connect("https://spreadsheets.google.com/tq?key=STATE_SPREADSHEET_KEY")
                .method(Connection.Method.POST)
                .data()
                .ignoreContentType(true)
                .execute();
        // For a body shaped like f({"v":"1","table":{"rows":[...]}}); the slice starts at the
        // table's "{" and stops before the last "}", leaving the table object alone.
        String res = response.body();
        // The response wraps the table JSON; keep what lies between the second "{" and the last "}"
        String json = res.substring(res.indexOf("{", res.indexOf("{") + 1), res.lastIndexOf("}"));
        try {
            // On a parse failure obj stays an empty object; processJson then fails on "rows" and
            // leaves listatotaves empty.
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        processJson(obj);
    }

    /**
     * Uses only row 0: column 4 holds the comma list of state species and column 3 the date shown
     * in the stats text.
     */
    private void processJson(JSONObject json) {
        if (listatotaves.size() > 0) {
            listatotaves.clear();
        }
        try {
            JSONArray rows = json.getJSONArray("rows");
            JSONObject row = rows.getJSONObject(0);
            JSONArray columns = row.getJSONArray("c");
            JSONObject col = columns.getJSONObject(4);
            quarto = col.getString("v");
            // Backslashes are removed from the value only, after JSON parsing has already read it.
            quarto = quarto.replaceAll("\\\\", "");
            System.out.println("KKKK " + quarto);
            // Splits on "," alone, so a space after a comma stays part of the next name; e.g.
            // "A,B, C" yields "A", "B" and " C", and only exact matches count later.
            List<String> equipe2 = new ArrayList<>(Arrays.asList(quarto.split(",")));
            for (int i = 0; i < equipe2.size(); i++) {
                String ave = equipe2.get(i);
                listatotaves.add(ave);
            }
            JSONObject data1 = columns.getJSONObject(3);
            datadados = data1.getString("v");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request and slicing as geratabelaestado, except that backslashes are stripped from the
     * whole body before the slice is parsed.
     */
    public void geradadosdobaita() throws IOException {
        tablebaita = new JSONObject();
        Connection.Response response = HttpConnection.connect("https://spreadsheets.google.com/tq?key=BAITA_SPREADSHEET_KEY")
                .method(Connection.Method.POST)
                .data()
                .ignoreContentType(true)
                .execute();
        String res = response.body();
        String corpo = res.replaceAll("\\\\", "");
        String json = corpo.substring(corpo.indexOf("{", corpo.indexOf("{") + 1), corpo.lastIndexOf("}"));
        try {
            tablebaita = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        processaBaita(tablebaita);
    }
    /**
     * Walks every participant row and merges column 3's comma lists. For example, rows "A,B" and
     * "B,nenhum!" give [A, B], a total of 2.
     */
    private void processaBaita(JSONObject json){
        if (listatotavesdobaita.size()>0){
            listatotavesdobaita.clear();
        }
        try{
            JSONArray rows = json.getJSONArray("rows");
            for(int i=0;i<rows.length();i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray columns = row.getJSONArray("c");
                JSONObject col = columns.getJSONObject(3);
                quarto = col.getString("v");
                List<String> equipe2 = new ArrayList<>(Arrays.asList(quarto.split(",")));
                for (int i1 = 0; i1 < equipe2.size(); i1++) {
                    String ave = equipe2.get(i1);
                    if (!ave.equals(null)&&!ave.equals("nenhum!")&&!listatotavesdobaita.contains(ave)) {
                        listatotavesdobaita.add(ave);
                    }
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Checks for an active connected network before requesting the Baita sheet again; the callback
     * hides the progress bar and builds the list from the returned JSON object.
     */
    public void conectalistao(){
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if(isConnected) {
            pbr.setVisibility(View.VISIBLE);
            futer.setVisibility(View.VISIBLE);
            alista.setVisibility(View.VISIBLE);
            try {
                new DownloadWebpageTask(new AsyncResult() {
                    public void onResult(JSONObject object){
                        pbr.setVisibility(View.GONE);
                        processalistao(object);
                    }
                }).execute("https://spreadsheets.google.com/tq?key=BAITA_SPREADSHEET_KEY");
            } catch (StringIndexOutOfBoundsException brio){
                Toast.makeText(this, "Net lenta!\nTente novamente mais tarde!!", Toast.LENGTH_LONG).show();
            }
        } else{
            // Without a network the list stays empty and only a toast is shown.
            Toast.makeText(this, "Sem conexão!", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * For each scraped species, collects the participants whose column-3 list holds that exact
     * name and picks a status: 2 with the names, 1 if only the state list has it, 0 if neither.
     */
    private void processalistao(JSONObject json){
        String nome = "",lista_aves="";
        try{
            JSONArray rows = json.getJSONArray("rows");
            // listas maps row index to that row's comma list. participantesdobaita is appended in
            // the same row order, so key k and index k name the same participant.
            Map<Integer,String> listas = new HashMap<>();
            for(int i=0;i<rows.length();i++){
                JSONObject row = rows.getJSONObject(i);
                JSONArray columns = row.getJSONArray("c");
                JSONObject colnome = columns.getJSONObject(0);
                nome = colnome.getString("v");
                participantesdobaita.add(nome);
                JSONObject col1 = columns.getJSONObject(3);
                lista_aves = col1.getString("v");
                listas.put(i,lista_aves);
            }
            // Cost is species times rows, and each row's list is split again for every species.
            for(int j=0;j<rstotal.size();j++){
                StringBuilder sb = new StringBuilder();
                String especie = rstotal.get(j);
                for (int k=0;k<rows.length();k++) {
                    // listas.get(k) is the list of row k, and participantesdobaita at index k is
                    // that row's name, because both are filled in the same loop order.
                    List<String> equipe2 = new ArrayList<>(Arrays.asList(listas.get(k).split(",")));
                    if(equipe2.contains(especie)){
                        // Names are joined one per line. For example, if rows 0 and 2 list the
                        // species, the text is the name from row 0, a newline, the name from row 2
                        // and a final newline.
                        sb.append(participantesdobaita.get(k)+"\n");
                    }
                }
                Por pri = null;
                // An empty sb means no participant listed the species, so the state list decides
                // between the 1 and 0 cases.
                if(sb.length()==0 && listatotaves.contains(especie)){
                    pri = new Por(especie, "Ninguém do Baita registrou!", 1);
                } else if(sb.length()==0 && !listatotaves.contains(especie)){
                    pri = new Por(especie, "Ninguém registrou no RS ainda!", 0);
                } else {
                    pri = new Por(especie, sb.toString(), 2);
                }
                Porlist.add(pri);
            }
            // The adapter is set once, after every species has a Por, so the list appears
            // complete.
            PorAdapter adapter = new PorAdapter(this, Porlist);
            alista.setAdapter(adapter);
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Replaces the default back action: super is not called, and Bano is started instead.
     */
    @Override
    public void onBackPressed(){
        Intent i = new Intent(porave.this,Bano.class);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainpagemenu, menu);
        return true;
    }

    public void launchListas(MenuItem menu) {
        Intent b = new Intent(this, listasoff.class);
        startActivity(b);
    }

    public void launchListasVs(MenuItem menu) {
        Intent b = new Intent(this, listasversus.class);
        startActivity(b);
    }
    public void launchpreli(MenuItem menu) {
        Intent b = new Intent(this, preliminares.class);
        startActivity(b);
    }
    public void launchForest(MenuItem menu) {
        Intent b = new Intent(this, forasteiro.class);
        startActivity(b);
    }
    public void launchAves(MenuItem menu) {
    }
    // Extracts one argument of an "lsp(...);" call; arguments 0-4 are quoted, 5 and 6 are numbers
    public String separaLSP(String lsp,Integer genrtr){
        // Spaces are removed everywhere, inside names too, and the wrapper is dropped.
        // lsp("12","","Aa bb","Cc","cc",3,0); becomes "12","","Aabb","Cc","cc",3,0.
        String carta = lsp.replaceAll(" ","").replaceAll("lsp\\(","").replaceAll("\\);","");
        // Splitting on "," means no argument may itself contain a comma, or later indexes shift.
        List<String> sub = new ArrayList<>(Arrays.asList(carta.split(",")));
        String res ="";
        switch(genrtr){
            case 0:
                // substring(1, length-1) drops the first and last characters, the quotes; "Aabb"
                // in quotes gives Aabb.
                res = sub.get(0).substring(1,sub.get(0).length()-1);break;
            case 1:
                res = sub.get(1).substring(1,sub.get(1).length()-1);break;
            case 2:
                res = sub.get(2).substring(1,sub.get(2).length()-1);break;
            case 3:
                res = sub.get(3).substring(1,sub.get(3).length()-1);break;
            case 4:
                res = sub.get(4).substring(1,sub.get(4).length()-1);break;
            case 5:
                res = sub.get(5);break;
            case 6:
                res = sub.get(6);break;
        }
        return res;
    }
    // Rebuilds the species table rows from the page's tab-separated lsp(...) calls
    public String constroiSp(String script){
            // Each tab-separated piece must be a complete lsp call; a piece with too few arguments
            // or a non-numeric count throws, and the exception reaches the caller.
            String[] con = script.split("\t");
            StringBuilder sb = new StringBuilder();
            for(int j=0;j<con.length;j++) {
                String sp_id = separaLSP(con[j], 0);
                String title = separaLSP(con[j], 1);
                String nomecie = separaLSP(con[j], 2);
                String nomepop = separaLSP(con[j], 3);
                String link = separaLSP(con[j], 4);
                int num_fotos = Integer.parseInt(separaLSP(con[j], 5));
                int num_sons = Integer.parseInt(separaLSP(con[j], 6));
                String fotos = "" + num_fotos;
                String sons = "" + num_sons;
                // Counts above 0 become links carrying the species id after "s="; a count of 0
                // stays plain text, which is why the list button reads the sounds cell when photos
                // are "0".
                if (num_sons > 0) {
                    sons = "<A target='_blank' class=\"font-blue\" href='midias.php?tm=s&t=e&e=20&s=" + sp_id + "'>" + num_sons + "</A>";
                }
                if (num_fotos > 0) {
                    fotos = "<A target='_blank' class=\"font-blue\" href='midias.php?tm=f&t=e&e=20&s=" + sp_id + "'>" + num_fotos + "</A>";
                }
                String ameacas = "&nbsp;";
                // A non-empty threat title adds a one-cell row before the species row and also
                // fills the species row's first cell.
                if (!title.equals("")) {
                    ameacas = "<a class=\"font-red\" href=\"/wiki/" + title.toLowerCase() + "\">" + title + "</a>";
                    sb.append("<TR class='d-block d-sm-none'><TD colspan=5>" + ameacas + "</TD></TR>");
                }
                // The full row has five cells in a fixed order: threat, scientific name, common
                // name, sounds, photos. The td:eq selectors in the callers depend on these
                // positions.
                sb.append("<TR>");
                sb.append("<TD class='d-none d-sm-table-cell'>" + ameacas + "</TD>");
                // This cell also carries the common name in a span, but the callers read common
                // names from cell 2.
                sb.append("<TD><a href=\"/wiki/" + link + "\" class=\"font-blue-soft\"><span class='d-block d-sm-none font-green-dark'>" + nomepop + "<br></span><i>" + nomecie + "</i></a></TD>");
                sb.append("<TD class='d-none d-sm-table-cell'><a class=\"font-green-dark\" href=\"/wiki/" + link + "\">" + nomepop + "</a></TD>");
                sb.append("<TD align=center class=\"font-grey\">" + sons + "</TD>");
                sb.append("<TD align=center class=\"font-grey\">" + fotos + "</TD>");
                sb.append("</TR>");
            }
        return sb.toString();
    }

        /**
         * Runs the year filter on a new worker behind a horizontal progress dialog. creisso is
         * reset and continuar set to true, so each run starts fresh.
         */
        public void Filtro_estado(){
            creisso = new ArrayList<>();
            continuar = true;
            ProgressDialog progressBarDialog = new ProgressDialog(ctw);
            progressBarDialog.setIcon(R.drawable.ic_launcher);
            progressBarDialog.setTitle("Filtrando...");
            progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressBarDialog.setCanceledOnTouchOutside(false);
            // Keeps the screen on while the dialog is up, since the run can last many minutes.
            progressBarDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressBarDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Interrupts the filter thread, which stops at its next check; finishAffinity
                    // then closes this activity and those below it in the task after Bano is
                    // started.
                    analise.interrupt();
                    progressBarDialog.cancel();
                    Intent i = new Intent(porave.this,Bano.class);
                    startActivity(i);
                    porave.this.finishAffinity();
                }
            });

            progressBarDialog.setProgress(0);
            analise = new Thread(new Runnable() {
            public void run() {
                // continuar is set false at the end of the body, so the loop runs once per run. The
                // result dialog is shown only after it.
                while(continuar) {
                    // Matches a record from RS dated in the Baita year
                    String datafiltro = "RS.*/" + anodobaitano+".*/" + anodobaitano;
                    String editado = "";
                    try {
                        // The permissive policy applies only to this worker thread.
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        Document doc = Jsoup.connect("https://www.wikiaves.com.br/especies.php?t=e&e=20&o=5&ef=")
                                .timeout(0)
                                .get();
                        String wantedClass = ".wa-table-sp > script";
                        Elements wamidi = doc.select(wantedClass);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1; i < wamidi.size(); i++) {
                            String code = constroiSp(wamidi.get(i).html());
                            sb.append(code);
                        }
                        String final_code = "<table class=\"wa-table-sp\"><thead></thead><tbody>" + sb.toString() + "</tbody></table>";
                        // parseBodyFragment places the rebuilt table inside a body element.
                        Element ch = Jsoup.parseBodyFragment(final_code);
                        Elements newlistao = ch.select(".wa-table-sp");

                        Elements colunanomes = newlistao.select(":not(thead) tr > td:eq(2)");
                        Elements colunafotos = newlistao.select(":not(thead) tr > td:eq(4)");
                        // One step per species plus one for the form post; 600 species give a
                        // maximum of 601.
                        progressBarDialog.setMax(colunafotos.size()+1);
                        for (int i = 0; i <= colunafotos.size() - 1; i++) {
                            // Cancelar interrupts this thread: stop before the next species.
                            if (Thread.currentThread().isInterrupted()) return;
                            Element celulanome = colunanomes.get(i);
                            Elements nome = celulanome.select("td:eq(2)");
                            String link = "";
                            String hyperlink = "";
                            try{
                                // A photo link's href is taken as written. If the cell has no
                                // link, get(0) throws; link stays "" and the species is skipped
                                // except for its progress step.
                                link = colunafotos.get(i).select("a").get(0).attr("href");
                                // Drops the first 14 characters, "midias.php?tm=". From
                                // midias.php?tm=f&t=e&e=20&s=123 this leaves f&t=e&e=20&s=123,
                                // which is put after tm= in the records request.
                                hyperlink = link.substring(14);
                            } catch (IndexOutOfBoundsException e){
                                e.printStackTrace();
                            }
                            if(!link.equals("") && hyperlink.length()>=3) {
                                StringBuilder df = new StringBuilder();
                                for (int j = 1; j<2;j++) {
                                    // Requests page p=1 of the species' records as JSON;
                                    // ignoreContentType lets jsoup accept the non-HTML response.
                                    Document pars = Jsoup.connect("https://www.wikiaves.com.br/getRegistrosJSON.php?tm=" + hyperlink + "&o=&p=" + j)
                                            .ignoreContentType(true)
                                            .timeout(0)
                                            .get();

                                    df.append(pars.html());
                                }
                                // Turns the records text into the list of media ids to check one
                                // by one.
                                ids_atratar = sp_id(df.toString(),0);
                                for(int k=0;k<ids_atratar.size();k++){
                                    Document pagina = Jsoup.connect("https://www.wikiaves.com.br/_midia_detalhes.php?m=" + ids_atratar.get(k))
                                            .timeout(0)
                                            .get();
                                    // Converts each media page to plain text and removes line
                                    // breaks so the date pattern can match across the whole page.
                                    Spanned texto = Html.fromHtml(pagina.html());
                                    editado = texto.toString().replace("\n", "").replace("\r", "");
                                    if(editado.contains("Tipo de Som")){
                                        System.out.println("KKK Era um som!!!");
                                    }else if(Pattern.compile(datafiltro).matcher(editado).find()) {
                                        creisso.add(nome.get(0).text());
                                        break;
                                    }
                                }
                            }
                            progressBarDialog.incrementProgressBy(1);
                        }
                        // Nothing is posted once Cancelar has interrupted this thread.
                        if (Thread.currentThread().isInterrupted()) return;
                        // Posts only after every species has been checked without an interrupt;
                        // the extra progress step is for this post.
                        submitVote();
                        progressBarDialog.incrementProgressBy(1);
                    } catch (Exception e) {
                        System.out.println("OOO Mais oh eu");
                        e.printStackTrace();
                    }
                    progressBarDialog.dismiss();
                    // Set to false after one pass, so the while loop body runs once per
                    // Filtro_estado call.
                    continuar = false;
                }
                // The summary dialog has to be built on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {

                            if (creisso.size() >= 0){
                                alerta();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(porave.this, "Sem conexão!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                    }
                });
            analise.start();
            progressBarDialog.show();
        }
    // Collects the values between each "id" key and the following "tipo" key
    public List sp_id(String handle,Integer cond){
        List<String> tabel = new ArrayList<String>();
        while (handle.contains("\"tipo\"")){
            tabel.add(handle.substring(handle.indexOf("\"id\"")+5,handle.indexOf("\"tipo\"")-1));
            // Each pass removes the first two "id" keys and the first "tipo" key, so the next pass
            // reads the next pair; the loop ends when no "tipo" remains.
            handle = handle.replaceFirst("\\\"id\\\"","");
            handle = handle.replaceFirst("\\\"id\\\"","");
            handle = handle.replaceFirst("\\\"tipo\\\"","");
        }
        return tabel;
    }
    /**
     * Sorts creisso, joins it with commas and posts four form fields: the state code RS, the
     * count, the current time as dd/MM/yyyy HH:mm:ss, and the list. For example, [B, A] is sent as
     * count 2 and list "A,B".
     */
    public void submitVote() {
        // Sorting here also changes creisso's order for later readers.
        Collections.sort(creisso,Collator.getInstance(Locale.US));
        String diff = TextUtils.join(",", creisso).replaceAll("\\\\","");
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("https://docs.google.com/forms/d/e/YOUR_FORM_ID/formResponse");

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String currentTimeStamp = format.format(new Date());

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("entry.1313300842", "RS"));
            nameValuePairs.add(new BasicNameValuePair("entry.1414732904", ""+creisso.size()));
            nameValuePairs.add(new BasicNameValuePair("entry.1585824780", currentTimeStamp));
            nameValuePairs.add(new BasicNameValuePair("entry.1847531043", diff));
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                System.out.println(">>>>>>>> ERRO 1 <<<<<<<<<<<");
            }

            try {
                // The response is not read; only an exception from the request leads to the toast.
                httpclient.execute(httppost);

            } catch (Exception e) {
                // This runs on Filtro_estado's worker thread, and a toast needs the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(porave.this, "SEM INTERNET! ABORTANDO O FILTRO!", Toast.LENGTH_LONG).show();
                    }
                });
                System.out.println(">>>>>>>> ERRO 2 <<<<<<<<<<<");
            }
    }

    /**
     * Shows the count in creisso and the year; like the confirm dialog, the button is coloured
     * only after show().
     */
    public void alerta(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setMessage("O Estado do Rio Grande do Sul possui " + creisso.size() + " espécies registradas esse ano ("+anodobaitano+").")
                .setCancelable(true)
                .setTitle("** Filtro concluído! **")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert = builder.create();
        alert.show();
        Button botaotext = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        botaotext.setBackgroundColor(Color.YELLOW);
    }

    }
