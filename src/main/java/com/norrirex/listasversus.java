/*
 * Compares the entry lists of two participants picked from two spinners. Each spinner listener
 * stores its choice in patati or patata and maps the "Nenhum" placeholder back to an empty string.
 * It sets acionado only when the other side already has a value. vsclick starts conecta only while
 * acionado is true, and conecta downloads the sheet and passes the JSON to processJson.
 * processJson reads both participants' comma-separated lists and merges them into one sorted list.
 * It marks each entry as held by both, only the second or only the first participant, then shows
 * the three counts and the total.
 */
package com.norrirex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listasversus extends Activity {
    private ListView listView;
    private Spinner Sp;
    private Spinner Sp2;
    private TextView tv;
    /**
     * An empty string means not chosen yet, and picking the "Nenhum" placeholder sets it back. Each
     * listener enables the comparison only once the other spinner has a value.
     */
    private String patati = "";
    /**
     * Same rules as patati, for the second spinner.
     */
    private String patata = "";
    /**
     * Raw comma-separated cell 3 of each participant's row, kept from the last fetch.
     */
    private String quartoti;
    private String quartota;
    /**
     * This is set once both spinners have a value, and cleared when either goes back to the
     * placeholder. vsclick only fetches while it is true.
     */
    private Boolean acionado = false;
    /**
     * Shows the vs_lis image once both participants are chosen; neither listener resets it when a
     * side returns to the placeholder.
     */
    private ImageView IV;
    private TextView verd;
    private TextView verm;
    private TextView amar;
    private LinearLayout ll;


    /**
     * One Vs item per entry of the merged list, each carrying the category code that VsAdapter
     * receives.
     */
    ArrayList<Vs> aves = new ArrayList<Vs>();
    /**
     * listapatati and listapatata hold each participant's split entries. The two bkp lists are
     * working copies used to build the union, and listaambos holds the sorted union.
     */
    private ArrayList<String> listapatati = new ArrayList<String>();
    private ArrayList<String> listapatatibkp = new ArrayList<String>();
    private ArrayList<String> listapatata = new ArrayList<String>();
    private ArrayList<String> listapatatabkp = new ArrayList<String>();

    private ArrayList<String> listaambos = new ArrayList<String>();



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lvs);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ll = findViewById(R.id.bubu);
        verd = findViewById(R.id.tverde);
        verm = findViewById(R.id.tvermelho);
        amar = findViewById(R.id.tamarelo);


        tv = findViewById(R.id.warning);
        listView = findViewById(R.id.listaves);
        Sp = findViewById(R.id.spinner);
        Sp2 = findViewById(R.id.spinner2);
        IV = findViewById(R.id.ivs);

        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(this, R.array.participantes, R.layout.yada);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp.setAdapter(mAdapter);
        Sp.setSelection(0, false);
        // Both spinners share one adapter, so they offer the same participants, and both start on
        // position 0.
        Sp2.setAdapter(mAdapter);
        Sp2.setSelection(0, false);



        Sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                         @Override
                                         public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                             // Choosing a name on one side leaves acionado
                                             // unchanged unless the other field is already
                                             // non-empty; changing a real name to another real
                                             // name keeps it true.
                                             patati = adapterView.getItemAtPosition(pos).toString();

                                             if (patati.equals("Nenhum")) {
                                                 patati = "";
                                                 acionado = false;
                                                 Toast.makeText(listasversus.this, "Escolha um Participante da Lista!!", Toast.LENGTH_LONG).show();

                                             } else if(!patata.equals("")){
                                                IV.setImageResource(R.drawable.vs_lis);
                                                acionado = true;
                                             }



                                         }

                                         @Override
                                         public void onNothingSelected(AdapterView<?> adapterView) {

                                         }
                                     }


        );
        Sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                         @Override
                                         public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                             patata = adapterView.getItemAtPosition(pos).toString();

                                             if (patata.equals("Nenhum")) {
                                                 patata = "";
                                                 acionado = false;
                                                 Toast.makeText(listasversus.this, "Escolha um Participante da Lista!!", Toast.LENGTH_LONG).show();

                                             } else if (!patati.equals("")) {
                                                 IV.setImageResource(R.drawable.vs_lis);
                                                 acionado = true;
                                             }

                                             }


                                         @Override
                                         public void onNothingSelected(AdapterView<?> adapterView) {

                                         }
                                     }


        );


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.mainpagemenu, menu);


        return true;
    }


    /**
     * Entry point for the compare action. With both sides chosen, it shows a loading toast and
     * fetches; otherwise it only asks for a selection. Choosing the same participant on both sides
     * is accepted.
     */
    public void vsclick(View view) {
    if(acionado){
        Toast.makeText(listasversus.this, "Carregando...", Toast.LENGTH_LONG).show();
        conecta();
        listView.setVisibility(View.VISIBLE);

    }
    else{
        Toast.makeText(listasversus.this, "Selecione os participantes", Toast.LENGTH_LONG).show();
    }

                                         }

    public void launchAves(MenuItem mi){
        Intent launch = new Intent(this, porave.class);
        startActivity(launch);
    }

    public void launchListas(MenuItem mi){
        Intent launch = new Intent(this, listasoff.class);
        startActivity(launch);
    }

    public void launchListasVs(MenuItem mi){
    }

    public void launchpreli(MenuItem mi){
        Intent launch = new Intent(this, preliminares.class);
        startActivity(launch);
    }

    public void launchForest(MenuItem mi){
        Intent launch = new Intent(this, forasteiro.class);
        startActivity(launch);
    }







/**
 * Unlike the other screens, this one has no progress bar, and the list is made visible before the
 * data arrives.
 */
public void conecta() {
    // Faz o acesso ao gerenciador de conectividades do Android
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Cria um objeto NetworkInfo e obtém informações sobre a conexão de dados
    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
    // Se há conexão com a internet
    if (networkInfo != null && networkInfo.isConnected()) {
        // Executa a task assícrona
        listView.setVisibility(View.VISIBLE);




            DownloadWebpageTask downloadWebpageTask = new DownloadWebpageTask(
                    new AsyncResult() {
                        @Override
                        public void onResult(JSONObject object) {


                            processJson(object);


                        }
                    }
            );

            downloadWebpageTask.execute("https://spreadsheets.google.com/tq?key=1unlo2LYPGhoCDQkU1wUAehS7scIps0vWmtUlCxUUWqo");





    }
    else {
        Toast.makeText(this, "Sem conexão!", Toast.LENGTH_LONG).show();
    }
}

    private void processJson(JSONObject jsonObject) {

        // aves is empty only when the last union was empty, because every other list is a subset
        // of that union. In that case all of them are already empty, so clearing under this guard
        // leaves no stale entries behind.
        if(aves.size()>0){
            aves.clear();
            listapatati.clear();
            listapatata.clear();
            listapatatibkp.clear();
            listapatatabkp.clear();
            listaambos.clear();
        }
        try{
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i=0; i<jsonArray.length(); i++){
                JSONArray obj = jsonArray.getJSONObject(i).getJSONArray("c");

                // Two separate ifs, not else-if, so when both spinners hold the same name, one row
                // fills both lists.
                if(patati.equals(obj.getJSONObject(0).getString("v"))){
                    quartoti = obj.getJSONObject(3).getString("v");

                    listapatati = new ArrayList<String>(Arrays.asList(quartoti.split(",")));

                }
                if(patata.equals(obj.getJSONObject(0).getString("v"))){
                    quartota = obj.getJSONObject(3).getString("v");

                    listapatata = new ArrayList<String>(Arrays.asList(quartota.split(",")));

                }

            }

           // Builds the union without repeating shared entries. Example: with patati [a,b] and
           // patata [b,c], the copy [a,b] loses everything in [b,c] and becomes [a], then gains
           // [b,c], giving [a,b,c]. Repeats inside a single participant's list are kept.
           listapatatibkp.addAll(listapatati);
            listapatatabkp.addAll(listapatata);

            listapatatibkp.removeAll(listapatatabkp);

            listapatatibkp.addAll(listapatatabkp);

            // The US collator orders by language rules rather than by raw character codes.
            Collections.sort(listapatatibkp, Collator.getInstance(Locale.US));

            // listaambos was cleared above, so after this line it equals the sorted union.
            listaambos.addAll(listapatatibkp);

            int cadacor;
            int verde = 0;
            int amarelo = 0;
            int vermelho = 0;

            // Classifies each union entry by membership. An entry in both lists gets code 1 and
            // counts toward amarelo. An entry only in patata gets 2 and counts toward verde.
            // Otherwise it came only from patati and gets 0, counting toward vermelho. With
            // [a,b,c] from above, a is 0, b is 1 and c is 2, giving one of each.
            for (int z = 0; z<listaambos.size(); z++){


                if(listapatati.contains(listaambos.get(z)) && listapatata.contains(listaambos.get(z))){
                    cadacor = 1;
                    amarelo++;
                }
                else  if(listapatata.contains(listaambos.get(z))) {
                    cadacor = 2;
                    verde++;
                }

                else {

                    cadacor = 0;
                    vermelho++;
                }

                Vs ave = new Vs(listaambos.get(z), cadacor);
                aves.add(ave);

            }


            VsAdapter veeEssAdapter = new VsAdapter(this,aves);


            listView.setAdapter(veeEssAdapter);


            // Concatenating with an empty string turns each int count into text for setText.
            verd.setText("" + verde);
            verm.setText(""+vermelho);
            amar.setText(""+amarelo);

            ll.setVisibility(View.VISIBLE);
            // The total is the union size, which equals verde + amarelo + vermelho.
            tv.setText("Os participantes têm "+ listaambos.size() + " " + "lifers");
            tv.setVisibility(View.VISIBLE);


        } catch (JSONException e) {
            // Reached when rows, c, a cell or v is missing; the counts, the header layout and the
            // total label are then not updated.
            e.printStackTrace();
            Toast.makeText(this, "Net lenta!" + "\n" + "Tente novamente mais tarde!!", Toast.LENGTH_LONG).show();



        }

    }

    }
