package br.com.evbera.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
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

public class ComunicacaoActivity extends FragmentActivity{
	
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	
	private String banco;
	private int porta;
	
	private Parametro parametro;
	
	private String codrcaanterior;
	private String filiapadraoanterior;
	private String pesquisaDinamicaAnterior;
	
	private String msg;
	
	
	
	/**
	 * Extracts evbera_erp.zip into the folder named by banco, or straight into /evbera/ when banco
	 * is null or empty. It then reloads parameters, reapplies the previous local settings and
	 * checks the imported tables. Errors at any step go to restoreDadosEvbera.
	 */
	private void descompactarEvberaErp(){
		ZipFile zip = null;
		InputStream is = null;
		OutputStream os = null;
		File arq;
		
		File arquivo; 
		File diretorio;
		File fileDB3;
		
		Toast.makeText(getApplicationContext(), "Descompactando arquivos!", Toast.LENGTH_LONG).show();
		
		if (banco != null && !banco.equals("")) {
			arquivo = new File(Environment.getExternalStorageDirectory()+"/evbera/"+ banco +"/evbera_erp.zip");
			diretorio = new File(Environment.getExternalStorageDirectory()+"/evbera/" + banco +"/");
			fileDB3 = new File(Environment.getExternalStorageDirectory()+"/evbera/" + banco +"/evbera_erp.db3");

		}else{
			arquivo = new File(Environment.getExternalStorageDirectory()+ "/evbera/evbera_erp.zip");
			diretorio = new File(Environment.getExternalStorageDirectory()+ "/evbera/");
			fileDB3 = new File(Environment.getExternalStorageDirectory()+ "/evbera/evbera_erp.db3");
		}

		// One 4000-byte buffer is reused for every entry.
		int BUFFER = 4000;
		byte[] buffer = new byte[BUFFER];

		// On SDK 27 and above, the existing database is deleted together with its journal, -wal
		// and -shm files, so no stale side files sit next to the extracted db3.
		if (Utils.getSdkVersion() >= 27) {
			SQLiteDatabase.deleteDatabase(fileDB3);

		}
		
		
		try {
			
			if (!diretorio.exists()) {
				diretorio.mkdirs();
			}
			

			zip = new ZipFile(arquivo);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				arq = new File(diretorio, ze.getName());

				// ignora entradas que apontariam para fora do diretorio de destino
				if (!arq.getCanonicalPath().startsWith(diretorio.getCanonicalPath() + File.separator)) {
					continue;
				}

				if (ze.isDirectory() && !arq.exists()) {
					arq.mkdirs();
					continue;
				}

				// A file entry may come before its directory entry, so the parent folder is
				// created on demand.
				if (!arq.getParentFile().exists()) {
					arq.getParentFile().mkdirs();
				}
				try {
					is = zip.getInputStream(ze);
					os = new FileOutputStream(arq);


					if(is != null){
					
						int bytesLidos = 0;
					
						while ((bytesLidos = is.read(buffer)) > 0) {
							os.write(buffer, 0, bytesLidos);
						}
					}else{
						throw new ZipException("Erro ao ler a entrada do zip: "+ze.getName());
					}                
					
	            
				} catch (IOException e) {
					restoreDadosEvbera(e.getMessage(), null);
					Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					
                
				}finally{
	                if (is!=null){
	                	try {
							is.close();
							arquivo.delete();
							Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!",Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							restoreDadosEvbera(e.getMessage(), null);
						}
    					
    				}
	                if (os!=null){
	                	try {
	                		os.close();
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
	        
		} catch (ZipException e) {
			restoreDadosEvbera(e.getMessage(), null);
			e.printStackTrace();
			
        		
		} catch (IOException e) {
			restoreDadosEvbera(e.getMessage(), null);
			e.printStackTrace();
			
		} finally{
			// Post-processing runs only when the ZipFile was opened. If the archive cannot be
			// opened, zip stays null and only the restore from the catch block runs.
			if (zip!=null){
				reiniciarContextos();
				// Parameters are read again after reiniciarContextos so they come from the newly
				// extracted database.
				parametro = negocioParametro.retornaParametros();

				
		        if (parametro == null){
		        	String msg = "N\u00e3o foi encontrado dados na tabela ParametroDB. Por favor, verifique a exporta\u00e7\u00e3o!";
		        	restoreDadosEvberaTabelas(msg, null);
		        }
		        else{
		        	// codrcaanterior must be non-null here. A received RCA that differs from the
		        	// one configured before the download triggers a restore of the earlier data.
		        	if (!codrcaanterior.equals(String.valueOf(parametro.getParametroCodRca()))) {
		        		String erro = "Dados do RCA recebido diferente do RCA configurado. Ser\u00e1 realizado a restaura\u00e7\u00e3o dos dados anteriores. Solicite nova exporta\u00e7\u00e3o de dados!";
		        		restoreDadosEvbera(erro, null);
		        	}
			
					parametro.getParametroDTatualizacao();
					porta = negocioParametro.getPorta();
					
			        // The import overwrote these settings, so the values held before the download
			        // are written back.
			        negocioParametro.atualizarFilialPadrao(filiapadraoanterior);
			        negocioParametro.atualizarPesquisaDinamica(pesquisaDinamicaAnterior);
					
		        }
		        
		        UtilsComunicacao utilsComunicacao = new UtilsComunicacao(getApplicationContext());
		        
		        try{
					if (!utilsComunicacao.validaEstoque()){
						String msg = "N\u00e3o foi encontrado dados na tabela EstoqueDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						restoreDadosEvberaTabelas(msg, fileDB3);
						
					}
					
					if (!utilsComunicacao.validaProduto()){
						String msg = "N\u00e3o foi encontrado dados na tabela ProdutosDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						restoreDadosEvberaTabelas(msg, fileDB3);
						
					}

					// Prices are checked only when validaCliente returns true.
					if (utilsComunicacao.validaCliente())
						if (!utilsComunicacao.validaPreco()) {
						String msg = "N\u00e3o foi encontrado dados na tabela PrecosDB. Por favor, verifique a exporta\u00e7\u00e3o!";
						restoreDadosEvberaTabelas(msg,fileDB3);
						
					}
					
					if(parametro.getUsasaldoflex() != null){
			        	// Flex balance is recalculated only for the values "P" and "S".
			        	if (parametro.getUsasaldoflex().equals("P") || parametro.getUsasaldoflex().equals("S")) {
							recalculoSaldoFlexAoReceberDados();
						}
					}
					
					recalculoVerbaAoReceberDados();
		    		
		        }catch(Exception e){
		        	restoreDadosEvbera(e.getMessage(), null);
		        }
		        
				// A failure while closing the archive is ignored.
				try {
	               zip.close();
				} catch (Exception e) {
					
				}
			}

		}

	}
	

}
