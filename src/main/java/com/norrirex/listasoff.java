/*
 * Shows the entries recorded for one participant chosen from a spinner. Picking a name stores it
 * in item and calls conecta, unless the pick is the "Nenhum" placeholder. conecta checks for a
 * connected network, shows the progress bar and starts DownloadWebpageTask on a fixed sheet query.
 * The task's callback hides the bar and hands the JSON to processJson. processJson finds the
 * participant's row, turns its comma-separated cell into Ave items for the list, and writes the
 * count and date into the warning text.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class listasoff extends Activity
        {
    private ListView listView;
    private Spinner Sp;
    private TextView tv;
    private String item;
    private String quarto;
    private String data;
    /**
     * Count of entries found for the selected participant. It is reset to 0 on every selection, so
     * when no row matches, the label reports 0.
     */
    int lifers;



            public ProgressBar progressBar;

    /**
     * Reused for every fetch. processJson empties it before filling it, so a new selection
     * replaces the list instead of appending to it.
     */
    ArrayList<Ave> aves = new ArrayList<Ave>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loff);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tv = findViewById(R.id.warning);
        listView = findViewById(R.id.listaves);
        Sp = findViewById(R.id.spinner);
        progressBar = findViewById(R.id.pb2);



        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(this, R.array.participantes, R.layout.yada);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp.setAdapter(mAdapter);
        Sp.setSelection(0, false);






        Sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                        // Kept in a field because processJson, which runs later from the download
                        // callback, compares it against cell 0 of each row.
                        item = adapterView.getItemAtPosition(pos).toString();
                        lifers = 0;
                        System.out.println(item);

                        // The placeholder only shows a hint and starts no fetch, so whatever list
                        // is already shown stays on screen.
                        if (item.equals("Nenhum")) {
                            Toast.makeText(listasoff.this, "Escolha um Participante da Lista!!", Toast.LENGTH_LONG).show();

                        } else conecta();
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

    public void launchAves(MenuItem mi){
        Intent launch = new Intent(this, porave.class);
        startActivity(launch);
    }

    /**
     * Left empty because this screen is the one that launchListas opens from the other screens.
     */
    public void launchListas(MenuItem mi){

    }

    public void launchListasVs(MenuItem mi){
        Intent launch = new Intent(this, listasversus.class);
        startActivity(launch);
    }

    public void launchpreli(MenuItem mi){
        Intent launch = new Intent(this, preliminares.class);
        startActivity(launch);
    }

    public void launchForest(MenuItem mi){
        Intent launch = new Intent(this, forasteiro.class);
        startActivity(launch);
    }



    @Override
    public void onBackPressed(){
        // This starts Bano and finishes this screen, since Bano finishes itself when it is left.
        Intent intent2 = new Intent(this, Bano.class);
        startActivity(intent2);
        finish();
    }



/**
 * With no connected active network, only a toast is shown and nothing is downloaded.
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

        progressBar.setVisibility(View.VISIBLE);


        try {
            DownloadWebpageTask downloadWebpageTask = new DownloadWebpageTask(
                    new AsyncResult() {
                        @Override
                        public void onResult(JSONObject object) {

                            // Runs when the task delivers its JSON. The bar shown above is hidden
                            // before parsing, so it also disappears when parsing fails.
                            progressBar.setVisibility(View.GONE);

                                processJson(object);


                        }
                    }
            );

            downloadWebpageTask.execute("https://spreadsheets.google.com/tq?key=1unlo2LYPGhoCDQkU1wUAehS7scIps0vWmtUlCxUUWqo");
        } catch (StringIndexOutOfBoundsException e) {
            Toast.makeText(this, "Net lenta!" + "\n" + "Tente novamente mais tarde!!", Toast.LENGTH_LONG).show();


        }



    }
    else {
        Toast.makeText(this, "Sem conexão!", Toast.LENGTH_LONG).show();
    }
}

    /**
     * Expects rows[i].c[k].v, where cell 0 is the participant name, cell 2 the date and cell 3 the
     * comma-separated entries. A row for the chosen name whose cell 3 is "a,b,c" gives three Ave
     * items and lifers = 3. If several rows match, all their entries go into aves, while lifers
     * and data keep the last matching row's values.
     */
    private void processJson(JSONObject jsonObject) {

        if(aves.size()>0){
            aves.clear();
        }
        try{
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i=0; i<jsonArray.length(); i++){
                JSONArray obj = jsonArray.getJSONObject(i).getJSONArray("c");

                // Exact, case-sensitive match against the spinner text.
                if(item.equals(obj.getJSONObject(0).getString("v"))){
                    quarto = obj.getJSONObject(3).getString("v");
                    data = obj.getJSONObject(2).getString("v");
                    // split keeps surrounding spaces, so "a, b" yields "a" and " b". An empty cell
                    // yields one empty entry and a count of 1.
                    List<String> achaquarto = new ArrayList<String>(Arrays.asList(quarto.split(",")));
                    lifers = achaquarto.size();

                    System.out.println(">>>>>> " + achaquarto.size());


                    for (int j = 0; j<achaquarto.size(); j++){

                        Ave ave = new Ave(achaquarto.get(j));
                        aves.add(ave);

                    }

                }



            }

            // A new adapter is built on each fetch from the refilled aves.
            AveAdapter aveAdapter = new AveAdapter(this, R.layout.ave,aves);


            listView.setAdapter(aveAdapter);



                tv.setText(lifers + " lifers até " + data);
            tv.setVisibility(View.VISIBLE);


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Net lenta!" + "\n" + "Tente novamente mais tarde!!", Toast.LENGTH_LONG).show();



        }

    }




    }
