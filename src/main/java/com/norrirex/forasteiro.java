/*
 * Lets the user pick a participant from autocomplete suggestions fetched from the server. On a
 * worker thread it then downloads that participant's species table and a regional species table,
 * and keeps the species found in both. For each kept species it scans the participant's media
 * pages for one whose flattened text matches a pattern, and counts the species into creisso. That
 * count places the user in a ranking that processJson builds from spreadsheet JSON, and alerta
 * shows the results on the UI thread in two lists that a switch toggles. The clear button resets
 * the shared lists and widgets so another participant can be filtered.
 */
package com.norrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class forasteiro extends Activity {
	/**
	 * lv1 shows the ranking built from teams and lv2 the counted species; the switch shows one and
	 * hides the other.
	 */
	private ListView lv1,lv2;
	private AutoCompleteTextView actv;
	/**
	 * A selected index gives both the displayed name (quemuser) and the participant id (valoruser)
	 * used to build the species URL.
	 */
	SuggestionAdapterpUser adapterpUser;
	String quemuser;
	String valoruser;
	private Switch suitche;
	ArrayList<Team> teams = new ArrayList<Team>();
	/**
	 * Filled by the worker: creisso holds counted species names, creissodosul the common names of
	 * the regional table, and pontuacao the spreadsheet scores in row order. All three are null
	 * until htmlfiltrado first runs.
	 */
	ArrayList pontuacao,creisso,creissodosul;
	/**
	 * Set to null at the start of each run and again on any uncaught failure, so a non-null value
	 * after the worker means the spreadsheet parsed and the scan finished.
	 */
	JSONObject table;
	/**
	 * Media ids of the species being checked; sp_id returns a new list for each species.
	 */
	private List ids_atratar = new ArrayList();
	private Button bt;
	private Button blimpa;
	private TextView tv;
	/**
	 * Worker of the latest run; Cancelar interrupts it, and the scan loop checks the interrupt
	 * flag before each species.
	 */
	Thread analise;
	AlertDialog alert;
	/**
	 * Read by the worker and written from the UI thread, hence volatile; htmlfiltrado and the
	 * clear button set it true, and the worker sets it false when it ends.
	 */
	volatile Boolean continuar;
	/**
	 * Themed context used for the progress dialog and the result alert.
	 */
	public ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_Baita);
	/**
	 * The run and clear buttons start disabled; picking a suggestion locks the search field and
	 * enables clearing, and running is enabled only when the chosen suggestion has an id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forast);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tv = findViewById(R.id.textView15);
        lv1 = findViewById(R.id.listView);
		lv2 = findViewById(R.id.listView2);
        actv = findViewById(R.id.usua);
		suitche = findViewById(R.id.switch1);
		bt = findViewById(R.id.button);
		blimpa = findViewById(R.id.button2);
		blimpa.setEnabled(false);
		bt.setEnabled(false);
		continuar = true;
		adapterpUser = new SuggestionAdapterpUser(this , "SuggestionAdapterpUser");
		actv.setAdapter(adapterpUser);
		actv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's parallel lists share indexes, so the same position yields the name
                // here and the id below.
                quemuser = adapterpUser.getItem(i);
                valoruser = adapterpUser.pegarid(i);
                System.out.println("KKK "+quemuser+" "+valoruser);
                // The field stays locked until the clear button re-enables it, so the chosen
                // participant cannot change after selection.
                actv.setEnabled(false);
				blimpa.setBackgroundColor(Color.RED);
				blimpa.setEnabled(true);
				if(valoruser != null)
					bt.setEnabled(true);
            }
        });
		blimpa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// the lists only exist after the first filtering
				if (creisso != null) {
					creisso.clear();
					creissodosul.clear();
					pontuacao.clear();
				}
				teams.clear();
				lv1.setVisibility(View.GONE);
				lv2.setVisibility(View.GONE);
				lv1.setAdapter(null);
				lv2.setAdapter(null);
				actv.clearListSelection();
				actv.setEnabled(true);
				actv.setText(null);
				blimpa.setBackgroundColor(Color.GRAY);
				bt.setEnabled(false);
				// Resetting continuar and disabling the switch return the screen to its
				// pre-selection state; the switch is enabled again only when a new run starts.
				continuar=true;
				suitche.setChecked(false);
				suitche.setEnabled(false);
			}
		});
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The id goes into the u parameter. htmlfiltrado later cuts "t=u&u=<id>" out of
				// this URL between "php?" and "&o", so o must stay right after u.
				htmlfiltrado("https://www.wikiaves.com.br/especies.php?t=u&u="+valoruser+"&o=5&ef=");
				suitche.setEnabled(true);
			}
		});
		suitche.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) {
					lv1.setVisibility(View.GONE);
					lv2.setVisibility(View.VISIBLE);
				} else {
					lv1.setVisibility(View.VISIBLE);
					lv2.setVisibility(View.GONE);
				}
			}
		});


	}
	/**
	 * Starts one filtering run: it resets the shared lists, builds a cancellable progress dialog,
	 * launches the worker that downloads, filters and ranks, and then shows the dialog. The result
	 * arrives later through alerta on the UI thread.
	 */
	public String htmlfiltrado(final String urlparticipante) {
		// The lists are recreated for each filtering, and table is read again. The clear button
		// relies on the lists being non-null after the first one.
		creisso = new ArrayList();
		creissodosul = new ArrayList();
		pontuacao= new ArrayList();
		teams = new ArrayList<Team>();
		table = null;
		continuar = true;
		// The worker sets the maximum once the participant's species count is known, and lowers it
		// for each species outside the regional table.
		final ProgressDialog progressBarDialog = new ProgressDialog(ctw);
		progressBarDialog.setIcon(R.drawable.ic_launcher);
		progressBarDialog.setTitle("Filtrando...");
		progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBarDialog.setCanceledOnTouchOutside(false);
		progressBarDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Cancelling leaves this screen: the worker is interrupted, Bano is started, and
		// finishAffinity closes this activity together with those below it that share its
		// affinity.
		progressBarDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				analise.interrupt();
				progressBarDialog.cancel();
				Intent intent = new Intent(forasteiro.this, Bano.class);
				startActivity(intent);
				finishAffinity();
			}
		});
		progressBarDialog.setProgress(0);
		analise = new Thread(new Runnable() {
			public void run() {
				// The body runs at most once per thread, because continuar is cleared at the end.
				while(continuar) {
							try {
								// Permits network and disk access for the calling thread, which is
								// this worker.
								StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
								StrictMode.setThreadPolicy(policy);
								// In Jsoup a timeout of 0 means no time limit. The participant
								// page is fetched first, then the regional table with no body size
								// limit, then the spreadsheet reply, which ignoreContentType lets
								// Jsoup accept although it is not HTML.
								Document des = Jsoup.connect(urlparticipante).timeout(0).get();
								Document docsppreforst = Jsoup.connect("https://www.wikiaves.com.br/especies.php?t=e&e=20&o=3&ef=").timeout(0).maxBodySize(0).get();
								Document jsonp = Jsoup.connect("https://spreadsheets.google.com/tq?key=SPREADSHEET_KEY").ignoreContentType(true).timeout(0).get();
								// Keeps the text from the second "{" up to, but not including, the
								// last "}". For a reply such as f({"s":1,"table":{"rows":[]}});
								// this yields {"rows":[]}.
								String jsonf = jsonp.html().substring(jsonp.html().indexOf("{", jsonp.html().indexOf("{") + 1), jsonp.html().lastIndexOf("}"));
								try {
									table = new JSONObject(jsonf);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Each script under the table holds species entries for
								// constroiSp; the loop starts at 1, so the first script element is
								// not read.
								Elements dpartes = docsppreforst.select(".wa-table-sp > script");
								StringBuilder tres = new StringBuilder();
								for (int i = 1; i < dpartes.size(); i++) {
									String doc = dpartes.get(i).html();
									String filtrolsp = constroiSp(doc, "t=e&e=20");
									tres.append(filtrolsp);
								}
								// The rebuilt rows are parsed only so that column 2, the
								// common-name cell of each five-cell row, can be selected. The
								// one-cell rows that constroiSp adds for wiki names have no third
								// cell and drop out.
								Document docpre = Jsoup.parse("<table class=\"wa-table-sp\"<thead>\n" +
										"</thead><tbody>" + tres + "</tbody></table></html>");
								Elements elementspre = docpre.select(".wa-table-sp").select(":not(thead) tr > td:eq(2)");
								int size = elementspre.size();
								for (int i = 0; i < size; i++) {
									Elements eletres = elementspre.get(i).select("td:eq(2)");
									creissodosul.add(eletres.get(0).text());
								}
								// For a URL ending "especies.php?t=u&u=42&o=5&ef=" this gives
								// "t=u&u=42", which constroiSp writes into each media link.
								String idparticipante = urlparticipante.substring(urlparticipante.indexOf("php?") + 4, urlparticipante.indexOf("&o"));

								Elements docs = des.select(".wa-table-sp > script");
								StringBuilder dois = new StringBuilder();
								for (int i = 1; i < docs.size(); i++) {
									String doc = docs.get(i).html();
									String filtrolespes = constroiSp(doc, idparticipante);
									dois.append(filtrolespes);
								}
								// Column 2 gives each species' common name and column 4 its
								// photo-count cell; both come from the same rows, so index i
								// refers to one species in each.
								Document doc2 = Jsoup.parseBodyFragment("<table class=\"wa-table-sp\"><thead></thead><tbody>" + dois + "</tbody></table>");
								Elements elements2 = doc2.select(".wa-table-sp");
								Elements elementsus = elements2.select(":not(thead) tr > td:eq(2)");
								Elements elementspuxa = elements2.select(":not(thead) tr > td:eq(4)");
								// The maximum starts at the species count plus one; each species
								// outside the regional list lowers it by one, and each one inside
								// raises progress by one.
								progressBarDialog.setMax(elementspuxa.size() + 1);
								for (int i = 0; i <= (elementspuxa.size() - 1); i++) {
									// Cancelar interrupts this thread: stop before the next species.
									if (Thread.currentThread().isInterrupted()) return;

									Elements eleus = elementsus.get(i).select("td:eq(2)");
									// Species are matched by their displayed common name against
									// the regional table, so only species present in both tables
									// are checked further.
									if (!creissodosul.contains(eleus.get(0).text())) {
										progressBarDialog.setMax(progressBarDialog.getMax() - 1);
									} else {
										String linkparticipante = "";
										String straperas = "";
										try {
											// When the photo count is 0 the cell holds plain text
											// with no link. get(0) then throws, and
											// linkparticipante stays empty, which sends the
											// species to the branch that only logs it.
											linkparticipante = elementspuxa.get(i).select("a").get(0).attr("href");
											// Dropping 14 characters removes "midias.php?tm=", so
											// "midias.php?tm=f&t=u&u=42&s=7" leaves
											// "f&t=u&u=42&s=7", which is appended after "tm=u" in
											// the JSON request.
											straperas = linkparticipante.substring(14);
										} catch (IndexOutOfBoundsException e) {
											e.printStackTrace();
										}
										if (!linkparticipante.equals("") && straperas.length() >= 3) {
											StringBuilder twoHtml3 = new StringBuilder();
											// Pages 1 to 3 of the media listing are joined into
											// one string before ids are extracted, so only those
											// pages are examined for a species.
											for (int a = 1; a <= (3); a = a + 1) {
												String jsonPage = Jsoup.connect("https://www.wikiaves.com.br/getRegistrosJSON.php?tm=u" + straperas + "&o=&p="
														+ a).ignoreContentType(true).timeout(0).get().html();
												twoHtml3.append(jsonPage);
											}

											ids_atratar = sp_id(twoHtml3.toString(), 0);
											// Media are checked in listing order; the first one
											// that is not a sound and whose text matches the
											// pattern counts the species, and break skips the
											// rest.
											for (int idcru = 0; idcru < ids_atratar.size(); idcru++) {
												Document docoo = Jsoup.connect("https://www.wikiaves.com.br/_midia_detalhes.php?m=" + ids_atratar.get(idcru)).timeout(0).get();
												String fromHtml = Html.fromHtml(docoo.html()).toString();
												// Line breaks are removed because "." in the pattern
												// does not match them, and the pattern's parts could
												// otherwise fall on separate lines.
												fromHtml = fromHtml.replace("\n", "");
												fromHtml = fromHtml.replace("\r", "");
												if (fromHtml.contains("Tipo de Som")) {
													System.out.println("KKK Era um som!!!");
												} else {
													// Looks for "RS" followed later by "/2018" and then
													// "/2018" again in the flattened page text.
													if (Pattern.compile("RS.*/2018.*/2018").matcher(fromHtml).find()) {
														creisso.add(eleus.get(0).text());
														break;
													}
												}
											}
										} else {
											System.out.println("KKK SEM SOM #" + i + eleus.get(0).text());
										}
										progressBarDialog.incrementProgressBy(1);
									}
								}
								// Nothing is shown once Cancelar has interrupted this thread.
								if (Thread.currentThread().isInterrupted()) return;
								// A US-locale Collator orders names by locale rules rather than
								// raw character codes, which gives the order shown in lv2.
								Collections.sort(creisso, Collator.getInstance(Locale.US));

							} catch (Exception e) {
								// Any uncaught failure in the downloads or parsing nulls table, so
								// the UI step shows the "Sem conexão!" toast instead of the alert.
								e.printStackTrace();
								table = null;
							}

						// processJson runs here on the worker thread and fills teams before alerta
						// hands it to an adapter. A failed run leaves table null.
						progressBarDialog.dismiss();
						if (table != null) processJson(table);
						continuar = false;
					}
				// Showing results must happen on the UI thread. A failed run, or any failure here, is
				// reported as no connection.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
							System.out.println("KKK "+creisso.size());
						// creisso.size() is both the count shown in the alert and the value that
						// placed the user in the ranking.
						if (table != null) alerta(quemuser,creisso.size());
						else Toast.makeText(forasteiro.this, "Sem conexão!", Toast.LENGTH_LONG).show();
						}catch (Exception e){
							Toast.makeText(forasteiro.this, "Sem conexão!", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
		analise.start();
		progressBarDialog.show();
		return ""+creisso.size();
	}
	/**
	 * Shows the completion message and fills both lists: lv2 gets the sorted counted species and
	 * lv1 the ranking rows in teams. It touches views, so the worker calls it through
	 * runOnUiThread.
	 */
	public void alerta(String cara,Integer contte){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		builder.setMessage(cara+" teria "+contte+" lifers no Baita Ano 2018.\n\nUtilize o interruptor abaixo da" +
				" barra de procura para ver o Ranking ou a lista de aves registradas por "+cara+" este ano no RS.")
				.setCancelable(true).setTitle("** Filtro concluído! **")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();

					}
				});
		// Only the ranking list is made visible here; the switch swaps it for the species list.
		lv1.setVisibility(View.VISIBLE);
		alert = builder.create();
		alert.show();
		ArrayAdapter adaptero = new ArrayAdapter(this, R.layout.ave, R.id.textoave, creisso);
		lv2.setAdapter(adaptero);
		TeamsAdapter adaptert = new TeamsAdapter(this, R.layout.team, teams);
		lv1.setAdapter(adaptert);
	}
	/**
	 * Back opens Bano instead of the default behavior, and this activity is not finished here.
	 */
	public void onBackPressed() {
		Intent intent = new Intent(this,Bano.class);
		startActivity(intent);
	}

	@Override

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainpagemenu, menu);
		return true;
	}
	/**
	 * Each launcher opens one other screen of the app; the MenuItem argument is not read.
	 */
	public void launchAves(MenuItem mi){
		Intent intent = new Intent(this,porave.class);
		startActivity(intent);

	}
	public void launchListas(MenuItem mi){
		Intent intent = new Intent(this,listasoff.class);
		startActivity(intent);

	}
	public void launchListasVs(MenuItem mi){
		Intent intent = new Intent(this,listasversus.class);
		startActivity(intent);

	}
	public void launchpreli(MenuItem mi){
		Intent intent = new Intent(this,preliminares.class);
		startActivity(intent);

	}
	public void launchForest(MenuItem mi){

	}
	/**
	 * Reads the spreadsheet rows twice. The first pass collects column 1 of each row as an int
	 * score into pontuacao. The second builds one Team per row from column 0 name, column 1 score
	 * and column 2 place, with the row at meulugar replaced by the user's own entry. A
	 * JSONException stops the build and leaves teams as far as it got.
	 */
	private void processJson(JSONObject jsonFinal) {
		try {
			JSONArray rows = jsonFinal.getJSONArray("rows");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject itemObj = rows.getJSONObject(i);
				JSONArray cols = itemObj.getJSONArray("c");
				JSONObject colObj = cols.getJSONObject(1);
				int certo = colObj.getInt("v");
				pontuacao.add(certo);
			}
			// last ranking position whose score is still not below the user's count
			int meulugar=50;
			// Starting at index 1, meulugar advances while the user's count is at most the score
			// there. With scores 80, 60, 40 and a count of 50 it stops at 1, so the second row
			// becomes the user's. If the count beats the score at index 1, meulugar stays 50, and
			// the user appears only when there are more than 50 rows.
			for(int i = 1;i<pontuacao.size() && creisso.size()<=(int)pontuacao.get(i);i++){
				meulugar=i;
			}
			for(int i = 0;i<rows.length();i++){
				JSONObject itemObj = rows.getJSONObject(i);
				JSONArray cols = itemObj.getJSONArray("c");
				JSONObject colObj = cols.getJSONObject(0);
				String name = colObj.getString("v");
				colObj = cols.getJSONObject(1);
				int pontos = colObj.getInt("v");
				colObj = cols.getJSONObject(2);
				String local = colObj.getString("v");
				if(meulugar==i) {
					// The user's entry keeps this row's rank, i + 1, but replaces its name and
					// score.
					Team meutime = new Team(i + 1, quemuser, creisso.size(), "Agora",0);
					teams.add(meutime);
				}
				else {
					Team relative = new Team(i + 1, name, pontos, local,2);
					teams.add(relative);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Collects every id that comes before a "tipo" key in the joined JSON text. Each pass takes
	 * the text from 5 characters after the first "id" key (skipping the quoted key and its colon)
	 * up to one character before the first "tipo", so "id":123,"tipo" yields 123. The first two
	 * "id" keys and the first "tipo" are then deleted so the next pass finds the next entry, and
	 * the loop ends when no "tipo" is left.
	 */
	public List sp_id(String htmlinho, Integer a) {
		List id_sp = new ArrayList();
		String toFilter = htmlinho;
		while (toFilter.contains("\"tipo\"")) {
			id_sp.add(toFilter.substring((toFilter.indexOf("\"id\"") + 5), toFilter.indexOf("\"tipo\"") - 1));
			toFilter = toFilter.replaceFirst("\\\"id\\\"", "");
			toFilter = toFilter.replaceFirst("\\\"id\\\"", "");
			toFilter = toFilter.replaceFirst("\\\"tipo\\\"", "");
		}
		return id_sp;
	}
	/**
	 * Parses one lsp(...) call. All spaces, "lsp(" and ");" are removed and the rest is split on
	 * commas. Fields 0 to 4 lose their first and last character, the quotes, while fields 5 and 6
	 * come back as they are, and any other index returns "". Example: lsp('7', '', 'Sci', 'Nome',
	 * 'link', 3, 0); with i 3 gives Nome.
	 */
	public String separaLSP(String soup, Integer i) {
		String nsp = "";
		String parce = soup.replaceAll(" ", "");
		parce = parce.replaceAll("lsp\\(", "");
		parce = parce.replaceAll("\\);", "");
		List<String> parces = Arrays.asList(parce.split(","));
		if (i == 0) {
			nsp = parces.get(0).substring(1, parces.get(0).length() - 1);
		} else if (i == 1) {
			nsp = parces.get(1).substring(1, parces.get(1).length() - 1);
		} else if (i == 2) {
			nsp = parces.get(2).substring(1, parces.get(2).length() - 1);
		} else if (i == 3) {
			nsp = parces.get(3).substring(1, parces.get(3).length() - 1);
		} else if (i == 4) {
			nsp = parces.get(4).substring(1, parces.get(4).length() - 1);
		} else if (i == 5) {
			nsp = parces.get(5);
		} else if (i == 6) {
			nsp = parces.get(6);
		}
		return nsp;
	}
	/**
	 * Rebuilds table rows from species script text, one lsp call per tab-separated piece, with
	 * fields 5 and 6 parsed as the photo and sound counts. Each species gets a five-cell row: wiki
	 * link, scientific name, common name, sound count and photo count, the last two as links
	 * carrying idparticipante when above 0. A non-empty wiki name also adds a one-cell row before
	 * it, and a count that is not a number makes parseInt throw.
	 */
	public String constroiSp(String xsp, String idparticipante) {
		String[] sps = xsp.split("\t");
		StringBuilder soup = new StringBuilder();
		for (int i = 0; i < sps.length; i++) {
			String id = separaLSP(sps[i], 0);
			String nwiki = separaLSP(sps[i], 1);
			String cientifico = separaLSP(sps[i], 2);
			String snome = separaLSP(sps[i], 3);
			String slinkespecie = separaLSP(sps[i], 4);
			int qntfotos = Integer.parseInt(separaLSP(sps[i], 5));
			int qntsons = Integer.parseInt(separaLSP(sps[i], 6));
			String mostrasons = "" + qntsons;
			String mostrafotos = "" + qntfotos;
			if (qntsons > 0) {
				mostrasons = "<A target='_blank' class=\"font-blue\" href='midias.php?tm=s&" + idparticipante + "&s=" + id + "'>" + qntsons + "</A>";
			}
			if (qntfotos > 0) {
				mostrafotos = "<a target='_blank' class=\"font-blue\" href='midias.php?tm=f&" + idparticipante + "&s=" + id + "'>" + qntfotos + "</a>";
			}
			String mostra = "&nbsp;";
			if (!nwiki.equals("")) {
				mostra = "<a class=\"font-red\" href=\"/wiki/" + nwiki.toLowerCase() + "\">" + nwiki + "</a>";
				soup.append("<TR class='d-block d-sm-none'><TD colspan=5>" + mostra + "</TD></TR>");
			}
			soup.append("<TR>");
			soup.append("<TD class='d-none d-sm-table-cell'>" + mostra + "</TD>");
			soup.append("<TD><a href=\"/wiki/" + slinkespecie + "\" class=\"font-blue-soft\"><span class='d-block d-sm-none font-green-dark'>" + snome + "<br></span><i>" + cientifico + "</i></a></TD>");
			soup.append("<TD class='d-none d-sm-table-cell'><a class=\"font-green-dark\" href=\"/wiki/" + slinkespecie + "\">" + snome + "</a></TD>");
			soup.append("<TD align=center class=\"font-grey\">" + mostrasons + "</TD>");
			soup.append("<TD align=center class=\"font-grey\">" + mostrafotos + "</TD>");
			soup.append("</TR>");
		}
		return soup.toString();
	}

	/**
	 * Fetches participant suggestions for a typed term. Spaces become %20, only the first line of
	 * the response is parsed as a JSON array, and each object's id, nome, cid and uf fill one
	 * SuggestGetSetpUser. Any exception is printed and the list gathered so far is returned,
	 * possibly empty. The network read runs on the calling thread, here the filter's background
	 * thread.
	 */
	public class JsonParseUser {
		public List<SuggestGetSetpUser> getParseJsonWCF(String fUser) {
			List<SuggestGetSetpUser> arrayOfSuggestionspUser = new ArrayList<SuggestGetSetpUser>();
			try {
				fUser = fUser.replace(" ","%20");
				URL urlInstance = new URL(" \thttps://www.wikiaves.com.br/getUsuariosJSON.php?term="+fUser);
				URLConnection urlConnection = urlInstance.openConnection();
				BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line2 = reader.readLine();
				JSONArray jsonArray = new JSONArray(line2);

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					arrayOfSuggestionspUser.add(new SuggestGetSetpUser(
							jsonObject.getString("id"),
							jsonObject.getString("nome"),
							jsonObject.getString("cid"),
							jsonObject.getString("uf") ));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrayOfSuggestionspUser;
		}
	}

	/**
	 * Autocomplete adapter backed by three parallel lists (name, id and cid/uf text) that share
	 * indexes. getCount, getItem and getView read them instead of the base adapter's own storage,
	 * and only publishResults refills them.
	 */
	public class SuggestionAdapterpUser extends ArrayAdapter<String> {


		protected static final String TAG = "SuggestionAdapterpUser";
		private List<String> suggestions = new ArrayList<String>();
		private List<String> suggestionsid = new ArrayList<String>();
		private List<String> suggestionslocal = new ArrayList<>();



		public SuggestionAdapterpUser(Activity context, String nameFilter) {
			super(context, android.R.layout.two_line_list_item);
		}

		@Override
		public int getCount() {
			return suggestions.size();
		}


		@Override
		public String getItem(int index) {
			return suggestions.get(index);

		}
		public String pegarid(int index) {
			return suggestionsid.get(index);
		}
		public String pegarLocaldoUser(int index) {
			return suggestionslocal.get(index);
		}
		/**
		 * Shows the name on the first line and the cid/uf text on the second, reusing convertView
		 * when one is given.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.two_line_list_item, parent, false);
			}

			TextView textView = view.findViewById(android.R.id.text1);
			TextView textView2 = view.findViewById(android.R.id.text2);


			String  mostra = getItem(position);
			String  mostrauf = pegarLocaldoUser(position);

			textView.setText(mostra);
			textView2.setText(mostrauf);

			return view;
		}

		@Override
		public Filter getFilter() {
			Filter apfilter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults filterResults = new FilterResults();
					JsonParseUser apijson = new JsonParseUser(); //cria instancia do parsing
					// This runs on a background thread, so the lists that the dropdown reads are
					// refilled in publishResults, on the UI thread. A null constraint leaves the
					// previous suggestions untouched and returns an empty result.
					if (constraint != null) {
						List<SuggestGetSetpUser> apiresult = apijson.getParseJsonWCF(constraint.toString());
						filterResults.values = apiresult; //envia a lista parseada
						filterResults.count = apiresult.size();//escreve quantlinhas
					}
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// All three lists are replaced together so their indexes stay aligned for
					// pegarid and pegarLocaldoUser.
					if (results != null && results.values != null) {
						List<SuggestGetSetpUser> apiresult = (List<SuggestGetSetpUser>) results.values;
						suggestions.clear(); //limpa os valores juntados
						suggestionsid.clear();
						suggestionslocal.clear();

						for (int i = 0; i < apiresult.size(); i++) {
							suggestions.add(apiresult.get(i).getLabel()); //add a lista suggestion o nome parseado
							suggestionslocal.add(apiresult.get(i).getCid()+"/"+apiresult.get(i).getuf()); //add a lista suggestion a cidade parseada
							suggestionsid.add(apiresult.get(i).getId()); //add a lista suggestion o id parseado
						}
					}
					// Invalidating tells the dropdown there is nothing to show, as after a null
					// constraint or an empty or failed lookup.
					if (results != null && results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}
			};
			return apfilter;
		}
	}

	/**
	 * Holder for one suggestion; the constructor takes id, label, cid and uf in that order, and
	 * JsonParseUser passes the JSON nome as the label.
	 */
	public class SuggestGetSetpUser {
		String cid;
		String id;
		String label;
		String uf;


		public SuggestGetSetpUser(String id, String label, String cid, String uf) {
			setId(id);
			setLabel(label);
			setuf(uf);
			setcid(cid);
		}

		public String getId(){
			return id;
		}
		public String getuf(){
			return uf;
		}
		public String getCid(){
			return cid;
		}
		public String getLabel(){
			return label;
		}

		public void setId(String id){
			this.id = id;
		}
		public void setuf(String uf){
			this.uf = uf;
		}
		public void setcid(String cid){
			this.cid = cid;
		}
		public void setLabel(String label){
			this.label = label;
		}

	}

}
