package br.com.evbera.activities;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.negocios.NegocioCliente;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Activity responsável pela comunicação de dados.
 * */
public class ComunicacaoActivity extends FragmentActivity {

	/**
	 * Name of the subfolder under evbera; null or empty means the evbera root itself.
	 */
	private String banco;

	/**
	 * Must be set before atualizarClientes runs, since every parsed line is persisted through it.
	 */
	private NegocioCliente negocioCliente;



	// descompacta o arquivo de clientes
	private void descompactarClientes() {

		Toast.makeText(getApplicationContext(),
				"Descompactando arquivos!", Toast.LENGTH_LONG).show();
		InputStream is = null;
		OutputStream os = null;

		// arquivo compactado e pasta de destino do arquivo descompactado
		File zip = null;
		File dump = null;

		// Null or empty banco reads from the root of the evbera folder; otherwise from its
		// subfolder. Example: banco "loja1" extracts /evbera/loja1/clientes.zip into /evbera/loja1/.
		if (banco == null || banco.equals("")) {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/clientes.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/");
		} else {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/clientes.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/");
		}

		// tamanho do buffer lido do arquivo
		byte[] buffer = new byte[4000];

		// When the zip does not exist, only a toast is shown and nothing is extracted.
		if (zip != null && zip.exists()) {

			try {
				if (!dump.exists())
					dump.mkdirs();

				ZipFile file = new ZipFile(zip);

				Enumeration e = file.entries();
				while (e.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					File extractedFile = new File(dump, entry.getName());

					// The check runs before any folder or file is created, so an entry resolving
					// outside the destination aborts the whole loop through the outer ZipException
					// handler. Entries already extracted stay on disk.
					if (!dentroDaPasta(dump, extractedFile))
						throw new ZipException(
								"Entrada do zip fora da pasta de destino: "
										+ entry.getName());

					if (entry.isDirectory() && !extractedFile.exists()) {
						extractedFile.mkdirs();
						continue;
					}

					// Entries can arrive without a preceding directory entry, so the parent folder
					// is created first; otherwise FileOutputStream cannot open the file.
					if (!extractedFile.getParentFile().exists())
						extractedFile.getParentFile().mkdirs();

					// A failure in this block affects only the current entry; the loop then
					// continues with the next one.
					try {
						is = file.getInputStream(entry);

						os = new FileOutputStream(extractedFile);

						if (is == null)
							throw new ZipException(
									"Erro ao ler a entrada do zip: "
											+ entry.getName());
						int n = 0;
						// read returns -1 at the end of the entry, which also ends the loop.
						while ((n = is.read(buffer)) > 0)
							os.write(buffer, 0, n);

					} catch (IOException e1) {
						restoreDadosEvbera(e1.getMessage(), null);
						Toast.makeText(getApplicationContext(),
								"Erro ao descompactar arquivo!",
								Toast.LENGTH_LONG).show();
						e1.printStackTrace();
					} finally {

						if (is != null) {
							try {
								is.close();
								zip.delete();

								Toast.makeText(getApplicationContext(),
										"Dados baixados com sucesso!",
										Toast.LENGTH_LONG).show();

							} catch (Exception e2) {
								restoreDadosEvbera(e2.getMessage(), null);
							}
						}

						if (os != null) {
							try {
								os.close();
							} catch (Exception e2) {
								restoreDadosEvbera(e2.getMessage(), null);
							}
						}
					}
				}

			} catch (ZipException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			} catch (IOException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Não foi possível Atualizar Clientes!!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Same flow as descompactarClientes, but for nfce.zip in the same folder.
	 */
	private void descompactarNFCe() {

		Toast.makeText(getApplicationContext(),
				"Descompactando arquivos!", Toast.LENGTH_LONG).show();
		InputStream is = null;
		OutputStream os = null;

		// arquivo compactado e pasta de destino do arquivo descompactado
		File zip = null;
		File dump = null;

		if (banco == null || banco.equals("")) {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/nfce.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/");
		} else {

			zip = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/nfce.zip");
			dump = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/");
		}

		// tamanho do buffer lido do arquivo
		byte[] buffer = new byte[4000];

		if (zip != null && zip.exists()) {

			try {
				if (!dump.exists())
					dump.mkdirs();

				ZipFile file = new ZipFile(zip);

				Enumeration e = file.entries();
				while (e.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) e.nextElement();
					File extractedFile = new File(dump, entry.getName());

					if (!dentroDaPasta(dump, extractedFile))
						throw new ZipException(
								"Entrada do zip fora da pasta de destino: "
										+ entry.getName());

					if (entry.isDirectory() && !extractedFile.exists()) {
						extractedFile.mkdirs();
						continue;
					}

					if (!extractedFile.getParentFile().exists())
						extractedFile.getParentFile().mkdirs();

					try {
						is = file.getInputStream(entry);

						os = new FileOutputStream(extractedFile);

						if (is == null)
							throw new ZipException(
									"Erro ao ler a entrada do zip: "
											+ entry.getName());
						int n = 0;
						while ((n = is.read(buffer)) > 0)
							os.write(buffer, 0, n);

					} catch (IOException e1) {
						restoreDadosEvbera(e1.getMessage(), null);
						Toast.makeText(getApplicationContext(),
								"Erro ao descompactar arquivo!",
								Toast.LENGTH_LONG).show();
						e1.printStackTrace();
					} finally {

						if (is != null) {
							try {
								is.close();
								zip.delete();

								Toast.makeText(getApplicationContext(),
										"Dados baixados com sucesso!",
										Toast.LENGTH_LONG).show();

							} catch (Exception e2) {
								restoreDadosEvbera(e2.getMessage(), null);
							}
						}

						if (os != null) {
							try {
								os.close();
							} catch (Exception e2) {
								restoreDadosEvbera(e2.getMessage(), null);
							}
						}
					}
				}

			} catch (ZipException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			} catch (IOException e3) {
				restoreDadosEvbera(e3.getMessage(), null);
				e3.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Não foi possível Atualizar a NFC-e!!",
					Toast.LENGTH_LONG).show();
		}
	}


	// verifica se o arquivo fica dentro da pasta informada
	private static boolean dentroDaPasta(File pasta, File arquivo)
			throws IOException {
		// Canonical paths resolve ".." and symbolic links, so an entry such as "../x" under
		// "/sdcard/evbera" becomes "/sdcard/x" and fails the test.
		String base = pasta.getCanonicalPath();
		String destino = arquivo.getCanonicalPath();
		// The separator is appended before the prefix test so that a sibling folder like
		// "/sdcard/evbera2/a" does not pass as being inside "/sdcard/evbera". A path equal to the
		// folder itself is accepted.
		return destino.equals(base)
				|| destino.startsWith(base.endsWith(File.separator) ? base
						: base + File.separator);
	}

	/**
	 * Atualiza Clientes. Copia os arquivos da pasta evbera para dentro do
	 * android e depois exclui da pasta evbera
	 */
	private void atualizarClientes() {
		
		File arquivo = null;
		File arquivoClientesInativos = null;
		
		if (banco == null || banco.equals("")) {
			arquivo = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesExpDB.txt");
			arquivoClientesInativos = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesInativosExpDB.txt");

		} else {
			arquivo = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/ClientesExpDB.txt");
			arquivoClientesInativos = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/ClientesInativosExpDB.txt");

		}
		
		BufferedReader inclientes;
		BufferedReader ininativos;
		String dados[];
		
		Clientefv cli;

		// The two files are handled independently; a missing clients file does not skip the
		// inactive one.
		if (arquivo != null && arquivo.exists()) {
			// Arquivo Clientes
			try {
				inclientes = new BufferedReader(new FileReader(arquivo));

				while (inclientes.ready()) {
					// cada linha do arquivo é gravada no banco de dados
					// do aplicativo
					dados = inclientes.readLine().split(";");

					cli = new Clientefv();
					// A non-numeric field raises NumberFormatException, which is not an
					// IOException and leaves the method uncaught.
					cli.setClienteCodigo(Integer.valueOf(dados[0]));
					cli.setClienteNome(dados[1]);
					cli.setClienteFantasia(dados[2]);
					cli.setClienteCpfcnpj(dados[3]);
					cli.setClienteEndereco(dados[4]);
					cli.setClienteBairro(dados[5]);
					cli.setClienteCidade(dados[6]);
					cli.setClienteEstado(dados[7]);
					cli.setClienteCep(dados[8]);
					cli.setCodpraca(Long
							.valueOf((dados[9] == null) ? "0" : dados[9]));
					cli.setClienteCodCob(dados[10]);
					cli.setClienteCodPlPag(Integer
							.valueOf((dados[11] == null) ? null : dados[11]));
					cli.setClienteContato(dados[12]);
					cli.setClienteLimite(Double
							.valueOf((dados[13] == null) ? "0" : dados[13]));
					cli.setClienteDisponivel(Double
							.valueOf((dados[14] == null) ? "0" : dados[14]));
					cli.setClienteDesconto(Double
							.valueOf((dados[15] == null) ? "0" : dados[15]));
					cli.setClienteBloq(dados[16]);
					cli.setClienteTipoVenda(Integer
							.valueOf((dados[17] == null) ? null : dados[17]));
					cli.setClienteDtUltCompra(dados[18]);
					cli.setClientesDtAtualizacao(dados[19]);
					cli.setClienteTelefone(dados[20]);
					cli.setClienteTelefone2(dados[21]);
					cli.setClientePerDesc2(Double
							.valueOf((dados[22] == null) ? "0" : dados[22]));
					cli.setClientePerDesc3(Double
							.valueOf((dados[23] == null) ? "0" : dados[23]));
					cli.setClientePerDesc4(Double
							.valueOf((dados[24] == null) ? "0" : dados[24]));
					cli.setClientePerDesc5(Double
							.valueOf((dados[25] == null) ? "0" : dados[25]));
					cli.setClienteIE(dados[26]);
					cli.setEmail(dados[27]);
					cli.setClienteVlMaxVendapf(Double
							.valueOf((dados[28] == null) ? "0" : dados[28]));
					cli.setClienteTipoFJ(dados[29]);
					cli.setClienteObs(dados[30]);
					cli.setClienteCobrarJuro(dados[31]);
					cli.setClienteCobrarMulta(dados[32]);
					cli.setClienteLatitude(Double.valueOf((dados[33] == null) ? "0" : dados[33]));
					cli.setClienteLongitude(Double.valueOf((dados[34] == null) ? "0" : dados[34]));
					cli.setClienteTipoTribut(dados[35]);
					cli.setClienteUsaTribPF(dados[36]);
					negocioCliente.persistirCliente(cli);
				}
				inclientes.close();
				try {
					// Reached only after every line was persisted; on an IOException the file is
					// kept and read again on the next run.
					arquivo.delete();
				} catch (Exception e) {
				}

			} catch (IOException ioe) {
				
			}
		}
		
		if (arquivoClientesInativos != null && arquivoClientesInativos.exists()) {
			// Arquivo Clientes Inativos
			try {
				ininativos = new BufferedReader(new FileReader(arquivoClientesInativos));

				while (ininativos.ready()) {
					// cada linha do arquivo é gravada no banco de dados
					// do aplicativo
					dados = ininativos.readLine().split(";");

					cli = new Clientefv();
					// The inactive file is read only up to field 25, and its records go through
					// persistirClienteInativo.
					cli.setClienteCodigo(Integer.valueOf(dados[0]));
					cli.setClienteNome(dados[1]);
					cli.setClienteFantasia(dados[2]);
					cli.setClienteCpfcnpj(dados[3]);
					cli.setClienteEndereco(dados[4]);
					cli.setClienteBairro(dados[5]);
					cli.setClienteCidade(dados[6]);
					cli.setClienteEstado(dados[7]);
					cli.setClienteCep(dados[8]);
					cli.setCodpraca(Long
							.valueOf((dados[9] == null) ? "0" : dados[9]));
					cli.setClienteCodCob(dados[10]);
					cli.setClienteCodPlPag(Integer
							.valueOf((dados[11] == null) ? null : dados[11]));
					cli.setClienteContato(dados[12]);
					cli.setClienteLimite(Double
							.valueOf((dados[13] == null) ? "0" : dados[13]));
					cli.setClienteDisponivel(Double
							.valueOf((dados[14] == null) ? "0" : dados[14]));
					cli.setClienteDesconto(Double
							.valueOf((dados[15] == null) ? "0" : dados[15]));
					cli.setClienteBloq(dados[16]);
					cli.setClienteTipoVenda(Integer
							.valueOf((dados[17] == null) ? null : dados[17]));
					cli.setClienteDtUltCompra(dados[18]);
					cli.setClientesDtAtualizacao(dados[19]);
					cli.setClienteTelefone(dados[20]);
					cli.setClienteTelefone2(dados[21]);
					cli.setClientePerDesc2(Double
							.valueOf((dados[22] == null) ? "0" : dados[22]));
					cli.setClientePerDesc3(Double
							.valueOf((dados[23] == null) ? "0" : dados[23]));
					cli.setClientePerDesc4(Double
							.valueOf((dados[24] == null) ? "0" : dados[24]));
					cli.setClientePerDesc5(Double
							.valueOf((dados[25] == null) ? "0" : dados[25]));
					negocioCliente.persistirClienteInativo(cli);
				}
				// fechar o ponteiro do arquivo
				ininativos.close();

				try {
					// Deleted only after the whole file was read, so a read failure keeps it for
					// the next run.
					arquivoClientesInativos.delete();
				} catch (Exception e) {
				}

			} catch (IOException ioe) {
			}
		}		
	}

}
