package br.com.evbera.activities;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ComunicacaoActivity extends FragmentActivity {

	private String msg;
    private NegocioCliente negocioCliente;
    private Parametro parametro;
	private NegocioParametro negocioParametro;
    private String codrcaanterior, filiapadraoanterior, pesquisaDinamicaAnterior;
    private int porta;

    private String banco;

    private DialogSincronizacaoCompleta dialogSinc;

	private void descompactarEvberaErpSinc() {
		try {
			Boolean dadosBaixados = false;
			File filezip;
			File folder;
			File filedb;
			runOnUiThread(new Runnable() {
				public void run() {
					dialogSinc.getTxtdescompactandodados().setText("Descompactando arquivos...");
					dialogSinc.getTxtdescompactandodados().setTextSize(18);
					dialogSinc.getTxtdescompactandodados().setTextColor(Color.BLACK);
				}
			});

			// With no banco set, the zip and database sit directly under "/evbera/".
			if(banco != null && !banco.equals("")) {
				filezip = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/" + "evbera_erp" + ".zip");
				folder = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/");
				filedb = new File(Environment.getExternalStorageDirectory() + "/evbera/" + banco + "/" + "evbera_erp" + ".db3");
			} else {
				filezip = new File(Environment.getExternalStorageDirectory() + "/evbera/" + "evbera_erp" + ".zip");
				folder = new File(Environment.getExternalStorageDirectory() + "/evbera/");
				filedb = new File(Environment.getExternalStorageDirectory() + "/evbera/" + "evbera_erp" + ".db3");
			}

			// remove o banco atual antes de extrair o novo
			if(Utils.getSdkVersion() >= 27){
			    // The old database is removed only on SDK 27 or newer. On older versions the
			    // extracted file overwrites it in place.
			    SQLiteDatabase.deleteDatabase(filedb);
            }

			// One buffer is shared by all entries, and each entry is copied in chunks of up to
			// 4000 bytes.
			byte[] buffer = new byte[4000];
			ZipFile zip = null;
			int length;
			InputStream in = null;
			OutputStream out = null;

			try {
				// abrir o zip
				if (!folder.exists()) {
					folder.mkdirs();
				}
				zip = new ZipFile(filezip);
				String pastaDestino = folder.getCanonicalPath();
				// percorrer as entradas do zip
				Enumeration enumZip = zip.entries();
				// para toda entrada do zip
				while (enumZip.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) enumZip.nextElement();

					// abrir a saida da entrada do zip
					File file = new File(folder, entry.getName());
					String caminhoArquivo = file.getCanonicalPath();
					// The canonical path must be the destination folder itself or lie under it.
					// Appending the separator keeps a sibling such as "/evbera/x2" from matching
					// "/evbera/x". Entries that resolve outside, such as "../a", stop the whole
					// extraction through the ZipException handler below.
					if (!caminhoArquivo.equals(pastaDestino)
							&& !caminhoArquivo.startsWith(pastaDestino + File.separator)) {
						throw new ZipException("Entrada do zip fora da pasta de destino: " + entry.getName());
					}
					if (entry.isDirectory() && !file.exists()) {
						file.mkdirs();
					} else {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						try {
							// ler a entrada do zip
							in = zip.getInputStream(entry);
							// escrever o arquivo
							out = new FileOutputStream(file);
							// ler e escrever o conteudo do zip no
							// arquivo
							if (in != null) {
								while ((length = in.read(buffer)) > 0) {
									out.write(buffer, 0, length);
								}
							} else {
								throw new ZipException("Erro ao ler a entrada do zip: " + entry.getName());
							}
						} catch (IOException e) {
							restoreDadosEvbera(e.getMessage(), null);
							Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!",
									Toast.LENGTH_LONG).show();
							e.printStackTrace();
						} finally {
							if (in != null) {
								try {
									in.close();
									// The first entry whose stream closes deletes the zip and sets
									// dadosBaixados. This flag alone decides whether the success
									// message is shown.
									filezip.delete();
									dadosBaixados = true;
								} catch (Exception e) {
									restoreDadosEvbera(e.getMessage(), null);
								}
							}
							if (out != null) {
								try {
									out.close();
								} catch (Exception e) {
									restoreDadosEvbera(e.getMessage(), null);
								}
							}

							try {
								negocioCliente.retornarTipoCliente("1");
								if (parametro.getParametroDebCredRCA() != null) {
									parametro.getParametroDescSaldoNegativo();
								}
							} catch (Exception e) {
								restoreDadosEvbera(e.getMessage(), null);
							}

						}
					}

				}

			} catch (ZipException e) {
				restoreDadosEvbera(e.getMessage(), null);
				e.printStackTrace();
			} catch (IOException e) {
				restoreDadosEvbera(e.getMessage(), null);
				e.printStackTrace();
			}finally {
				// Validation runs only when the ZipFile opened. If opening failed, nothing below
				// runs.
				if (zip != null) {
					reiniciarContextos();
					parametro = negocioParametro.retornaParametros();
					if(parametro == null){
						String msg = "Não foi encontrado dados na tabela ParametroDB. Por favor, verifique a exportação!";
						// Here restoreDadosEvberaTabelas gets null, while the table checks below
						// pass filedb.
						restoreDadosEvberaTabelas(msg, null);
					}else {
						// codrcaanterior must not be null. It is compared as text with the RCA
						// code that was received.
						if (!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
							String msg = "Dados do RCA recebido diferente do RCA configurado. Será realizado a restauração dos dados anteriores. Solicite nova exportação de dados!";
							restoreDadosEvbera(msg, null);
						}
						parametro.getParametroDTatualizacao();
						porta = negocioParametro.getPorta();
						// The branch and dynamic-search settings saved before the import are
						// written back, replacing those from the new data.
						negocioParametro.atualizarFilialPadrao(filiapadraoanterior);
						negocioParametro.atualizarPesquisaDinamica(pesquisaDinamicaAnterior);
					}
					UtilsComunicacao uc = new UtilsComunicacao(
							getApplicationContext());

					try {
						if(!uc.validaEstoque()){
							String msg = "Não foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exportação!";
							restoreDadosEvberaTabelas(msg, filedb);
						}
						if(!uc.validaProduto()){
							String msg = "Não foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exportação!";
							restoreDadosEvberaTabelas(msg, filedb);
						}
						// Prices are checked only when validaCliente returns true.
						if(uc.validaCliente()) {
							if (!uc.validaPreco()) {
								String msg = "Não foi encontrado dados na tabela PrecosDB. Por favor, verifique a exportação!";
								restoreDadosEvberaTabelas(msg, filedb);
							}
						}
					} catch (Exception e) {
						restoreDadosEvbera(e.getMessage(), null);
					}
					try {
						zip.close();
					} catch (Exception ez) {
					}
				}
			}

			if(dadosBaixados){
				runOnUiThread(new Runnable() {
					public void run() {
						dialogSinc.getTxtretornorecebendodados().setText("Dados baixados com sucesso!");
						dialogSinc.getTxtretornorecebendodados().setTextSize(18);
						dialogSinc.getTxtretornorecebendodados().setTextColor(Color.GREEN);
					}
				});
			}

		} catch (Throwable e1) {
			// Any Throwable, checked or not, leaves through rethrow$.
			throw rethrow$(e1);
		}
	}
}
