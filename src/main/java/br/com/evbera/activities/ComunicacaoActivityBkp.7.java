package br.com.evbera.activities;

import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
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

public class ComunicacaoActivityBkp extends FragmentActivity {
	private int porta;
	private String codrcaanterior;
	private NegocioParametro negocioParametro;
	private Parametro parametro;
	private String msg;
	private NegocioCliente negocioCliente;
	private String banco;

	/**
	 * Extracts evbera_erp.zip into the evbera directory (or its banco subdirectory), then checks the
	 * received parameters and tables. Every failure path ends in restoreDadosEvbera or
	 * restoreDadosEvberaTabelas.
	 */
	private void descompactarEvberaErp() {
		OutputStream os = null;
		InputStream is = null;
		ZipFile zip = null;
	
		int tamBuffer = 4000;
		byte[] buffer = new byte[tamBuffer];
		int lidos = 0;
	
		File arquivoCompactado = null;
		File arquivoDb = null;
		File diretorioEvbera = null;
	
		String arquivoCompactadoConcat = Environment
		.getExternalStorageDirectory() + "/evbera/evbera_erp.zip";
		String arquivoDbConcat = Environment.getExternalStorageDirectory()
		+ "/evbera/evbera_erp.db3";
	
		String diretorio = Environment.getExternalStorageDirectory()
		+ "/evbera/";
		
		// A non-empty banco moves all three paths one level down, e.g. banco "x" gives
		// /evbera/x/evbera_erp.zip and /evbera/x/evbera_erp.db3.
		if (banco != null && !banco.equals("")) {
		 arquivoCompactadoConcat = Environment.getExternalStorageDirectory()
		 + "/evbera/" + banco +"/evbera_erp.zip";
		
		 arquivoDbConcat = Environment.getExternalStorageDirectory()
		 + "/evbera/" + banco +"/evbera_erp.db3";
		
		 diretorio = Environment.getExternalStorageDirectory()
		 + "/evbera/" + banco +"/";
		}
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!",
		Toast.LENGTH_LONG).show();

		arquivoCompactado = new File(arquivoCompactadoConcat);
		diretorioEvbera = new File(diretorio);
		arquivoDb = new File(arquivoDbConcat);
		try {
	
		if (!diretorioEvbera.exists()) {
				diretorioEvbera.mkdirs();
		}
	
		zip = new ZipFile(arquivoCompactado);
	
		Enumeration entries = zip.entries();
		String caminhoBase = diretorioEvbera.getCanonicalPath();
	
		while (entries.hasMoreElements()) {
				ZipEntry entrada = (ZipEntry) entries.nextElement();
				File saida = new File(diretorioEvbera, entrada.getName());
				String caminhoSaida = saida.getCanonicalPath();
				// Each entry must resolve, after canonicalisation, to the destination directory or
				// below it. A name such as "../a.db3" aborts the whole extraction through the
				// outer ZipException handler.
				if (!caminhoSaida.equals(caminhoBase)
						&& !caminhoSaida.startsWith(caminhoBase + File.separator)) {
					throw new ZipException("Entrada do zip fora do diretório de destino: "
							+ entrada.getName());
				}
				if (entrada.isDirectory() && !saida.exists()) {
					saida.mkdirs();
				} else {
	
						if (!saida.getParentFile().exists()) {
							saida.getParentFile().mkdirs();
						}
	
						try {
							is = zip.getInputStream(entrada);
							os = new FileOutputStream(saida);
	
						
							// ZipException extends IOException, so this is handled by the catch
							// just below, and the loop moves on to the next entry.
							if (is == null)
								throw new ZipException("Erro ao ler a entrada do zip: "
										+ entrada.getName());
	
							// read returns -1 at end of stream, which ends the copy.
							while ((lidos = is.read(buffer)) > 0) {
								os.write(buffer, 0, lidos);
							}
	
						} catch (IOException ioe) {
							restoreDadosEvbera(ioe.getMessage());
							Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!",
									Toast.LENGTH_LONG).show();
							ioe.printStackTrace();
						} finally {
	
			// Fecha os streams de entrada e saída
							if (is != null) {
								try {
									is.close();
									arquivoCompactado.delete();
									Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!",
											Toast.LENGTH_LONG).show();
								} catch (Exception ex) {
									restoreDadosEvbera(ex.getMessage());
								}
							}
							if (os != null) {
								try {
									os.close();
								} catch (Exception ex) {
									restoreDadosEvbera(ex.getMessage());
								}
							}
							// Buscando configurações de parâmetro
									try {
										negocioCliente.retornarTipoCliente("1");
										if (parametro.getParametroDebCredRCA() != null) {
											parametro.getParametroDescSaldoNegativo();
										}
									} catch (Exception ex) {
										restoreDadosEvbera(ex.getMessage());
									}
					}
			}
		}
		} catch (ZipException ze) {
		restoreDadosEvbera(ze.getMessage());
		ze.printStackTrace();
	} catch (IOException ex) {
		restoreDadosEvbera(ex.getMessage());
		ex.printStackTrace();
	} finally {
		// Validation runs only if the archive was opened; when the ZipFile constructor fails,
		// nothing below is checked.
		if (zip != null) {
			parametro = negocioParametro.retornaParametros();
			if (parametro == null) {
				String msg = "Não foi encontrado dados na tabela ParametroDB. Por favor, verifique a exportação!";
				restoreDadosEvberaTabelas(msg);
			} else {
				// codrcaanterior must be set before this method runs; a different received RCA
				// code triggers a restore.
				if (!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
					String msg = "Dados do RCA recebido diferente do RCA configurado. Será realizado a restauração dos dados anteriores. Solicite nova exportação de dados!";
					restoreDadosEvbera(msg);
				}
				parametro.getParametroDTatualizacao();
				porta = negocioParametro.getPorta();
			}

			UtilsComunicacao uc = new UtilsComunicacao(getApplicationContext());
			// valida banco
			try {
				// Each failed table check deletes the extracted database before restoring. Prices
				// are checked only when validaCliente passes.
				if (!uc.validaEstoque()) {
					String msg = "Não foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exportação!";
					if (arquivoDb.exists()) {
						arquivoDb.delete();
					}
					restoreDadosEvberaTabelas(msg);
				}
				if (!uc.validaProduto()) {
					String msg = "Não foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exportação!";
					if (arquivoDb.exists()) {
						arquivoDb.delete();
					}
					restoreDadosEvberaTabelas(msg);
				}
				if (uc.validaCliente()) {
					if (!uc.validaPreco()) {
						String msg = "Não foi encontrado dados na tabela PrecosDB. Por favor, verifique a exportação!";
						if (arquivoDb.exists()) {
							arquivoDb.delete();
						}
						restoreDadosEvberaTabelas(msg);
					}
				}
			} catch (Exception ex) {
				restoreDadosEvbera(ex.getMessage());
			}

			try {
				// Close failures are ignored.
				zip.close();
			} catch (Exception ex) {

			}
		}
	}

}
}
