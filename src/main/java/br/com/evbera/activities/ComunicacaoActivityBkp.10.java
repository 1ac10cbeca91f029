package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.MovimentacaoNFCE;
import br.com.evbera.classes.NfsaidNFCE;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.Utils;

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

public class ComunicacaoActivityBkp extends FragmentActivity { 

    private String banco;
    private ProgressDialog dialog;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
    PackageInfo inf = null;

    //descompacta o arquivo da NFC-e
  	private void descompactarNFCe() {
  	
  		File arquivoZip;
  		File diretorio;
  	
  		Toast.makeText(getApplicationContext(), "Descompactando arquivos!", Toast.LENGTH_LONG).show();
  		
  		if (null != banco && !banco.equals("")){
  			arquivoZip = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/nfce.zip");
  			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/");
  		} else{
  			arquivoZip = new File(Environment.getExternalStorageDirectory() + "/evbera/nfce.zip");
  			diretorio = new File(Environment.getExternalStorageDirectory() + "/evbera/");
  		}
  		
  		if(arquivoZip != null && arquivoZip.exists()) {	
  		
  		OutputStream out = null;
  		InputStream inputStream = null;
		ZipFile zipFile;
		int BUFFER_SIZE = 4000;
	  
			try {
				if(!diretorio.exists()) {
					diretorio.mkdirs();
				}
				zipFile = new ZipFile(arquivoZip);
				byte [] buffer = new byte[(int)BUFFER_SIZE];
				for(Enumeration e = zipFile.entries(); e.hasMoreElements();) {
				  ZipEntry entry = (ZipEntry)e.nextElement();
				  File file = new File(diretorio,entry.getName());
				  if(!dentroDoDiretorio(diretorio, file))
				    	throw new ZipException("Entrada do zip fora do diretorio de destino: "+entry.getName());
				  // so cria diretorios que ainda nao existem; os demais casos sao gravados como arquivo
				  if(entry.isDirectory() && !file.exists()) {
				    	file.mkdirs();
				  } else {  
					    if (!file.getParentFile().exists())
					    	file.getParentFile().mkdirs();
					    try {
					    	inputStream = zipFile.getInputStream(entry);
					    	out = new FileOutputStream(file);
					    	if(inputStream == null)
					    		throw new ZipException("Erro ao ler a entrada do zip: "+entry.getName());	  					    	
					    	int bytesRead =0;
					    	while( (bytesRead = inputStream.read(buffer)) > 0) 
					    		out.write(buffer, 0, bytesRead);
					    } catch (IOException ioex) {
					    	restoreDadosEvbera(ioex.getMessage());
					    	Toast.makeText(getApplicationContext(), "Erro ao descompactar arquivo!", Toast.LENGTH_LONG).show();
					    	ioex.printStackTrace();
					    } finally {
					    	try {
						    	if(inputStream != null) {
						    		inputStream.close();
						    		arquivoZip.delete();
						    		Toast.makeText(getApplicationContext(), "Dados baixados com sucesso!", Toast.LENGTH_LONG).show();
						    	}
					    	} catch(Exception ex){restoreDadosEvbera(ex.getMessage());}
					    	try {
						    	if(out != null)
						    		out.close();
					    	} catch(Exception ex){restoreDadosEvbera(ex.getMessage());}
					    }
				  }
				}
			} catch (ZipException zipex) { 
				restoreDadosEvbera(zipex.getMessage());
				zipex.printStackTrace(); 
			} catch (IOException ioex) { 
				restoreDadosEvbera(ioex.getMessage());
				ioex.printStackTrace();
			}
  	  	} else {
  	  		Toast.makeText(getApplicationContext(), "N\u00e3o foi poss\u00edvel Atualizar a NFC-e!!", Toast.LENGTH_LONG).show();
  	  	}
  	  	
  	}

  	//verifica se o arquivo fica dentro do diretorio informado
  	private static boolean dentroDoDiretorio(File diretorio, File file) throws IOException {
  		String base = diretorio.getCanonicalPath();
  		String alvo = file.getCanonicalPath();
  		String prefixo = base.endsWith(File.separator) ? base : base + File.separator;
  		return alvo.equals(base) || alvo.startsWith(prefixo);
  	}

    //Leitor TXT para atualização de Clientes e Inativos
	private void atualizarClientes(){
		
		File txtclientes;
		File txtinativos;
		
		if (null != banco && !banco.equals("")){
			txtclientes = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/ClientesExpDB.txt");
			txtinativos = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/ClientesInativosExpDB.txt");
		} else{
		    txtclientes = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesExpDB.txt");
		    txtinativos = new File(Environment.getExternalStorageDirectory() + "/evbera/ClientesInativosExpDB.txt");
		}
		
		if (txtclientes != null && txtclientes.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(txtclientes));			
			
				while (in.ready()) {
					String linha = in.readLine();
					String[] txtcli = linha.split(";");
					Clientefv cliente = new Clientefv();
					
					cliente.setClienteCodigo(Integer.valueOf(txtcli[0]));
					cliente.setClienteNome(txtcli[1]);
					cliente.setClienteFantasia(txtcli[2]);
					cliente.setClienteCpfcnpj(txtcli[3]);
					cliente.setClienteEndereco(txtcli[4]);
					cliente.setClienteBairro(txtcli[5]);
					cliente.setClienteCidade(txtcli[6]);
					cliente.setClienteEstado(txtcli[7]);
					cliente.setClienteCep(txtcli[8]);
					cliente.setCodpraca(Long.valueOf(txtcli[9]==null?"0":txtcli[9]));
					cliente.setClienteCodCob(txtcli[10]);
					cliente.setClienteCodPlPag(Integer.valueOf(txtcli[11]==null?null:txtcli[11]));
					cliente.setClienteContato(txtcli[12]);
					cliente.setClienteLimite(Double.valueOf(txtcli[13]==null?"0":txtcli[13]));
					cliente.setClienteDisponivel(Double.valueOf(txtcli[14]==null?"0":txtcli[14]));
					cliente.setClienteDesconto(Double.valueOf(txtcli[15]==null?"0":txtcli[15]));
					cliente.setClienteBloq(txtcli[16]);
					cliente.setClienteTipoVenda(Integer.valueOf(txtcli[17]==null?null:txtcli[17]));
					cliente.setClienteDtUltCompra(txtcli[18]);
					cliente.setClientesDtAtualizacao(txtcli[19]);
					cliente.setClienteTelefone(txtcli[20]);
					cliente.setClienteTelefone2(txtcli[21]);
					cliente.setClientePerDesc2(Double.valueOf(txtcli[22]==null?"0":txtcli[22]));
					cliente.setClientePerDesc3(Double.valueOf(txtcli[23]==null?"0":txtcli[23]));
					cliente.setClientePerDesc4(Double.valueOf(txtcli[24]==null?"0":txtcli[24]));
					cliente.setClientePerDesc5(Double.valueOf(txtcli[25]==null?"0":txtcli[25]));
					cliente.setClienteIE(txtcli[26]);
					cliente.setEmail(txtcli[27]);
					cliente.setClienteVlMaxVendapf(Double.valueOf(txtcli[28]==null?"0":txtcli[28]));
					cliente.setClienteTipoFJ(txtcli[29]);
					cliente.setClienteObs(txtcli[30]);
					cliente.setClienteCobrarJuro(txtcli[31]);
					cliente.setClienteCobrarMulta(txtcli[32]);
					cliente.setClienteLatitude(Double.valueOf(txtcli[33]==null?"0":txtcli[33]));
					cliente.setClienteLongitude(Double.valueOf(txtcli[34]==null?"0":txtcli[34]));
					cliente.setClienteTipoTribut(txtcli[35]);
					cliente.setClienteUsaTribPF(txtcli[36]);
					
					negocioCliente.persistirCliente(cliente);
				   }in.close();
				   try {
				    	if(txtclientes != null) 
				    		txtclientes.delete();
		    	    } catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
		if (txtinativos != null && txtinativos.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(txtinativos));			
			
				while (in.ready()) {
					String linha = in.readLine();
					String[] txtcli = linha.split(";");
					Clientefv cliente = new Clientefv();
					
					cliente.setClienteCodigo(Integer.valueOf(txtcli[0]));
					cliente.setClienteNome(txtcli[1]);
					cliente.setClienteFantasia(txtcli[2]);
					cliente.setClienteCpfcnpj(txtcli[3]);
					cliente.setClienteEndereco(txtcli[4]);
					cliente.setClienteBairro(txtcli[5]);
					cliente.setClienteCidade(txtcli[6]);
					cliente.setClienteEstado(txtcli[7]);
					cliente.setClienteCep(txtcli[8]);
					cliente.setCodpraca(Long.valueOf(txtcli[9]==null?"0":txtcli[9]));
					cliente.setClienteCodCob(txtcli[10]);
					cliente.setClienteCodPlPag(Integer.valueOf(txtcli[11]==null?null:txtcli[11]));
					cliente.setClienteContato(txtcli[12]);
					cliente.setClienteLimite(Double.valueOf(txtcli[13]==null?"0":txtcli[13]));
					cliente.setClienteDisponivel(Double.valueOf(txtcli[14]==null?"0":txtcli[14]));
					cliente.setClienteDesconto(Double.valueOf(txtcli[15]==null?"0":txtcli[15]));
					cliente.setClienteBloq(txtcli[16]);
					cliente.setClienteTipoVenda(Integer.valueOf(txtcli[17]==null?null:txtcli[17]));
					cliente.setClienteDtUltCompra(txtcli[18]);
					cliente.setClientesDtAtualizacao(txtcli[19]);
					cliente.setClienteTelefone(txtcli[20]);
					cliente.setClienteTelefone2(txtcli[21]);
					cliente.setClientePerDesc2(Double.valueOf(txtcli[22]==null?"0":txtcli[22]));
					cliente.setClientePerDesc3(Double.valueOf(txtcli[23]==null?"0":txtcli[23]));
					cliente.setClientePerDesc4(Double.valueOf(txtcli[24]==null?"0":txtcli[24]));
					cliente.setClientePerDesc5(Double.valueOf(txtcli[25]==null?"0":txtcli[25]));
					
					negocioCliente.persistirClienteInativo(cliente);
				   }in.close();
				   try {
				    	if(txtinativos != null)
				    		txtinativos.delete();
			    	} catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
	}


	//Ler TXT NFCE
	private void atualizarNFCE(){
		
		negocioCliente.deletarNFsaidMov("NfsaidNfceDB"); 
		negocioCliente.deletarNFsaidMov("MovimentacaoNfceDB");
		
		File nfsaid;
		File movimentacao;
		
		if (null != banco && !banco.equals("")){
			nfsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/NfsaidNfceDB.txt");
			movimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/MovimentacaoNfceDB.txt");
		} else{
		    nfsaid = new File(Environment.getExternalStorageDirectory() + "/evbera/NfsaidNfceDB.txt");
		    movimentacao = new File(Environment.getExternalStorageDirectory() + "/evbera/MovimentacaoNfceDB.txt");
		}
		
		if (nfsaid != null && nfsaid.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(nfsaid));			
			
				while (in.ready()) {
					String linha = in.readLine();
					String[] txtnf = linha.split(";");
					NfsaidNFCE notafiscal = new NfsaidNFCE();
					
					notafiscal.setNumvenda(Long.valueOf(txtnf[0]==null?"0":txtnf[0]));
					notafiscal.setNumnota(Long.valueOf(txtnf[1]==null?"0":txtnf[1]));
					notafiscal.setEspecie(txtnf[2]);
					notafiscal.setDtemissao(txtnf[3]);
					notafiscal.setCodcli(Long.valueOf(txtnf[4]==null?"0":txtnf[4]));
					notafiscal.setTipo(txtnf[5]);
					notafiscal.setNumcx(txtnf[6]);
					notafiscal.setCodcob(txtnf[7]);
					notafiscal.setVltotal(Double.valueOf(txtnf[8]==null?"0":txtnf[8]));
					notafiscal.setCodplpag(Long.valueOf(txtnf[9]==null?"0":txtnf[9]));
					notafiscal.setDescpgto(txtnf[10]);
					notafiscal.setCliente(txtnf[11]);
					notafiscal.setNumcupom(Long.valueOf(txtnf[12]==null?"0":txtnf[12]));
					notafiscal.setNumped(Long.valueOf(txtnf[13]==null?"0":txtnf[13]));
					notafiscal.setNfe(txtnf[14]);
					notafiscal.setCodfilial(txtnf[15]);
					notafiscal.setImpresso(txtnf[16]);
					
					negocioCliente.persistirNFCE(notafiscal);
				   }in.close();
				   try {
				    	if(nfsaid != null) 
				    		nfsaid.delete();
		    	    } catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
		if (movimentacao != null && movimentacao.exists()) {
			
			try {
				
				BufferedReader in = new BufferedReader(new FileReader(movimentacao));			
			
				while (in.ready()) {
					String linha = in.readLine();
					String[] txtmov = linha.split(";");
					MovimentacaoNFCE movim = new MovimentacaoNFCE();
					
					movim.setNumvenda(Long.valueOf(txtmov[0]==null?"0":txtmov[0]));
    				movim.setCodprod(Long.valueOf(txtmov[1]==null?"0":txtmov[1]));
    				movim.setEmbalagem(txtmov[2]);
    				movim.setUnidade(txtmov[3]);
    				movim.setDescricao(txtmov[4]);
    				movim.setQtcont(Double.valueOf(txtmov[5]==null?"0":txtmov[5]));
    				movim.setPvenda(Double.valueOf(txtmov[6]==null?"0":txtmov[6]));
    				movim.setSubtot(Double.valueOf(txtmov[7]==null?"0":txtmov[7]));
    				movim.setSeq(Integer.valueOf(txtmov[8]==null?"0":txtmov[8]));
    				movim.setNumnota(Long.valueOf(txtmov[9]==null?"0":txtmov[9]));
    				
    				negocioCliente.persistirMovimentacao(movim);
				   }in.close();
				   try {
				    	if(movimentacao != null)
				    		movimentacao.delete();
			    	} catch(Exception ex){}
			
			} catch (IOException ioem) { }
			
		}
		
	}
	
		
	//Instala o aplicativo CEFASFV
	private void instalarFV() {
		
		File file = new File(Environment.getExternalStorageDirectory()+"/evbera/CEFASFV.apk");
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		
	    startActivityForResult(intent, 99);
		
		Toast.makeText(this, "Instalando CEFASFV", Toast.LENGTH_LONG).show();
		
		int result = android.provider.Settings.Secure.getInt(this.getContentResolver(), android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
		if (result == 0){
		
		    Intent itSettings = new Intent();
		    itSettings.setAction(Settings.ACTION_SECURITY_SETTINGS);
		    
		    Toast.makeText(getApplicationContext(), "Ative a op\u00e7\u00e3o: Fontes Desconhecidas e pressione voltar!", Toast.LENGTH_LONG).show();
		    
		    startActivity(itSettings);
		}
	}
	
	//Verifica se existe uma nova versão do CEFASFV
	private void validarVersaoFV() throws IOException {

		File arquivo;
		
		if (null != banco && !banco.equals("")){
			arquivo = new File(Environment.getExternalStorageDirectory() + "/evbera/"+banco+"/InformacoesVersaoDB.txt");
		} else{
		    arquivo = new File(Environment.getExternalStorageDirectory() + "/evbera/InformacoesVersaoDB.txt");
		}
		
		String[] verifversao = null;
		
		if (arquivo.exists()) {
			BufferedReader in = new BufferedReader(new FileReader(arquivo));
			String linha = "";
			
			while (in.ready()) {
				linha = in.readLine();
				if (null != linha && !linha.equals("")) {
					 verifversao = linha.split(";");
				}
			}

			String novaversao = "";

			if (null != verifversao) {
				String versao = verifversao[0];
				if (verifversao.length > 1)
					novaversao = verifversao[1];
			}
			
			if (null != novaversao && !novaversao.equals("null") && !novaversao.equals("")){
				
				String versaoatual = inf.versionName;
				int versaooficial = Integer.valueOf(novaversao.replace(".", ""));
				int versaocliente = Integer.valueOf(versaoatual.replace(".", ""));
				
				if (versaooficial > versaocliente) {

					Parametro parametro = negocioParametro.retornaParametros();
					
					if (null != parametro.getParametroNome() && !parametro.getParametroNome().equals("")) {
					
						negocioParametro.atualizarInformacoesVersao("S", novaversao, "N", null);
						
						Intent intet = new Intent(this,AtualizacaoActivity.class);
						Bundle dados = new Bundle();
						dados.putString("novaversao", novaversao);
						
						intet.putExtras(dados);
						
						this.setResult(33);
						startActivity(intet);
						this.finish();
					} else {
						
						descompactarEvberaErp();

						negocioParametro.atualizarInformacoesVersao("S", novaversao, "N",null);

						Intent intet = new Intent(this,AtualizacaoActivity.class);
						Bundle dados = new Bundle();
						dados.putString("novaversao", novaversao);

						intet.putExtras(dados);

						this.setResult(33);
						startActivity(intet);
						this.finish();
					}
					
				} else {
					
					descompactarEvberaErp();
					
			       	negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
				}
				
			} else {
				
				descompactarEvberaErp();
			    
			    negocioParametro.atualizarInformacoesVersao("N", null, "N", null);
			}
			
			in.close();
			
			arquivo.delete();
		} else
			descompactarEvberaErp();
	}
	
	//Executa cada linha do arquivo como comando SQL no banco
		public void executaTxtSql(File sqltxt) {

			try {
				BufferedReader in = new BufferedReader(new FileReader(sqltxt));

				while (in.ready()) {
					String linha = in.readLine();
					
					negocioParametro.execUpdateTable(linha);
					
				}
				
				in.close();
				
				Utils.showToast(this, "Estrutura do banco atualizada com sucesso!");
				
			} catch (IOException e) {
				e.printStackTrace();
            } finally {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                } catch (Exception e) {
                }
			}
		}
	
}
