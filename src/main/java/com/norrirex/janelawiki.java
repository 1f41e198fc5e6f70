/*
 * Lets a chosen participant filter their species list down to the species that have a photo record
 * matching the year in anodobaitano. It then shows the filtered table and posts the count and
 * names to a web form. A button tap passes perfilzar's profile URL to htmlfiltrado, which starts
 * one worker thread. The worker downloads a reference species list and the participant's list,
 * rebuilds both as HTML tables through constroiSp and separaLSP, and checks each shared species'
 * records with sp_id. The worker fills creisso and resultado, calls submitVote, and hands off to
 * the UI thread, which shows alerta and loads the table into the WebView. The worker thread and
 * the UI thread share the fields continuar, analise and creisso.
 */
package com.norrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class janelawiki extends Activity {
    WebView site;
    TextView titulo;
    String usuario,resultado,inicial,anodobaitano,uid_douser;
    AlertDialog alert;
    ArrayList<String> creisso, creissodosul;
    /**
     * Replaced on each checked species by the id list sp_id returns for that species' record
     * pages.
     */
    private List ids_atratar = new ArrayList();
    Button refresh;
    /**
     * Written by the worker at the end of its single pass; volatile so the value set on one thread
     * is seen by the other.
     */
    volatile Boolean continuar;
    /**
     * Kept as a field so the progress dialog's Cancelar button can interrupt the running filter.
     */
    Thread analise;

    /**
     * Built at field initialisation around this activity; both the progress dialog and the result
     * dialog use it, so they get the app theme.
     */
    public ContextThemeWrapper ctw= new ContextThemeWrapper(this, R.style.Theme_Baita);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null means any saved instance state is not restored, so the screen always starts
        // without a filtered table.
        super.onCreate(null);
        setContentView(R.layout.wikilay);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final Bundle extras = getIntent().getExtras();

        // Permits all operations on the UI thread, so a network call made there does not throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The launching intent must carry this extra; without it usuario is null and the equals
        // call below throws.
        usuario=extras.getString("norrirex");
        anodobaitano="2018";

        //VISUAL
        titulo=findViewById(R.id.vendo);
        site=findViewById(R.id.osite);
        refresh=findViewById(R.id.ref);

        continuar=true;

        titulo.setText("Clique para aplicar filtro em "+ usuario+".");

        //CONFIGURACOES DO WEBVIEW
        WebSettings webSettings = site.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        site.getSettings().setBuiltInZoomControls(true);
        site.getSettings().setSupportZoom(true);
        site.getSettings().setDefaultTextEncodingName("utf-8");
        site.setWebViewClient(new WebViewClient());

        // With this name the button stays disabled, so the filter cannot be started for this
        // participant.
        if(usuario.equals("Participante 21")){
            refresh.setEnabled(false);
            refresh.setClickable(false);
        }

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the filter starts so a second tap cannot start another worker
                // that would reset creisso during a run.
                refresh.setClickable(false);
                refresh.setEnabled(false);
                htmlfiltrado(perfilzar(usuario));
            }
        });

    }

    @Override
    public void onPause(){
        super.onPause();
        // alert is null until alerta has run once; dismissing it on pause keeps the result dialog
        // from outliving the visible screen.
        if(alert!=null){
            alert.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only with no history left does it close the task
        // and reopen Bano.
        if(site.canGoBack()) {
            site.goBack();
        }else {
            finishAffinity();
            super.onBackPressed();
            Intent mainVolta=new Intent(this, Bano.class);
            startActivity(mainVolta);
            finishAffinity();
        }
    }

    /**
     * Returns resultado as it is when the worker starts, which is null or the previous run's
     * value; the real result reaches the screen through the runOnUiThread block at the end of the
     * worker.
     */
    public String htmlfiltrado(final String urlparticipante) {

        // Both lists are recreated on each call, so no names carry over from an earlier run.
        creisso=new ArrayList<>();
        creissodosul=new ArrayList<>();

        final ProgressDialog progressBarDialog = new ProgressDialog(ctw);
        progressBarDialog.setIcon(R.drawable.ic_launcher);
        progressBarDialog.setTitle("Filtrando...");
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBarDialog.setCanceledOnTouchOutside(false);
        progressBarDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The worker checks the interrupt only between species and just before submitting, so a
        // download already under way still runs to its end.
        progressBarDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                analise.interrupt();
                progressBarDialog.cancel();
                Intent mainVolta3=new Intent(janelawiki.this, Bano.class);
                startActivity(mainVolta3);
                finishAffinity();
            }
        });
        progressBarDialog.setProgress(0);

        final String datafiltro="RS.*/"+anodobaitano+".*/"+anodobaitano;

        analise = new Thread(new Runnable() {

            public void run() {
                // The body runs once, because continuar is set false at the end of the pass
                // whether it succeeded or failed.
                while (continuar) {

                    try {
                        Document doc;
                        StringBuilder msg = new StringBuilder();
                        Elements tabelas, linhas, colunas, links;
                        Element onetabela;

                        //PEGA A LISTA DE CREISSO DO SULZAO
                        StrictMode.ThreadPolicy policy3 = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy3);

                        // maxBodySize(0) lifts Jsoup's body size limit and timeout(0) waits with
                        // no time limit.
                        Document doc2 = Jsoup.connect("https://www.wikiaves.com.br/especies.php?t=e&e=20&o=3&ef=")
                                .header("Accept-Encoding", "gzip, deflate")
                                .userAgent("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:23.0) Gecko/20100101 Firefox/23.0")
                                .maxBodySize(0)
                                .timeout(0)
                                .get();


                        Elements javascripts;
                        // Each species row arrives as a script element of lsp(...) calls; the loop
                        // starts at 1, so the first script is skipped.
                        javascripts = doc2.select(".wa-table-sp > script");
                        Element pseudojs;
                        StringBuilder spstring = new StringBuilder();
                        //FAZ LOOP NOS ARRAYS GERANDO O SPSTRING
                        for (int l = 1; l < javascripts.size(); l++) {

                            spstring.append(constroiSp(javascripts.get(l).html(), "t=e&e=20"));

                        }
                        // The rebuilt rows are parsed as a table so their cells can be picked with
                        // CSS selectors.
                        doc2 = Jsoup.parse("<table class=\"wa-table-sp\"<thead>\n" +
                                "</thead><tbody>" + spstring.toString() + "</tbody></table></html>");

                        tabelas = doc2.select(".wa-table-sp");
                        // In the rows from constroiSp the cells are title, scientific name, common
                        // name, sounds and photos, so index 2 is the common name; the mobile-only
                        // row has a single cell and never matches.
                        linhas = tabelas.select(":not(thead) tr > td:eq(2)");

                        for (int m = 0; m < linhas.size(); m++) {
                            Elements celula = linhas.get(m).select("td:eq(2)");
                            creissodosul.add(celula.get(0).text());
                        }

                        //CONTINUA FILTRANDO
                        doc = Jsoup.connect(urlparticipante)
                                .timeout(0)
                                .get();

                        // Takes the query between "php?" and "&o":
                        // "...especies.php?t=u&u=5&o=5&ef=" yields "t=u&u=5". An empty URL from
                        // perfilzar makes substring throw, which ends in the catch below with
                        // resultado still null.
                        String urlsubtemp = urlparticipante.substring(urlparticipante.indexOf("php?") + 4, urlparticipante.indexOf("&o")); //região marcada entre "php?" e "&o"

                        javascripts = doc.select(".wa-table-sp > script");
                        spstring = new StringBuilder();
                        //FAZ LOOP NOS ARRAYS GERANDO O SPSTRING
                        for (int l = 1; l < javascripts.size(); l++) {
                            pseudojs = javascripts.get(l);
                            // Each link the participant's rows carry is built with the
                            // participant's own query.
                            spstring.append(constroiSp(pseudojs.html(), urlsubtemp));
                        }
                        doc = Jsoup.parseBodyFragment("<table class=\"wa-table-sp\"><thead></thead><tbody>" + spstring.toString() + "</tbody></table>");

                        // CONTINUA FILTRANDO
                        tabelas = doc.select(".wa-table-sp");
                        linhas = tabelas.select(":not(thead) tr > td:eq(2)");
                        // Common-name cells and photo cells are matched by index, one of each per
                        // species row.
                        colunas = tabelas.select(":not(thead) tr > td:eq(4)");
                        
                        // One step for each species plus one for the final submission.
                        progressBarDialog.setMax(colunas.size() + 1);

                        for (int i = 0; i <= colunas.size()-1; i++) {
                            // Cancelar interrupts this thread: stop before the next species.
                            if (Thread.currentThread().isInterrupted()) return;
                            Elements celula = linhas.get(i).select("td:eq(2)");
                            // Species missing from the reference list are skipped, and the maximum
                            // shrinks so the bar can still reach the end.
                            if (!creissodosul.contains(celula.get(0).text())) {
                                progressBarDialog.setMax(progressBarDialog.getMax() - 1);
                                continue;
                            }
                            String som = "";
                            String numlink = "";
                            try {
                                // A zero photo count has no link, so get(0) throws and som stays
                                // "". With an href from constroiSp such as
                                // "midias.php?tm=f&t=u&u=5&s=X", substring(14) leaves
                                // "f&t=u&u=5&s=X".
                                som = colunas.get(i).select("a").get(0).attr("href");
                                numlink = som.substring(14);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            if (som.equals("") || numlink.length() < 3) {
                                System.out.println("KKK SEM SOM #" + i + celula.get(0).text());
                            } else {
                                msg = new StringBuilder();

                                // Only the first five record pages of each species are searched;
                                // their text is joined for sp_id.
                                for (int pagina = 1; pagina <= 5; pagina++) {
                                    urlsubtemp = "https://www.wikiaves.com.br/getRegistrosJSON.php?tm=u" + numlink + "&o=&p=" + pagina;
                                    doc2 = Jsoup.connect(urlsubtemp)
                                            .ignoreContentType(true)
                                            .timeout(0)
                                            .get();
                                    msg.append(doc2.html());
                                }

                                // PEGA LISTA DE IDS NO TEXTO
                                ids_atratar = sp_id(msg.toString(), 0);

                                for (int pixatratado = 0; pixatratado < ids_atratar.size(); pixatratado++) {

                                    //PEGO OS CAMPOS DO ID DA FOTO

                                    urlsubtemp = "https://www.wikiaves.com.br/_midia_detalhes.php?m=" + ids_atratar.get(pixatratado);
                                    doc2 = Jsoup.connect(urlsubtemp)
                                            .timeout(0)
                                            .get();
                                    //APAGA \n E \r
                                    String formatado = Html.fromHtml(doc2.html()).toString();
                                    formatado = formatado.replace("\n", "");
                                    formatado = formatado.replace("\r", "");
                                    //TESTE PRA VER SE É UM SOM
                                    if (formatado.contains("Tipo de Som")) {
                                        //PULA E FAZ NADA
                                        System.out.println("KKK Era um som!!!");
                                    } else {
                                        //PROCURA POR ANO EM FORMATO RANDOMICO
                                        Matcher matcher2 = Pattern.compile(datafiltro).matcher(formatado);
                                        // One matching record is enough; the break skips the
                                        // downloads for the species' remaining ids.
                                        if (matcher2.find()) { //SE ACHAR, MARCA

                                            creisso.add(celula.get(0).text());

                                            //PARA O FOR DE ANÁLISE
                                            break;

                                        }
                                    }
                                }
                            }

                            // Counted for each species that reaches this point, with or without a
                            // photo link.
                            progressBarDialog.incrementProgressBy(1);
                        }
                        
                        //PROCURA LINHAS OS ALVOS PRA TIRAR
                        tabelas=doc.select("table");
                        // Keeps only the rows whose common-name cell is in creisso; rows without a
                        // third cell give "" and are removed too.
                        linhas=tabelas.select(":not(thead) tr");
                        for(int zi=0;zi<linhas.size();zi++) {

                            //PEGA LINHA ZICA
                            onetabela=linhas.get(zi);
                            colunas=onetabela.select("td:eq(2)");
                            if(!creisso.contains(colunas.text())) {
                                onetabela.remove();
                            }
                        }
                        //PARSE O LINK
                        links=doc.select("a");
                        // loadData has no base URL, so the relative links from constroiSp are
                        // prefixed with the site address.
                        for(int linksparse=0;linksparse<links.size();linksparse++){
                            urlsubtemp=links.get(linksparse).attr("href");
                            links.get(linksparse).attr("href","https://www.wikiaves.com.br/"+urlsubtemp);
                        }

                        //MANDO DEFINITIVO
                        resultado = doc.outerHtml();

                        //SUBMETE VOTO, unless Cancelar interrupted this thread
                        if (Thread.currentThread().isInterrupted()) return;
                        // Runs on this worker thread, so the form post does not block the screen.
                        submitVote();

                        progressBarDialog.incrementProgressBy(1);
                    } catch (Exception e) {
                        //AVISA ERRO
                        System.out.println("OOO Mais oh eu");
                        e.printStackTrace();
                    }
                    // Reached after success and after any exception alike, so the dialog always
                    // closes once the pass ends.
                    progressBarDialog.dismiss();
                    continuar=false;
                }
                // View and dialog updates must happen on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        //TRATA ERROS: resultado is set only when the whole run succeeded
                        try {
                            if (resultado != null) {
                                //AVISA PRO USUARIO
                                alerta(usuario, creisso.size());
                                //INICIA WEB

                                site.setWebViewClient(new WebViewClient());
                                // The charset in the MIME type and the encoding argument keep
                                // accented names readable.
                                site.loadData(resultado, "text/html; charset=utf-8", "UTF-8");

                            } else {
                                Toast.makeText(janelawiki.this, "Sem conexão!", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(janelawiki.this, "Sem conexão!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        analise.start();
        progressBarDialog.show();

        return resultado;

    }

    /**
     * Maps a participant name to a profile URL; any other name gives "". Each URL needs "php?" and
     * "&o" for the substring in htmlfiltrado.
     */
    public String perfilzar(String user) {
        // A name with no case keeps this empty string; a null user makes the switch throw.
        String perfil="";

        switch (user){
            case "Participante 01":
                perfil="https://perfis.example/especies.php?t=u&u=1&o=5&ef=";
                break;

            case "Participante 02":
                perfil="https://perfis.example/especies.php?t=u&u=2&o=5&ef=";
                break;

            case "Participante 03":
                perfil="https://perfis.example/especies.php?t=u&u=3&o=5&ef=";
                break;

            case "Participante 04":
                perfil="https://perfis.example/especies.php?t=u&u=4&o=5&ef=";
                break;

            case "Participante 05":
                perfil="https://perfis.example/especies.php?t=u&u=5&o=5&ef=";
                break;

            case "Participante 06":
                perfil="https://perfis.example/especies.php?t=u&u=6&o=5&ef=";
                break;

            case "Participante 07":
                perfil="https://perfis.example/especies.php?t=u&u=7&o=5&ef=";
                break;

            case "Participante 08":
                perfil="https://perfis.example/especies.php?t=u&u=8&o=5&ef=";
                break;

            case "Participante 09":
                perfil="https://perfis.example/especies.php?t=u&u=9&o=5&ef=";
                break;

            case "Participante 10":
                perfil="https://perfis.example/especies.php?t=u&u=10&o=5&ef=";
                break;

            case "Participante 11":
                perfil="https://perfis.example/especies.php?t=u&u=11&o=5&ef=";
                break;

            case "Participante 12":
                perfil="https://perfis.example/especies.php?t=u&u=12&o=5&ef=";
                break;

            case "Participante 13":
                perfil="https://perfis.example/especies.php?t=u&u=13&o=5&ef=";
                break;

            case "Participante 14":
                perfil="https://perfis.example/especies.php?t=u&u=14&o=5&ef=";
                break;

            case "Participante 15":
                perfil="https://perfis.example/especies.php?t=u&u=15&o=5&ef=";
                break;

            case "Participante 16":
                perfil="https://perfis.example/especies.php?t=u&u=16&o=5&ef=";
                break;

            case "Participante 17":
                perfil="https://perfis.example/especies.php?t=u&u=17&o=5&ef=";
                break;

            case "Participante 18":
                perfil="https://perfis.example/especies.php?t=u&u=18&o=5&ef=";
                break;

            case "Participante 19":
                perfil="https://perfis.example/especies.php?t=u&u=19&o=5&ef=";
                break;

            case "Participante 20":
                perfil="https://perfis.example/especies.php?t=u&u=20&o=5&ef=";
                break;

            case "Participante 21":
                perfil="https://perfis.example/especies.php?t=u&u=21&o=5&ef";
                break;

            case "Participante 22":
                perfil="https://perfis.example/especies.php?t=u&u=22&o=5&ef=";
                break;

        }

        return perfil;
    }

    /**
     * Sends the participant name, the number of species found, a timestamp and the sorted species
     * list as one URL-encoded form post.
     */
    public void submitVote() {
        // Sorts creisso in place with a US collator, so the submitted names are in alphabetical
        // order rather than page order.
        Collections.sort(creisso, Collator.getInstance(Locale.US));
        // The regex "\\\\" matches a single backslash, so every backslash is removed from the
        // joined list.
        String vals=TextUtils.join(",",creisso).replaceAll("\\\\", "");

        String URL="https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/formResponse";
        HttpClient httpClient= new DefaultHttpClient();
        HttpPost httpPost= new HttpPost(URL);
        // Day/month/year and 24-hour time, formatted with the device's default locale and time
        // zone.
        String timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date().getTime());

        List<NameValuePair> pares= new ArrayList<>();
        pares.add(new BasicNameValuePair("entry.101800956",usuario));     // Nome
        pares.add(new BasicNameValuePair("entry.1450640523",""+creisso.size()));  // Lifers
        pares.add(new BasicNameValuePair("entry.412480081",timeStamp));   // Timestamp
        pares.add(new BasicNameValuePair("entry.164661916",vals));   // Vals

        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(pares, "UTF-8"));   // Encode enviando para o google

        } catch (UnsupportedEncodingException ok)
        {
            System.out.println(">>>>>>>> ERRO 1 <<<<<<<<<<<");
        }

        try
        {
            // The response is not read. A failure only shows a toast, and the filtered table is
            // still displayed afterwards.
            httpClient.execute(httpPost);    // Requisição para o servidor

        } catch(Exception nok)
        {
            // This runs on the filter's worker thread, and a toast needs the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(janelawiki.this, "SEM INTERNET! ABORTANDO O FILTRO!", Toast.LENGTH_LONG).show();
                }
            });
            System.out.println(">>>>>>>> ERRO 2 <<<<<<<<<<<");
        }
    }

    /**
     * Must be called on the UI thread; it keeps the dialog in alert so onPause can close it.
     */
    public void alerta(String user, Integer lifers) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setMessage(user+" tem "+lifers+" lifers no Baita Ano "+anodobaitano+" no momento.\n\nPara ver o ranking aperte Voltar duas vezes ou saia do aplicativo e entre novamente.")
                .setCancelable(true)
                .setTitle("** Filtro concluído! **")
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        alert=builder.create();
        alert.show();
        // getButton returns the button only after show(), so the colour is set after the dialog
        // appears.
        Button buttonComfacil =alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonComfacil.setBackgroundColor(Color.YELLOW);
    }

    /**
     * Each pass takes the text from five characters past the first "id" (the quoted key plus one
     * character) up to the character before the first "tipo": "{\"id\":123,\"tipo\":..." gives
     * "123". The pass then removes the first two "id" keys and the first "tipo". The loop ends
     * once no "tipo" key is left; text without one gives an empty list.
     */
    public List sp_id(String texto, Integer espanya){

        List ids = new ArrayList();
        String tipo="\"tipo\"";
        String id="\"id\"";
        // PEGA SUBSTRING DE id PARA tipo
        while(texto.contains(tipo)){
            ids.add(texto.substring(texto.indexOf(id)+5,texto.indexOf(tipo)-1));
            texto = texto.replaceFirst("\\"+id,"").replaceFirst("\\"+id,"").replaceFirst("\\"+tipo,""); // CORTEI

        }

        return ids;
    }

    public String separaLSP(String linha, Integer posicao) {
        String retorno;
        // All spaces are removed before splitting, so spaces inside names are lost as well.
        linha = linha.replaceAll(" ", "");
        linha = linha.replaceAll("lsp\\(", "");
        linha = linha.replaceAll("\\);", "");
        // Fields, in order: code, name, subtitle, common name, slug, photos, sounds.
        String[] partes = linha.split(",");
        //CODE,NAME,SUBTITLE,COMMONNAME,SLUG,PHOTOS,AUDIOS

        switch (posicao) {

            //CODE
            case 0:
                // Text fields drop their first and last characters, the quotes around each value;
                // the two counts are returned as they are.
                retorno = partes[0].substring(1, partes[0].length() - 1);
                break;

            //NAME
            case 1:
                retorno = partes[1].substring(1, partes[1].length() - 1);
                break;

            //SUBTITLE
            case 2:
                retorno = partes[2].substring(1, partes[2].length() - 1);
                break;

            //COMMONNAME
            case 3:
                retorno = partes[3].substring(1, partes[3].length() - 1);
                break;

            //SLUG
            case 4:
                retorno = partes[4].substring(1, partes[4].length() - 1);
                break;

            //PHOTOS
            case 5:
                retorno = partes[5];
                break;

            //AUDIOS
            case 6:
                retorno = partes[6];
                break;

            // An index outside 0 to 6 gives "". Fewer than seven fields make the partes lookup
            // throw.
            default:
                retorno = "";
                break;
        }
        return retorno;
    }

    public String constroiSp(String dadoslsp, String procurasql) {
        // The script text holds one lsp call per tab-separated piece; each piece becomes one
        // species row.
        String[] linhassp = dadoslsp.split("\t");
        StringBuilder spbuildado = new StringBuilder();
        //spcode, spname, sptitle, commonname, slug, photos, sounds
        for (int lcl = 0; lcl < linhassp.length; lcl++) {
            // separaLSP splits the whole line again for each of these seven calls.
            String spcode = separaLSP(linhassp[lcl], 0); //get Spcode
            String spname = separaLSP(linhassp[lcl], 1); //get spname
            String sptitle = separaLSP(linhassp[lcl], 2); //get sptitle
            String commonname = separaLSP(linhassp[lcl], 3); //get commonname
            String slug = separaLSP(linhassp[lcl], 4); //get slug
            // A count that is not a number throws NumberFormatException, which ends htmlfiltrado's
            // pass in its catch block.
            int photos = Integer.parseInt(separaLSP(linhassp[lcl], 5));  //get photos
            int sounds = Integer.parseInt(separaLSP(linhassp[lcl], 6));  //get sounds

            String spfotolink, spaudiolink;
            spfotolink=photos+"";
            spaudiolink=sounds+"";

            // Only a count above zero gets a link; zero stays plain text, which htmlfiltrado reads
            // as having no photo link.
            if(sounds>0){
                spaudiolink="<A target='_blank' class=\"font-blue\" href='midias.php?tm=s&"+procurasql+"&s="+TextUtils.htmlEncode(spcode)+"'>"+sounds+"</A>";
            }
            if(photos>0){
                spfotolink="<a target='_blank' class=\"font-blue\" href='midias.php?tm=f&"+procurasql+"&s="+TextUtils.htmlEncode(spcode)+"'>"+photos+"</a>";
            }

            // With an empty name the wide-layout title cell holds only a non-breaking space, and
            // the mobile-only title row is left out.
            String sptituloc = "&nbsp;";
            if (!spname.equals("")) {
                sptituloc = "<a class=\"font-red\" href=\"/wiki/" + TextUtils.htmlEncode(spname.toLowerCase()) + "\">" + TextUtils.htmlEncode(spname) + "</a>";
                spbuildado.append("<TR class='d-block d-sm-none'><TD colspan=5>" + sptituloc + "</TD></TR>");
            }
            // Every row has five cells, which is what htmlfiltrado's td:eq(2) and td:eq(4)
            // selectors rely on.
            spbuildado.append("<TR>");
            spbuildado.append("<TD class='d-none d-sm-table-cell'>" + sptituloc + "</TD>");
            spbuildado.append("<TD><a href=\"/wiki/" + TextUtils.htmlEncode(slug) + "\" class=\"font-blue-soft\"><span class='d-block d-sm-none font-green-dark'>" + TextUtils.htmlEncode(commonname) + "<br></span><i>" + TextUtils.htmlEncode(sptitle) + "</i></a></TD>");
            spbuildado.append("<TD class='d-none d-sm-table-cell'><a class=\"font-green-dark\" href=\"/wiki/" + TextUtils.htmlEncode(slug) + "\">" + TextUtils.htmlEncode(commonname) + "</a></TD>");
            spbuildado.append("<TD align=center class=\"font-grey\">" + spaudiolink + "</TD>");
            spbuildado.append("<TD align=center class=\"font-grey\">" + spfotolink + "</TD>");
            spbuildado.append("</TR>");
        }
        return spbuildado.toString();
    }
}
