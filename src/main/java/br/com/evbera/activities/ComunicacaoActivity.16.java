package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class ComunicacaoActivity extends FragmentActivity {

	private NegocioPedido negocioPedido;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	private Parametro parametro;
	GPSTracker gps;
	private String usaGPS;
	private Motivoatendimento m;

	private String banco;

	private ProgressDialog dialog;

	StringBuilder retorno;
	AlertDialog dialogCapatacaoPedido;
	private Boolean isNovaVersaoSinc;
	private String novaVersaoSinc;
	private DialogSincronizacaoCompleta dialogSinc;

    private boolean bok = false;
    PackageInfo inf = null;

	/**
	 * @description ATUALIZA AS TABELAS DE NFCE (NFSAID E MOVIMENTACAO) A PARTIR DOS ARQUIVOS TXT
	 */
	private void atualizarNFCE() {
		
		negocioCliente.deletarNFsaidMov("NfsaidNfceDB");
		negocioCliente.deletarNFsaidMov("MovimentacaoNfceDB");

		NfsaidNFCE nfsaid;
		MovimentacaoNFCE mov;
		String[] campos;
		File fileNFsaid; 
		File fileMovimentacao;
		if(banco != null && !banco.equals(""))
		{
			fileNFsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/NfsaidNfceDB.txt");
			fileMovimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/MovimentacaoNfceDB.txt");
		}
		else
		{
			fileNFsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/NfsaidNfceDB.txt");
			fileMovimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/MovimentacaoNfceDB.txt");
		}
		if (fileNFsaid != null && fileNFsaid.exists()) {
			BufferedReader innfsaid;
			try {
				innfsaid = new BufferedReader(new FileReader(fileNFsaid));
				while (innfsaid.ready()) {
					campos = innfsaid.readLine().split(";");
					nfsaid = new NfsaidNFCE();
					nfsaid.setNumvenda(Long.valueOf(campos[0] == null ? "0" : campos[0]));
					nfsaid.setNumnota(Long.valueOf(campos[1] == null ? "0" : campos[1]));
					nfsaid.setEspecie(campos[2]);
					nfsaid.setDtemissao(campos[3]);
					nfsaid.setCodcli(Long.valueOf(campos[4] == null ? "0" : campos[4]));
					nfsaid.setTipo(campos[5]);
					nfsaid.setNumcx(campos[6]);
					nfsaid.setCodcob(campos[7]);
					nfsaid.setVltotal(Double.valueOf(campos[8] == null ? "0" : campos[8]));
					nfsaid.setCodplpag(Long.valueOf(campos[9] == null ? "0" : campos[9]));
					nfsaid.setDescpgto(campos[10]);
					nfsaid.setCliente(campos[11]);
					nfsaid.setNumcupom(Long.valueOf(campos[12] == null ? "0" : campos[12]));
					nfsaid.setNumped(Long.valueOf(campos[13] == null ? "0" : campos[13]));
					nfsaid.setNfe(campos[14]);
					nfsaid.setCodfilial(campos[15]);
					nfsaid.setImpresso(campos[16]);
					
					negocioCliente.persistirNFCE(nfsaid);
				}
				innfsaid.close();
				try {
					fileNFsaid.delete();
				} catch (Exception e) {
				}
			} catch (IOException ioe) {
			}
		}
		if (fileMovimentacao != null && fileMovimentacao.exists()) {
			BufferedReader inimov;
			try {
				inimov = new BufferedReader(new FileReader(fileMovimentacao));
				while (inimov.ready()) {
					campos = inimov.readLine().split(";");
					
					mov = new MovimentacaoNFCE();
					mov.setNumvenda(Long.valueOf(campos[0] == null ? "0" : campos[0]));
					mov.setCodprod(Long.valueOf(campos[1] == null ? "0" : campos[1]));
					mov.setEmbalagem(campos[2]);
					mov.setUnidade(campos[3]);
					mov.setDescricao(campos[4]);
					mov.setQtcont(Double.valueOf(campos[5] == null ? "0" : campos[5]));
					mov.setPvenda(Double.valueOf(campos[6] == null ? "0" : campos[6]));
					mov.setSubtot(Double.valueOf(campos[7] == null ? "0" : campos[7]));
					mov.setSeq(Integer.valueOf(campos[8] == null ? "0" : campos[8]));
					mov.setNumnota(Long.valueOf(campos[9] == null ? "0" : campos[9]));
					
					negocioCliente.persistirMovimentacao(mov);

				}
				inimov.close();
				try {
					fileMovimentacao.delete();
				} catch (Exception e) {
				}
			} catch (IOException ioe) {
			}
		}
	}
	
	/**
	 * @description ABRE O INSTALADOR DO MODULO CEFASFV
	 */
	private void instalarFV() {
		File apkFile = new File(Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk");

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		startActivityForResult(intent, 99);
		
		Toast.makeText(this, "Instalando CEFASFV", Toast.LENGTH_LONG).show();
		
		if (Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 0) {
			Intent itSettings = new Intent();
			itSettings.setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS);
			Toast.makeText(getApplicationContext(), "Ative a op\u00e7\u00e3o: Fontes Desconhecidas e pressione voltar!", 1).show();
			startActivity(itSettings);
		}
		
	}
	
	/**
	 * @description VALIDA SE EXISTE NOVA VERSAO EM SERVIDOR
	 */
	private void validarVersaoFV() throws IOException
	{
		File f;
		if(banco != null && !banco.equals(""))
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/InformacoesVersaoDB.txt");
		else	
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");

		String versaofv;
		String versaocliente;
		if (f.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(f));
			String[] campos = null;
			String str;
			while (in.ready()) {
				str = in.readLine();
				if(str != null && !str.equals(""))
					campos = str.split(";");
			}
			
			versaofv = campos == null ? "" : campos[0];
			if(campos != null && campos.length > 1)
				versaofv = campos.length > 1 ? campos[1] : "";
			else
				versaofv = "";
			
			if (versaofv != null && !versaofv.equals("null") && !versaofv.equals("")) {
				versaocliente = inf.versionName;
				int versaooficial = Integer.valueOf(versaofv.replace(".", ""));
				int versaocli = Integer.valueOf(versaocliente.replace(".", ""));
				if (versaooficial > versaocli) {
					Parametro p = negocioParametro.retornaParametros();
					if (p.getParametroNome() == null || p.getParametroNome().equals("")) {
						descompactarEvberaErp();
	
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						Intent i = new Intent(ComunicacaoActivity.this, AtualizacaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("novaversao", versaofv);
						i.putExtras(bundle);
						setResult(33);
						startActivity(i);
						finish();
					} else {
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						Intent i = new Intent(ComunicacaoActivity.this, AtualizacaoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("novaversao", versaofv);
						i.putExtras(bundle);
						setResult(33);
						startActivity(i);
						finish();
					}
				}
				else
				{
					descompactarEvberaErp();
					
					negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				}
			}
			else
			{
				descompactarEvberaErp();
				negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
			}
			
			in.close();
			f.delete();
		}
		else
		{
			descompactarEvberaErp();
		}
	}

	private void validarVersaoSinc() throws IOException
	{
		File f;
		if(banco != null && !banco.equals(""))
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco +"/InformacoesVersaoDB.txt");
		else	
			f = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");

		String versaofv;
		String versaocliente;
		if (f.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(f));
			String[] campos = null;
			String str;
			while (in.ready()) {
				str = in.readLine();
				if(str != null && !str.equals(""))
					campos = str.split(";");
			}
			
			versaofv = campos == null ? "" : campos[0];
			if(campos != null && campos.length > 1)
				versaofv = campos.length > 1 ? campos[1] : "";
			else
				versaofv = "";
			
			if (versaofv != null && !versaofv.equals("null") && !versaofv.equals("")) {
				versaocliente = inf.versionName;
				int versaooficial = Integer.valueOf(versaofv.replace(".", ""));
				int versaocli = Integer.valueOf(versaocliente.replace(".", ""));
				if (versaooficial > versaocli) {
					Parametro p = negocioParametro.retornaParametros();
					if (p.getParametroNome() == null || p.getParametroNome().equals("")) {
						descompactarEvberaErpSinc();
	
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						
						isNovaVersaoSinc = true;
						novaVersaoSinc = versaofv;
						
						runOnUiThread(new Runnable() {
					        public void run() {
					        	dialogSinc.getTxtretornorecebendodados().setText("Nova vers\u00e3o encontrada!");
					        	dialogSinc.getTxtretornorecebendodados().setTextSize(18);
					        	dialogSinc.getTxtretornorecebendodados().setTextColor(Color.GREEN);
					        }
					    });
					} else {
						negocioParametro.atualizarInformacoesVersao("S", versaofv, "N", null);
						
						isNovaVersaoSinc = true;
						novaVersaoSinc = versaofv;
						
						runOnUiThread(new Runnable() {
					        public void run() {
					        	dialogSinc.getTxtretornorecebendodados().setText("Nova vers\u00e3o do For\u00e7a de Vendas encontrada!");
					        	dialogSinc.getTxtretornorecebendodados().setTextSize(18);
					        	dialogSinc.getTxtretornorecebendodados().setTextColor(Color.GREEN);
					        }
					    });
					}
				}
				else
				{
					descompactarEvberaErpSinc();
					
					negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				}
			}
			else
			{
				descompactarEvberaErpSinc();
				negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
			}
			
			in.close();
			f.delete();
		}
		else
		{
			descompactarEvberaErpSinc();
		}
	}
	
	/**
	 * @param file
	 * @description MONTA E EXECUTA O SCRIPT BAIXADO DE SERVIDOR PARA ATUALIZACAO DA ESTRUTURA DO BANCO MOVEL
	 */
	public void executaTxtSql(File file) {
		try {

			BufferedReader br = new BufferedReader(new FileReader(file));

            while (br.ready()) {
                String linha = br.readLine();

                negocioParametro.execUpdateTable(linha);

            }
            br.close();
            Utils.showToast(this, "Estrutura do banco atualizada com sucesso!");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        finally {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }
	}

	/**
	 * @description DIALOG DE CONFIRMACAO PARA RECEBER RETORNO DO SERVIDOR
	 * 
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG
	 */
	public void confirmacao(String titulo, String texto, final ObjetoEnvio objetoEnvio) {
		final AlertDialog dialogPedidos = new AlertDialog.Builder(this).create();
		dialogPedidos.setTitle(titulo);
		dialogPedidos.setMessage(texto);
		dialogPedidos.setCancelable(true);

		dialogPedidos.setButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialogPedidos.dismiss();
					final ProgressDialog dialog1 = ProgressDialog.show(ComunicacaoActivity.this, "Aguarde...", "Recebendo Retorno(s) do Servidor", false, false);
					dialog1.setIcon(android.R.drawable.ic_menu_share);
					dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
						public void onDismiss(DialogInterface dialog) {
							if (bok)
								Toast.makeText(getApplicationContext(), "Retorno(s) recebido(s)", 1).show();
							else
								Toast.makeText(getApplicationContext(), "Falha ao receber retorno(s)", 1).show();
						}
					});
					dialog1.setCancelable(false);

					Thread t = new Thread() {
						public void run() {
							try {
								URL url2 = new URL("http://"
										+ parametro.getParametroServidorOnline()
										+ ":9595/EVBERAWebService/rest/service/retorno/"
										+ parametro.getParametroCodRca());

								HttpURLConnection conn2 = (HttpURLConnection) url2
										.openConnection();

								conn2.setDoOutput(true);
								conn2.setRequestProperty("Accept",
										"application/json");
								conn2.setRequestMethod("GET");
								conn2.connect();

								BufferedReader br1 = new BufferedReader(
										new InputStreamReader(
												(conn2.getInputStream())));

								StringBuilder retorno = new StringBuilder();
								String output;
								while ((output = br1.readLine()) != null) {
									retorno.append(output);
								}

								GsonBuilder builder = new GsonBuilder();
								builder.registerTypeAdapter(Date.class,
										new JsonDeserializer<Date>() {
											public Date deserialize(
													JsonElement json,
													Type typeOfT,
													JsonDeserializationContext context)
													throws JsonParseException {
												return new Date(json
														.getAsJsonPrimitive()
														.getAsLong());
											}
										});

								Gson gson = builder.create();
								ObjetoEnvio pedidoRetorno = gson.fromJson(
										retorno.toString(), ObjetoEnvio.class);

								if (pedidoRetorno != null) {
									bok = true;

									for (Retorno re : pedidoRetorno
											.getListaDeRetornos()) {
										negocioPedido.inserirRetorno(re);
									}

									for (RetornoItem ri : pedidoRetorno
											.getListaItensAux()) {
										negocioPedido.inserirRetornoItem(ri);
									}

								} else {
									bok = false;
								}

								dialog1.dismiss();

							} catch (Exception e) {
								dialog1.dismiss();
								Log.e("Erro retorno item", e.toString());
							}
						}
					};
					t.start();

				} catch (Exception e) {
				}
			}
		});

		dialogPedidos.setButton2("N\u00e3o", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogPedidos.dismiss();
			}
		});

		dialogPedidos.show();
	}
	
	/**
	 * @description DIALOG DE MENSAGEM COM BOTAO OK
	 * 
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG
	 */
	public void dlrotas(String titulo, String texto) {
		final AlertDialog dialogPedidos = new AlertDialog.Builder(this).create();
		dialogPedidos.setTitle(titulo);
		dialogPedidos.setMessage(texto);
		dialogPedidos.setCancelable(true);

		dialogPedidos.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogPedidos.dismiss();
			}
		});

		dialogPedidos.show();
	}

	/**
	 * @description DIALOG DE MENSAGEM DO RETORNO DO SERVIDOR
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG RETORNO DO SERVIDOR
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG RETORNO DO SERVIDOR
	 */
	public void retornoServidor(String titulo, String texto) {
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		
		dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				dialogCapatacaoPedido.dismiss();
				
			}
		});

		dialogCapatacaoPedido.show();
	}

	/**
	 * @description DIALOG DE MENSAGEM DE ERROS DE PEDIDOS
	 * @param titulo
	 *            RECEBE O TITULO DO DIALOG ERROS DO RETORNO DO SERVIDOR
	 * @param texto
	 *            RECEBE A MENSAGEM DO DIALOG ERROS DO RETORNO DO SERVIDOR
	 */
	public void retornoErrosPedidos(String titulo, String texto) {
		dialogCapatacaoPedido = new AlertDialog.Builder(this).create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);
		dialogCapatacaoPedido.setCancelable(true);
		
		dialogCapatacaoPedido.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				dialogCapatacaoPedido.dismiss();
				
			}
		});

		dialogCapatacaoPedido.show();
	}

	

	@Override
	protected void onDestroy() {
		
		// APAGA O APK DO MODULO CEFASFV
		String arquivo2 = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/CEFASFV.apk";
		File file = new File(arquivo2);
		try {
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return
			cm.getActiveNetworkInfo() != null && 
			cm.getActiveNetworkInfo().isConnected() && 
			cm.getActiveNetworkInfo().isAvailable();
	}
	
	
	public void verificaGps() {
		gps = new GPSTracker(ComunicacaoActivity.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();
			 
			m.setLatitude(latitude);
			m.setLongitude(longitude);
			
		} else {
			if(usaGPS != null && usaGPS.equals("S"))
				showSettingsAlert();
		}
	}
	
	
	public String retornodiasemana(){
		
		String dia = "";
		GregorianCalendar gc = new GregorianCalendar();
		new SimpleDateFormat();
		
		try {
			gc.setTime(new Date());
			
			switch (gc.get(GregorianCalendar.DAY_OF_WEEK)) {
				 
	            case GregorianCalendar.SUNDAY:
	            	dia = "7";
	                break;
	 
	            case GregorianCalendar.MONDAY:
	            	dia = "1";
	                break;
	 
	            case GregorianCalendar.TUESDAY:
	            	dia = "2";
	                break;
	 
	            case GregorianCalendar.WEDNESDAY:
	            	dia = "3";
	                break;
	 
	            case GregorianCalendar.THURSDAY:
	            	dia = "4";
	                break;
	 
	            case GregorianCalendar.FRIDAY:
	            	dia = "5";
	                break;
	 
	            case GregorianCalendar.SATURDAY:
	            	dia = "6";
	                break;
			 
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dia;
	}
	
}
