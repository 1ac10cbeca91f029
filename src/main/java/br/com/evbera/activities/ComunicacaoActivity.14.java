package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class ComunicacaoActivity extends FragmentActivity {
	
	private NegocioParametro negocioParametro;
	private TextView tvversaoexp;
	private String msg;
	private ProgressDialog dialog;
	
	private Parametro parametro;		
	private String isManifesto;
	
	private NegocioPedido negocioPedido;
	
	private DialogSincronizacaoCompleta dialogSinc;
	
	private String caminho;
	
	boolean syncBlock = false;
	
	private String textoMsg = "";
	
	// Updates the progress dialog text from the UI thread
	private Runnable changeMessageDialog = new Runnable() {
		@Override
		public void run() {
			dialog.setMessage(textoMsg);
		}
	};
	
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		 switch(requestCode){
		  case 1: {
				String arquivoModulos = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/CEFASFV.apk";
				File fileModulos = new File(arquivoModulos);
				try {
					if (fileModulos.exists()) {
						instalarModulos();
					} else {
						Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
					}
				} catch (Exception e) {
				}
			}
				break;
		  case 2: {
				Boolean descompacta = true;
				String status = "";
				if (data != null) status = data.getStringExtra("TRANSFERSTATUS");
				
				if (status != null && !status.equals("COMPLETED")) {
					descompacta = false;
				}
				
				if (descompacta) {
					try {
						validarVersaoFV();
					} catch (Exception e) {
						restoreDadosEvbera(e.getMessage(), null);
					} finally {
						try {
							SharedPreferences preferences = getSharedPreferences("CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS+Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("carregar", true);
							editor.commit();
						} catch (Exception e) {
						}
						
						try{
							Long numpedrca = negocioParametro.retornaNumPedRCA();
							String versaoexp = negocioParametro.retornarVersaoExp();
							
							tvversaoexp.setText("Versão Exp.: "+versaoexp);	
							
							if(numpedrca >  negocioPedido.retornaNumPedFV())
							{								
								negocioPedido.insertNumPed(numpedrca+1);								
							}
						}catch (Exception e) {
						}
						
						dialog = new ProgressDialog(ComunicacaoActivity.this);
						dialog.setIndeterminate(false);
						dialog.setCancelable(false);
						dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();

							}
						});
						dialog.setOnDismissListener(new OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								try {
									// Removes reasons older than six days
									Date dataFinal = new Date();
									Calendar calendarData = Calendar.getInstance();
									calendarData.setTime(dataFinal);
									int numeroDiasParaSubtrair = -6;
									calendarData.add(Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair);
									Date dataInicial = calendarData.getTime();
									negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
									setResult(7);
								} catch (Exception e) {
								}
							}
						});
						dialog.setTitle("Aguarde...");
						dialog.setMessage("Atualizando dados");
						dialog.setIcon(android.R.drawable.ic_menu_share);
						dialog.show();
						
						Thread threadAtualizar = new Thread(){
							public void run() {
								try{
									Looper.prepare();
									parametro = negocioParametro.retornaParametros();
									enviarmensagematualizacaodados();
									
									if(isManifesto == null || !isManifesto.equals("S")){
										textoMsg = "Atualizando Retornos";
										runOnUiThread(changeMessageDialog);
										atualizarRetornosNew("1", false);
										atualizarMotivos();
										atualizarHorareceberdados();
										atualizarEnviardados();
									}
								}catch (Exception e) {
								} finally{
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							}
						};
						threadAtualizar.start();
					}
				}
			}
		  break;
		  case 3: {
				String arquivoSql = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/alteracao_db.txt";
				File fileSql = new File(arquivoSql);
				try {
					if (fileSql.exists()) {
						executaTxtSql(fileSql);
					}
				} catch (Exception e) {
				}
			}
		  break;
		  case 4:	
		
			try{
				dialog = new ProgressDialog(ComunicacaoActivity.this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Descompactando imagens!");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Imagens descompactados!");
						} catch (Exception e) {				
						} 
					}
				});

				dialog.show();
			Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();					
						descompactarImagens();
						
					
					}catch (Exception e) {
					}
				}
			};
			threadDescompactar.start();
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Falha na conexão para baixar imagens", Toast.LENGTH_LONG).show();
				Log.e("WebService", e.toString());
			}
			break;
	case 5:
			
			final File fileAtualizaEstoque = new File( android.os.Environment.getExternalStorageDirectory()+"/evbera/ATUALIZAESTOQUEDB.txt");
    		
    		if(fileAtualizaEstoque.exists()){
	    		
	    		dialog = new ProgressDialog(ComunicacaoActivity.this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando estoque");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Estoque atualizado!");
						} catch (Exception e) {				
						} 
					}
				});

				dialog.show();
				Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();					
						
						BufferedReader buffer;
						try {
							buffer = new BufferedReader(new FileReader(fileAtualizaEstoque));
							String linha;
							while(buffer.ready()){
								linha = buffer.readLine();
								linha.split(";");
							}
							buffer.close();
							
							try{
								fileAtualizaEstoque.delete();
							}catch(Exception E){
								dialog.dismiss();
							}
						} catch (IOException e) {
							dialog.dismiss();
						}	
					}catch (Exception e) {
						dialog.dismiss();
					}finally{
						dialog.dismiss();
					}	
					
				}
			};
			threadDescompactar.start();
    		}
			
			break;
	case 6:	try{
				descompactarClientes();
			}catch (Exception e) {
				restoreDadosEvbera(e.getMessage(), null);	
			}finally{	
				dialog = new ProgressDialog(ComunicacaoActivity.this) ;
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
						} catch (Exception e) {				
						} 
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando clientes");
				dialog.setIcon(android.R.drawable.ic_menu_share);

				dialog.show();
			Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();
						parametro = negocioParametro.retornaParametros();
						atualizarClientes();	
							
					
					}catch (Exception e) {
					} finally{
						dialog.dismiss();
					}					
				}
			};
			threadDescompactar.start();				
			
			}
			break;
	case 8:	try{
				descompactarNFCe();
			}catch (Exception e) {
				restoreDadosEvbera(e.getMessage(), null);	
			}finally{	
				dialog = new ProgressDialog(ComunicacaoActivity.this) ;
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				});
				dialog.setOnDismissListener(new OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {							
							Thread.interrupted();
						} catch (Exception e) {				
						} 
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando NFC-e");
				dialog.setIcon(android.R.drawable.ic_menu_share);

				dialog.show();
				Thread threadDescompactar = new Thread(){
				public void run() {
					try{
						
						Looper.prepare();
						parametro = negocioParametro.retornaParametros();
						atualizarNFCE();	
							
					
					}catch (Exception e) {
					} finally{
						dialog.dismiss();
					}					
				}
			};
			threadDescompactar.start();				
			
			}
			break;
			case 10: {
				String arquivoFV = Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk";
				File fileFV = new File(arquivoFV);
				try {
					if (fileFV.exists()) {
						instalarFV();
					} else {
						Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
					}
				} catch (Exception e) {
				}
			}
			break;
			case 11:
					Parametro p = negocioParametro.retornaParametros();	
					p.setAplicativoliberado("S");				
					baixaDadosEvbera(caminho, p);
			break;

			case 12:
				Parametro pa = negocioParametro.retornaParametros();	
				pa.setAplicativoliberado("S");				
				baixaDadosEvberaSinc(caminho, pa);
			break;
			case 14:
				Boolean descompacta = true;
				String status = "";
				if (data != null) status = data.getStringExtra("TRANSFERSTATUS");
				
				if(status != null){
					if(!status.equals("COMPLETED")){
						descompacta = false;
					}
				}
				
				if (descompacta) {	
					try{
						validarVersaoSinc();					
										
						try {
							SharedPreferences preferences = getSharedPreferences("CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS+Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("carregar", true);
							editor.commit();
														
						} catch (Exception e) {
																								
						}
							
						try{
							Long numpedrca = negocioParametro.retornaNumPedRCA();
							String versaoexp = negocioParametro.retornarVersaoExp();
							
							tvversaoexp.setText("Versão Exp.: "+versaoexp);	
							
							if(numpedrca >  negocioPedido.retornaNumPedFV())
							{								
								negocioPedido.insertNumPed(numpedrca+1);								
							}
						}catch (Exception e) {
							
						}
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialogSinc.getTxtatualizando().setText("Atualizando Dados ...");
								dialogSinc.getTxtatualizando().setTextSize(18);
								dialogSinc.getTxtatualizando().setTextColor(Color.BLACK);
							}
						});		
						
						parametro = negocioParametro.retornaParametros();
						
						enviarmensagematualizacaodados();				
						
																		
						if(isManifesto == null || (isManifesto !=null && !isManifesto.equals("S"))){
							
							runOnUiThread(new Runnable() {								
								@Override
								public void run() {
									dialogSinc.getTxtretornoped().setText("Atualizando Retornos ...");
									dialogSinc.getTxtretornoped().setTextSize(18);
									dialogSinc.getTxtretornoped().setTextColor(Color.BLACK);
								}
							});
							
							atualizarRetornosNew("1", true);
							
							atualizarHorareceberdados();
							atualizarEnviardados();	
							
						}
						
						baixaImagens(true);
						
						syncBlock = false;
					
					}catch (Exception e) {
						restoreDadosEvbera(e.getMessage(), null);	
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dialogSinc.getTxtretornorecebendodados().setText("Banco de dados restaurado...");
								dialogSinc.getTxtretornorecebendodados().setTextSize(18);
								dialogSinc.getTxtretornorecebendodados().setTextColor(Color.BLACK);
							}
						});		
											
						runOnUiThread(changeBtnDialogSic);
						syncBlock = false;
					}
				}else{
					String msg = "";
					if(status != null && (status.equals("FAILED") || status.equals("UNKNOWN"))){
						msg = "Falha ao receber dados!";
					}else if(status != null && status.equals("CANCELLED")){
						msg = "Receber dados Cancelado!";
					}
					final String  msgr = msg;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialogSinc.getTxtretornorecebendodados().setText(msgr);
							dialogSinc.getTxtretornorecebendodados().setTextSize(18);
							dialogSinc.getTxtretornorecebendodados().setTextColor(Color.RED);
						}
					});	
					
					
					baixaImagens(true);
					
					syncBlock = false;
				}
			break;
			case 15:
				
				Boolean descompacta1 = true;
				String status1 = "";
				if (data != null) status1 = data.getStringExtra("TRANSFERSTATUS");
				
				if(status1 != null){
					if(!status1.equals("COMPLETED")){
						descompacta1 = false;
					}
				}
				if(descompacta1){				
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialogSinc.getTxtretornoimagens().setText(dialogSinc.getTxtbaixandoimagens().getText()+"\nDescompactando Imagens...");
							dialogSinc.getTxtretornoimagens().setTextSize(18);
							dialogSinc.getTxtretornoimagens().setTextColor(Color.BLACK);
						}
					});
											
					descompactarImagensSinc();
					
				}else{
					
					String msg = "";					
					if(status1 != null && (status1.equals("FAILED") || status1.equals("UNKNOWN"))){
						msg = "Falha ao receber imagens!";
					}else if(status1 != null && status1.equals("CANCELLED")){
						msg = "Receber Imagens Cancelado!";
					}
					final String  msgr = msg;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							dialogSinc.getTxtretornoimagens().setText(msgr);
							dialogSinc.getTxtretornoimagens().setTextSize(18);
							dialogSinc.getTxtretornoimagens().setTextColor(Color.RED);
						}
					});			
					
				}
				
				runOnUiThread(changeBtnDialogSic);
				
			break;
		  case 99:	finish();
		  break;
		 
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}

}
