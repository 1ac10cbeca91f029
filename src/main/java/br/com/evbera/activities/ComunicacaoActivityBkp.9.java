package br.com.evbera.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ComunicacaoActivityBkp extends FragmentActivity {

	private String banco;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;

	private Parametro parametro;

	private TextView tvversaoexp;

	private ProgressDialog dialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// MODULOS FV
		case 1:
			String arquivo2 = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/CEFASFV.apk";
			File file2 = new File(arquivo2);
			try {
				if (file2.exists()) {
					instalarModulos();
				} else {
					Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
				}
			} catch (Exception e) {
			}
			break;
		// DADOS FV
		case 2:
			try {
				validarVersaoFV();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage());
			} finally {
				try {
					SharedPreferences sharedPref = getSharedPreferences("CARREGARPRODUTOS", Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putBoolean("carregar", true);
					editor.commit();
				} catch (Exception ex) {
				}

				try {
					Long numpedrca = negocioParametro.retornaNumPedRCA();
					String versaoexp = negocioParametro.retornarVersaoExp();
					tvversaoexp.setText("Versão Exp.: " + versaoexp);

					if (numpedrca > negocioPedido.retornaNumPedFV())
						negocioPedido.insertNumPed(numpedrca + 1);
				} catch (Exception ex) {
				}

				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Date dataFinal = new Date();
							Calendar calendarData = Calendar.getInstance();
							calendarData.setTime(dataFinal);
							int numeroDiasParaSubtrair = -6;
							calendarData.add(Calendar.DAY_OF_MONTH, numeroDiasParaSubtrair);
							Date dataInicial = calendarData.getTime();
							negocioPedido.deleteMotivos(Utils.formataData(Utils.formataData_yyyy_mm_dd(dataInicial)));
							setResult(7);
						} catch (Exception ex) {
						}
					}
				});

				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando dados");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							parametro = negocioParametro.retornaParametros();
							enviarmensagematualizacaodados();
						} catch (Exception ex) {
						} finally {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					}
				};
				thread.start();
			}
			break;
		// ALTERAÇÃO DE BANCO SQL
		case 3:
			String arquivo3 = Environment.getExternalStorageDirectory() + "/evbera/modulosfv/alteracao_db.txt";
			File file3 = new File(arquivo3);
			try {
				if (file3.exists()) {
					executaTxtSql(file3);
				}
			} catch (Exception e) {
			}
			break;
		// IMAGENS
		case 4:
			try {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Descompactando imagens!");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Imagens descompactados!");
						} catch (Exception ex) {
						}
					}
				});
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							descompactarImagens();
						} catch (Exception ex) {
						}
					}
				};
				thread.start();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Falha na conexão para baixar imagens", Toast.LENGTH_LONG).show();
				Log.e("WebService", e.toString());
			}
			break;
		// ESTOQUE: LE O ARQUIVO ATUALIZAESTOQUEDB.TXT E DEPOIS O APAGA
		case 5:
			final File f = new File(Environment.getExternalStorageDirectory() + "/evbera/ATUALIZAESTOQUEDB.txt");
			if (f.exists()) {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando estoque");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
							Utils.showToast(getApplicationContext(), "Estoque atualizado!");
						} catch (Exception ex) {
						}
					}
				});
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							String linha;
							BufferedReader in;
							try {
								in = new BufferedReader(new FileReader(f));
								while (in.ready()) {
									linha = in.readLine();
									String campo[] = linha.split(";");
								} // while

								in.close();
								try {
									f.delete();
								} catch (Exception ex) {
									dialog.dismiss();
								}
							} catch (IOException e) {
								dialog.dismiss();
							}
						} catch (Exception ex) {
							dialog.dismiss();
						} finally {
							dialog.dismiss();
						}
					}
				};
				thread.start();
			}
			break;
		// ATUALIZAR CLIENTES
		case 6:
			try {
				descompactarClientes();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage());
			} finally {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
						} catch (Exception ex) {
						}
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando clientes");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							parametro = negocioParametro.retornaParametros();
							atualizarClientes();
						} catch (Exception ex) {
						} finally {
							dialog.dismiss();
						}
					}
				};
				thread.start();
			}
			break;
		// ATUALIZAR DADOS NFC-E
		case 8:
			try {
				descompactarNFCe();
			} catch (Exception e) {
				restoreDadosEvbera(e.getMessage());
			} finally {
				dialog = new ProgressDialog(this);
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						try {
							Thread.interrupted();
						} catch (Exception ex) {
						}
					}
				});
				dialog.setTitle("Aguarde...");
				dialog.setMessage("Atualizando NFC-e");
				dialog.setIcon(android.R.drawable.ic_menu_share);
				dialog.show();

				Thread thread = new Thread() {
					public void run() {
						try {
							Looper.prepare();
							parametro = negocioParametro.retornaParametros();
							atualizarNFCE();
						} catch (Exception ex) {
						} finally {
							dialog.dismiss();
						}
					}
				};
				thread.start();
			}
			break;
		// APK
		case 10:
			String arquivo6 = Environment.getExternalStorageDirectory() + "/evbera/CEFASFV.apk";
			File file6 = new File(arquivo6);
			try {
				if (file6.exists())
					instalarFV();
				else
					Utils.showToast(getApplicationContext(), "Atualização NÃO foi baixada com sucesso!");
			} catch (Exception e) {
			}
			break;
		// FECHAR A TELA
		case 99:
			finish();
			break;
		}
	}

	private void descompactarClientes() {
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!", Toast.LENGTH_LONG).show();
		File file;
		File diretorio;
		if (banco == null || banco.equals("")) {
			file = new File(Environment.getExternalStorageDirectory() + "/evbera/clientes.zip");
			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/");
		} else {
			file = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/clientes.zip");
			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/");
		}
		if (file != null && file.exists()) {
			InputStream is = null;
			OutputStream os = null;
			byte[] buffer = new byte[4000];
			try {
				if (!diretorio.exists())
					diretorio.mkdirs();

				ZipFile zip = new ZipFile(file);

				for (Enumeration entradas = zip.entries(); entradas.hasMoreElements();) {
					ZipEntry entrada = (ZipEntry) entradas.nextElement();

					File arquivo = new File(diretorio, entrada.getName());

					if (!estaDentroDoDiretorio(diretorio, arquivo))
						continue;

					if (entrada.isDirectory() && !arquivo.exists()) {
						arquivo.mkdirs();
						continue;
					}

					if (!arquivo.getParentFile().exists())
						arquivo.getParentFile().mkdirs();

					try {
						is = zip.getInputStream(entrada);
						os = new FileOutputStream(arquivo);

						if (is == null)
							throw new ZipException("Erro ao ler a entrada do zip: " + entrada.getName());

						for (int bytesLidos; (bytesLidos = is.read(buffer)) > 0;) {
							os.write(buffer, 0, bytesLidos);
						}

					} catch (IOException e2) {
						restoreDadosEvbera(e2.getMessage());
						Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
						e2.printStackTrace();
					} finally {
						if (is != null) {
							try {
								is.close();

								file.delete();
								Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!", Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								restoreDadosEvbera(e.getMessage());
							}
						}
						if (os != null) {
							try {
								os.close();
							} catch (Exception e) {
								restoreDadosEvbera(e.getMessage());
							}
						}
					}
				}

			} catch (ZipException e) {
				restoreDadosEvbera(e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				restoreDadosEvbera(e.getMessage());
				e.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Não foi possível Atualizar Clientes!!", Toast.LENGTH_LONG).show();
		}
	}

	private static boolean estaDentroDoDiretorio(File diretorio, File arquivo) throws IOException {
		String base = diretorio.getCanonicalPath();
		String destino = arquivo.getCanonicalPath();
		return destino.equals(base) || destino.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

}
