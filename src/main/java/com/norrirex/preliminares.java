/*
 * Shows a monthly ranking chosen from a spinner of month names. Selecting any month other than the
 * " Escolha " placeholder calls prelimina, which picks that month's sheet query and checks for a
 * connected network. It then reveals the progress bar, list and header layout, and starts
 * DownloadWebpageTask. The task's callback hides the bar and passes the JSON to processJson.
 * processJson turns each row into a Team with its 1-based position, name, wins and a label naming
 * the month, then sets a TeamsAdapter on the list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class preliminares extends Activity {
    public ListView listView;
    private TextView aviso;
    private Spinner Sp;
    /**
     * Holds the selected month; processJson reads it later to build each Team's label.
     */
    public String item;
    public ProgressBar progressBar;
    private LinearLayout linearLayout;

    /**
     * Rebuilt on each fetch: processJson clears it, then adds one Team per row in sheet order.
     */
    ArrayList<Team> teams = new ArrayList<>();
    private ArrayList<String> lista1 = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preli);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        listView = findViewById(R.id.alistapreli);

        linearLayout = findViewById(R.id.linearLayout);

        progressBar = findViewById(R.id.pb3);

        Sp = findViewById(R.id.spinner);

        // Month names come from the listameses array, and its entries must match the switch cases
        // in prelimina exactly.
        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(this, R.array.listameses, R.layout.yada);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp.setAdapter(mAdapter);
        Sp.setSelection(0, false);




        Sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                         @Override
                                         public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                             item = adapterView.getItemAtPosition(pos).toString();

                                             System.out.println(item);

                                             // The comparison includes the surrounding spaces, so
                                             // the placeholder entry must be exactly " Escolha ".
                                             if (item.equals(" Escolha ")) {
                                                 Toast.makeText(preliminares.this, "Escolha um Mês da Lista!!", Toast.LENGTH_LONG).show();

                                             } else {
                                                 prelimina(item);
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

    public void launchAves(MenuItem mi){
        Intent launch = new Intent(this, porave.class);
        startActivity(launch);
    }

    public void launchListas(MenuItem mi){
        Intent launch = new Intent(this, listasoff.class);
        startActivity(launch);
    }

    public void launchListasVs(MenuItem mi){
        Intent launch = new Intent(this, listasversus.class);
        startActivity(launch);
    }

    /**
     * Left empty because this screen is the one that launchpreli opens from the other screens.
     */
    public void launchpreli(MenuItem mi){

    }

    public void launchForest(MenuItem mi){
        Intent launch = new Intent(this, forasteiro.class);
        startActivity(launch);
    }





    /**
     * Maps the month name to its sheet with a case-sensitive string switch, accents included, as
     * in "Março". A name that matches no case leaves url as the empty string.
     */
    public void prelimina (String item){
        String url = "";

        switch (item){
            case "Janeiro":
                url = "https://spreadsheets.google.com/tq?key=1ZAOHIinVGxKMKaXAxJ1qJy-OZO4BNKWOnCtQw0yI9Lo";
                break;
            case "Fevereiro":
                url = "https://spreadsheets.google.com/tq?key=1d18bhbWnOOOwZJwJIonmkO1QEQELruToEm6uQTQJEYg";
                break;
            case "Março":
                url = "https://spreadsheets.google.com/tq?key=1QiOKa6HFb8v9g1WaoL4QgW4U_dVtZf92dHTirpc2g1s";
                break;
            case "Abril":
                url = "https://spreadsheets.google.com/tq?key=1iusXmJcp4S0EY5zHypCYrqQaEh5bgK3YnPCIhfu806o";
                break;
            case "Maio":
                url = "https://spreadsheets.google.com/tq?key=1lgse7p_i4too1syFxz77CdX88krbHwgQT88wHy0ARks";
                break;
            case "Junho":
                url = "https://spreadsheets.google.com/tq?key=1ixBPnf0bgYCsldixNgDovr2rJMN8xZLFlK9c_Azgjhs";
                break;
            case "Julho":
                url = "https://spreadsheets.google.com/tq?key=1CPM6V9BTEhRNxYt8xs17lsjv5l-Dx6oWoRYLygJay0I";
                break;
            case "Agosto":
                url = "https://spreadsheets.google.com/tq?key=1JJtlZXLjsW5ZSsUnpqPQ010nL3c2vrXm_WHgxpnQhDs";
                break;
            case "Setembro":
                url = "https://spreadsheets.google.com/tq?key=1EmcIRxckfX5JNiA_U3mRpEpaigBiy6WwmjwzSp_tq6A";
                break;
            case "Outubro":
                url = "https://spreadsheets.google.com/tq?key=1vi5bKIvcBYRHCDBgwKASDYfCUXns0O9jiQniiryKQdY";
                break;
            case "Novembro":
                url = "https://spreadsheets.google.com/tq?key=1-Z2Ab9dg-YIT9MkaFbd85WdGk1slEgW9e6RsmzcwldQ";
                break;
            case "Dezembro":
                url = "https://spreadsheets.google.com/tq?key=138IGEX-XCYDZWDQElFj5RDcS8xfSulPbD1ixjiC8Uy8";
                break;
        }


        // Faz acesso ao gerenciador de conectividades do aparelho
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cria um objeto NetworkInfo e obtém informações sobre a conexão de dados
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Se há conexão com a internet
        if (networkInfo != null && networkInfo.isConnected()) {

            // The list and header are shown before the data arrives, and the bar stays visible
            // until the callback hides it.
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

            try {
                DownloadWebpageTask downloadWebpageTask = new DownloadWebpageTask(
                        new AsyncResult() {
                            @Override
                            public void onResult(JSONObject object) {

                                // Hidden before parsing, so the bar also goes away when
                                // processJson fails.
                                progressBar.setVisibility(View.GONE);

                                processJson(object);



                            }
                        }
                );
                downloadWebpageTask.execute(url);


            } catch (StringIndexOutOfBoundsException e) {
                Toast.makeText(this, "Net lenta!" + "\n" + "Tente novamente mais tarde!!", Toast.LENGTH_LONG).show();


            }


        } else {
            Toast.makeText(this, "Sem conexão!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Each row's "c" cells hold the team name (cell 0) and its wins (cell 1). teams is cleared
     * first, so switching months replaces the list rather than extending it.
     */
    private void processJson(JSONObject jsonObject) {

        if(teams.size()>0){

            teams.clear();
        }
        try{
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // i counts rows and is incremented before the Team is built. So row order in the sheet
            // decides the index passed as the first argument, separately from the wins read
            // from cell 1.
            int i = 0;
            while (i<jsonArray.length()){
                JSONArray obj = jsonArray.getJSONObject(i).getJSONArray("c");
                // the ranking position starts at 1
                i++;
                String name = obj.getJSONObject(0).getString("v");
                // getInt accepts a numeric value or numeric text in cell 1, such as 5 or "5", and
                // throws JSONException otherwise.
                int wins = obj.getJSONObject(1).getInt("v");
                // With "Março" selected, the label reads "no total até Março"; every Team from one
                // fetch gets the same label.
                String draws = "no total até " + item;


                // For the third row, this passes position 3 together with that row's name, wins
                // and the shared month label.
                Team team = new Team(i, name, wins, draws, 2);
                teams.add(team);


                lista1.add(name);

            }




            // A fresh adapter over the refilled teams list replaces the one for the previous
            // month.
            TeamsAdapter teamsAdapter = new TeamsAdapter(this, R.layout.team,teams);
            listView.setAdapter(teamsAdapter);


        } catch (JSONException e) {
            // Reached when rows, c, a cell or v is missing, or when the wins cell is not numeric.
            // Teams added before the failure stay in the list, but no new adapter is set.
            e.printStackTrace();
            Toast.makeText(this, "Net lenta!" + "\n" + "Tente novamente mais tarde!!", Toast.LENGTH_LONG).show();



        }

    }

    /**
     * This starts Bano and finishes this screen, since Bano finishes itself when it is left.
     */
    @Override
    public void onBackPressed(){
        Intent intent2 = new Intent(this, Bano.class);
        startActivity(intent2);
        finish();
    }

}
