/*
 * Creates a zipped copy of the local database file and uploads it by FTP on a repeating timer
 * started in onCreate. Each tick starts a new thread that runs compactarParaZip, which writes a
 * timestamped zip, calls enviarFileFTP and deletes the zip only when the upload succeeded. The two
 * methods share dtnome, banco and backupEnviado, so the zip must be written and dtnome set before
 * enviarFileFTP runs.
 */
package br.com.evbera.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class Backup  extends IntentService
{
	/**
	 * Size in bytes of the copy buffer and of the BufferedInputStream buffer.
	 */
	static final int TAMANHO_BUFFER = 6000;  
	
	TimerTask task2 = new TimerTask() {
        public void run() {
        	fazerBackup();
        }
        
    };
    
    /**
     * Set by compactarParaZip and read again by enviarFileFTP to open and name the same zip file.
     */
    String dtnome = "";
	private Parametro parametro;
	private NegocioParametro negocioParametro;
	private String banco;
	/**
	 * Reset to false at the start of each upload and set only from the result of storeFile.
	 */
	private boolean backupEnviado;
    
    
	public Backup() {
		super("Backup");
	}

	public Backup(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	
		try{
			negocioParametro = new NegocioParametro(this.getApplicationContext());
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// A null or empty value selects the evbera root folder instead of a per-database
			// subfolder.
			this.banco = prefs.getString("banco", null);
			
			// backup interval is configured in minutes
			Long min = Long.valueOf(negocioParametro.retornaTempoBackup()) * 60000;
	        // With retornaTempoBackup returning "30", min is 1,800,000 ms and the first run starts
	        // after 1 ms; a value Long.valueOf cannot parse lands in the catch, and no timer is
	        // started.
	        Timer t = new Timer();
	        t.schedule(task2, 1, min);
	        
		}catch(Exception e){
			e.printStackTrace();
			
		}
	}
	
	public void fazerBackup() {
    	new Thread() {
    		public void run() {
    			try {
    				// Each run gets a fresh thread, so prepare is called once per thread and gives
    				// it a Looper for any Handler created during the backup.
    				Looper.prepare();
    				compactarParaZip();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}

    		}
    	}.start();
    }
	
	public void compactarParaZip() throws IOException{
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy_HHmmss");
		// Timestamp of day, month, year, then hours, minutes and seconds, so runs in different
		// seconds get different zip names.
		dtnome = dateFormat.format(new Date()); 
		      
		String arqEntrada = "";
		String arqSaida = "";
		
		// Input and output paths sit in the same folder, with the per-database subfolder used only
		// when banco is set.
		if(banco != null && !banco.equals("")){
			arqEntrada = Environment.getExternalStorageDirectory() + "/evbera/"+ banco +"/evbera_fv.db3";
			arqSaida = Environment.getExternalStorageDirectory() + "/evbera/"+ banco +"/evbera_fv_" + dtnome + ".zip";
		}else{
			arqEntrada = Environment.getExternalStorageDirectory() + "/evbera/evbera_fv.db3";
			arqSaida = Environment.getExternalStorageDirectory() + "/evbera/evbera_fv_" + dtnome + ".zip";
		}
			
		
		byte[] dados = new byte[TAMANHO_BUFFER];
		FileOutputStream destino = null;
		BufferedInputStream origem = null;
		try {
			destino = new FileOutputStream(new File( arqSaida));
			//criar um a etapa para compactacao, passando referencia do destino
			ZipOutputStream saida = new ZipOutputStream(new BufferedOutputStream(destino));
			
			File file = new File(arqEntrada);
			FileInputStream streamDeEntrada = new FileInputStream(file);
			origem = new BufferedInputStream(streamDeEntrada, TAMANHO_BUFFER);
			// The entry holds only the bare file name, with no folder path.
			ZipEntry entry = new ZipEntry(file.getName());
			saida.putNextEntry(entry);
			int cont;
			
			// Copies the database in chunks of up to TAMANHO_BUFFER bytes until read returns -1 at
			// end of file.
			while ((cont = origem.read(dados, 0, TAMANHO_BUFFER)) != -1) {
				saida.write(dados, 0, cont);
			}
	
			origem.close();
			// Closing saida finishes the zip on disk, which must happen before enviarFileFTP
			// reopens the file by path.
			saida.close();
			
			enviarFileFTP();
			// A failed upload keeps the zip on disk and raises an IOException that reaches
			// fazerBackup's catch.
			if (!backupEnviado) {
				throw new IOException("Falha ao enviar o backup por FTP");
			}
			remover( new File(arqSaida) );
			
			
		} catch (IOException e) {
			throw new IOException(e.getMessage());
		} finally {
			// On the success path these streams were already closed above; closing them again has
			// no effect.
			if (origem != null) {
				origem.close();
			}
			if (destino != null) {
				destino.close();
			}
		}
	}
	
	private void remover(File arq){
		if(arq != null){
			if(arq.exists()){
				arq.delete();
			}
		}
	}
	
	public void enviarFileFTP(){
		
		// Server, port, credentials and RCA code are reloaded on every upload.
		parametro = negocioParametro.retornaParametros();
				
		FTPClient ftp = new FTPClient();
		FileInputStream arqEnviar = null;
		backupEnviado = false;
		
		//Definição dos métodos de acesso ao FTP:
		try {
			
			String directoryName = "";
			
			if(banco != null && !banco.equals("")){
				// Example: banco "loja1" and RCA code "12" give
				// Android/evbera_android/loja1/RCA12/backup.
				directoryName = "Android/evbera_android/"+ banco +"/RCA" + parametro.getParametroCodRca() + "/backup";
			}else{
				directoryName = "Android/evbera_android/RCA" + parametro.getParametroCodRca() + "/backup";
			}
			
			// A port string that cannot be parsed throws NumberFormatException, which the last
			// catch logs, leaving backupEnviado false.
			ftp.connect(parametro.getParametroServidorFTP(), Integer.parseInt(parametro.getParametroPortaFTP()));
			ftp.login(parametro.getParametroUsuarioFTP(), parametro.getParametroSenhaFTP());
			ftp.enterLocalPassiveMode();
		
			arqEnviar = null;
			
			if(banco != null && !banco.equals("")){
				arqEnviar = new FileInputStream(Environment.getExternalStorageDirectory()+ "/evbera/"+ banco +"/evbera_fv_" + dtnome + ".zip");
			}else{
				arqEnviar = new FileInputStream(Environment.getExternalStorageDirectory()+ "/evbera/evbera_fv_" + dtnome + ".zip");
			}			

			// Walks the remote path one folder at a time from the login folder; makeDirectory may
			// fail when the folder exists, so only a failed change of folder stops the upload.
			for (String pasta : directoryName.split("/")) {
				ftp.makeDirectory(pasta);
				if (!ftp.changeWorkingDirectory(pasta)) {
					throw new IOException("Nao foi possivel acessar a pasta " + pasta);
				}
			}
			
			ftp.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);
			// Binary mode keeps the zip bytes unchanged in transit.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			backupEnviado = ftp.storeFile("evbera_fv_" + dtnome + ".zip", arqEnviar);
			ftp.logout();
			ftp.disconnect();
			
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// After an exception, the local file is still closed and the connection dropped if it
			// is open.
			if (arqEnviar != null) {
				try {
					arqEnviar.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
