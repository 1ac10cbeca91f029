/*
 * Backs up and restores the app's data files on external storage by copying them with FileChannel
 * transfers. The constructor reads banco once from the default SharedPreferences, and each copy
 * method uses that cached value, so a later preference change needs a new instance. exportDB
 * writes into evberaBackup, while importDB, importDBTabelas and importDBSemMsg read from it. The
 * three imports differ only in their closing dialog: the first two show one through dlrestauracao
 * with different text, and the last shows none. Each of the four copy methods turns an exception
 * into a Toast and returns false, and files already copied stay where they are.
 */
package br.com.evbera.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Copies the files of evbera on external storage to evberaBackup, and back. Each pass copies only
 * plain files, not subfolders. When the "banco" preference is set, the subfolder of that name gets
 * its own second pass.
 */
public class BackupEvbera {
	
	 /**
	  * Used for the preferences, every Toast and the dialog; dlrestauracao builds its AlertDialog
	  * from it.
	  */
	 private Context context;
	 /**
	  * Null or empty means a single pass. Any other value names the subfolder of evbera and of
	  * evberaBackup that the second pass copies.
	  */
	 private String banco;

	 public BackupEvbera(Context context) {
	 	 this.context = context;
	     SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		 // getString returns null when the key is missing, and the copy methods treat that like an
		 // empty value.
		 banco = prefs.getString("banco", null);
	 }

	 /**
	  * Returns true when both passes finish, and also when storage is not writable and nothing is
	  * copied. A failure midway leaves the files copied so far in evberaBackup and returns false.
	  * Nothing is deleted, so files in evberaBackup that no longer exist in evbera are kept.
	  */
	 public boolean exportDB(){

	  // sd is the external storage root; the paths below are built from that same root again.
	  File sd = Environment.getExternalStorageDirectory();
	  Boolean sucesso = false;
	  try {
	      // When canWrite is false, the whole copy is skipped and execution falls through to
	      // sucesso = true.
	      if (sd.canWrite()) {
	    	  // These stay empty unless banco is set, and they are read only inside the duasBases
	    	  // branch.
	    	  String currentDBPath2 = "";
	    	  String folderBackup2 = "";
	    	  
	          String currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
	          String folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
	      
	          // com "banco" definido, a subpasta de mesmo nome tambem e copiada
          	  Boolean duasBases = false;
	          // The first pair of paths gets the same values as above; only the second pair
	          // depends on banco. Example: banco "loja1" copies evbera/loja1 to evberaBackup/loja1.
	          if (banco != null && !banco.equals("")) {
	        	  duasBases = true;
	        	  currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
    	    	  folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
	        	  
	        	  currentDBPath2 = Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco;
    	    	  folderBackup2 = Environment.getExternalStorageDirectory() + "/" + "evberaBackup" + "/" + banco;
	          }
	          
	          File currentDB = new File(currentDBPath);
	          // listFiles returns null when evbera does not exist, and the loop then throws. The
	          // catch turns that into a toast and false.
	          File[] arquivos = currentDB.listFiles();
	          File folderDB = new File(folderBackup);
	          
	          // mkdir creates only the last level. Here the parent is the storage root; for
	          // folderDB2 it is evberaBackup, created just before.
	          if(!folderDB.exists())
	        	  folderDB.mkdir();
	          
	          // Subfolders are skipped here, including the banco one, which the second pass
	          // handles.
	          for (File file : arquivos) {
	                 if(file.isFile()){
	                        // The source channel is opened before the try, so if opening the
	                        // target fails, the finally still closes it. The exception then aborts
	                        // the remaining files.
	                        FileChannel src = new FileInputStream(currentDBPath +"/"+file.getName()).getChannel();
	                        FileChannel dst = null;
	                        try {
	                        	// FileOutputStream truncates an existing file of the same name, so
	                        	// each backup replaces the previous copy file by file.
	                        	dst = new FileOutputStream(folderBackup +"/"+file.getName()).getChannel();
	                        	dst.transferFrom(src, 0, src.size());
	                        } finally {
	                        	src.close();
	                        	if (dst != null)
	                        		dst.close();
	                        }
	                        }
	           }
              
	          if(duasBases) {
		          // If evbera/banco does not exist, listFiles returns null and the loop throws
		          // after the first pass has already written its files. The result is then false.
		          File[] arquivos2 = new File(currentDBPath2).listFiles();
		          File folderDB2 = new File(folderBackup2);
		          if(!folderDB2.exists())
		        	  folderDB2.mkdir();
		          
		          // The second pass also copies only plain files, so folders nested deeper under
		          // banco are not backed up.
		          for (File f : arquivos2) {
		                 if(f.isFile()){
		                        FileChannel src = new FileInputStream(currentDBPath2 +"/"+f.getName()).getChannel();
		                        FileChannel dst = null;
		                        try {
		                        	dst = new FileOutputStream(folderBackup2 +"/"+f.getName()).getChannel();
		                        	dst.transferFrom(src, 0, src.size());
		                        } finally {
		                        	src.close();
		                        	if (dst != null)
		                        		dst.close();
		                        }
		                        }
		           }
	  	      }
	          
	      }
	      // Reached after every copy succeeds, or when storage is not writable.
	      sucesso = true;
	      } catch (Exception e) {
	    	  // The exception message is appended; when it is null, the text ends with "null".
	    	  Toast.makeText(context, "Erro ao Realizar Backup! " + e.getMessage(), Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
	      }
	  return sucesso;
	 }
	 
	 /**
	  * Restores evberaBackup into evbera, and the banco subfolder into its match, overwriting files
	  * with the same name. Afterwards a dialog says the previous database was restored, with msg
	  * appended. Returns true even when storage is not writable.
	  */
	 public boolean importDB(String msg, File exclusao) {
		  File sd2 = Environment.getExternalStorageDirectory();
		  Boolean sucesso = false;
		  try {
			  // The exclusao file is removed before the writability check, so it is gone even when
			  // nothing is restored or the restore fails. The result of delete is ignored.
			  if(exclusao != null && exclusao.exists())
				  exclusao.delete();
			  
		      // When storage is not writable there is no database deletion, no copy and no dialog,
		      // yet the method returns true.
		      if (sd2.canWrite()) {
			    String currentDBPath2 = "";
		    	String folderBackup2 = "";
		    	File cefaserp2 = null;
		    	  
		        String currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
		        String folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
		        // cefaserp is the main database file in evbera; cefaserp2 below is the one inside
		        // the banco subfolder.
		        File cefaserp = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + "evbera_erp.db3");

		        // com "banco" definido, a subpasta de mesmo nome tambem e restaurada
	          	Boolean duasBases = false;
		        if (banco != null && !banco.equals("")) {
		        	duasBases = true;
		        	currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
	    	    	folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
		        	cefaserp = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + "evbera_erp.db3");
		        	  
		        	currentDBPath2 = Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco;
	    	    	folderBackup2 = Environment.getExternalStorageDirectory() + "/" + "evberaBackup" + "/" + banco;
	    	    	cefaserp2 = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco + "/" + "evbera_erp.db3");
		        }
		        
		        // Here the backup folder is the source. If it does not exist, listFiles returns
		        // null, the loop throws and the catch reports the failure.
		        File currentDB = new File(folderBackup);
		        File[] arquivos = currentDB.listFiles();
		        
		        // When Utils.getSdkVersion() is 27 or more, the current evbera_erp.db3 is removed
		        // with SQLiteDatabase.deleteDatabase. That call also deletes its -journal, -shm
		        // and -wal files, so none of the old database's side files remain next to the
		        // restored copy. If the backup has no evbera_erp.db3, that database is simply gone.
		        if(Utils.getSdkVersion()>=27)
		        {
		        	SQLiteDatabase.deleteDatabase(cefaserp);
		        }
		        	
		        for (File file : arquivos) {
			                 // This uses contains, not equals. evbera_fv.db3 and any name that
			                 // includes it, such as evbera_fv.db3-journal, are left untouched in
			                 // evbera.
			                 if(file.isFile() && !file.getName().contains("evbera_fv.db3")) {
			                        FileChannel src = new FileInputStream(folderBackup +"/"+file.getName()).getChannel();
			                        FileChannel dst = null;
			                        try {
			                        	// Targets keep the backup's file names in evbera,
			                        	// replacing files of the same name and leaving all others
			                        	// there.
			                        	dst = new FileOutputStream(currentDBPath +"/"+file.getName()).getChannel();
			                        	dst.transferFrom(src, 0, src.size());
			                        } finally {
			                        	src.close();
			                        	if (dst != null)
			                        		dst.close();
			                        }
			                        }
			           }
		        
		        // The banco database is deleted only after the first pass has finished, so a
		        // failure in the first pass leaves it in place.
		        if(duasBases) {
		        	if(Utils.getSdkVersion()>=27)
		        	{
		        		SQLiteDatabase.deleteDatabase(cefaserp2);
		        	}
		        	
		        	File currentDB2 = new File(folderBackup2);
			        // Null when evberaBackup/banco is missing. The loop then throws and the method
			        // returns false, with the first pass already restored.
			        File[] arquivos2 = currentDB2.listFiles();
			        
			        for (File f : arquivos2) {
			                 // Same name filter as the first pass, applied inside the banco
			                 // folder.
			                 if(f.isFile() && !f.getName().contains("evbera_fv.db3")){
			                        FileChannel src = new FileInputStream(folderBackup2 +"/"+f.getName()).getChannel();
			                        FileChannel dst = null;
			                        try {
			                        	dst = new FileOutputStream(currentDBPath2 +"/"+f.getName()).getChannel();
			                        	dst.transferFrom(src, 0, src.size());
			                        } finally {
			                        	src.close();
			                        	if (dst != null)
			                        		dst.close();
			                        }
			                        }
			           }
		        }
		        
		        // Shown only after both passes succeed on writable storage, with msg appended
		        // after a line break. Example: msg "X" makes the text end with a newline followed
		        // by X.
		        this.dlrestauracao("Erro ao Descompactar Banco de Dados!", "Ocorreu um erro ao descompactar o banco de dados. Foi realizado a restauração do banco de dados anterior. \n"+msg);
		      }
		      sucesso = true;
		 } catch(FileNotFoundException fnfe) {
			  Toast.makeText(context, "Erro ao Restaurar Backup! Arquivo de Restauração não Encontrado!", Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
		 } catch (Exception e) {
	    	  Toast.makeText(context, "Erro ao Restaurar Backup!", Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
	     }
		 return sucesso;
	 }
	 
	 /**
	  * Follows the same steps as importDB, including the exclusao deletion and the database
	  * removal on SDK 27 or later. Only the dialog text differs, with msg placed first.
	  */
	 public boolean importDBTabelas(String msg, File exclusao) {
		  File sd2 = Environment.getExternalStorageDirectory();
		  Boolean sucesso = false;
		  try {
			  if(exclusao != null && exclusao.exists())
				  exclusao.delete();
			  
		      if (sd2.canWrite()) {
			    String currentDBPath2 = "";
		    	String folderBackup2 = "";
		    	File cefaserp2 = null;
		    	  
		        String currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
		        String folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
		        File cefaserp = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + "evbera_erp.db3");

		        // com "banco" definido, a subpasta de mesmo nome tambem e restaurada
	          	Boolean duasBases = false;
		        if (banco != null && !banco.equals("")) {
		        	duasBases = true;
		        	currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
	    	    	folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
		        	cefaserp = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + "evbera_erp.db3");
		        	  
		        	currentDBPath2 = Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco;
	    	    	folderBackup2 = Environment.getExternalStorageDirectory() + "/" + "evberaBackup" + "/" + banco;
	    	    	cefaserp2 = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco + "/" + "evbera_erp.db3");
		        }
		        
		        File currentDB = new File(folderBackup);
		        File[] arquivos = currentDB.listFiles();
		     
		        if(Utils.getSdkVersion()>=27)
   		        {
   		        	SQLiteDatabase.deleteDatabase(cefaserp);
   		        }
		        
		        for (File file : arquivos) {
			                 if(file.isFile() && !file.getName().contains("evbera_fv.db3")) {
			                        FileChannel src = new FileInputStream(folderBackup +"/"+file.getName()).getChannel();
			                        FileChannel dst = null;
			                        try {
			                        	dst = new FileOutputStream(currentDBPath +"/"+file.getName()).getChannel();
			                        	dst.transferFrom(src, 0, src.size());
			                        } finally {
			                        	src.close();
			                        	if (dst != null)
			                        		dst.close();
			                        }
			                        }
			           }
		        
		        if(duasBases) {
		        	if(Utils.getSdkVersion()>=27)
		        	{
		        		SQLiteDatabase.deleteDatabase(cefaserp2);
		        	}
		        	
		        	File currentDB2 = new File(folderBackup2);
			        File[] arquivos2 = currentDB2.listFiles();
			        
			        for (File f : arquivos2) {
			                 if(f.isFile() && !f.getName().contains("evbera_fv.db3")){
			                        FileChannel src = new FileInputStream(folderBackup2 +"/"+f.getName()).getChannel();
			                        FileChannel dst = null;
			                        try {
			                        	dst = new FileOutputStream(currentDBPath2 +"/"+f.getName()).getChannel();
			                        	dst.transferFrom(src, 0, src.size());
			                        } finally {
			                        	src.close();
			                        	if (dst != null)
			                        		dst.close();
			                        }
			                        }
			           }
		        }
		        
		        // Example: msg "X" gives the text "X ." followed by a newline and the sentence
		        // about the restored database.
		        this.dlrestauracao("Erro ao Descompactar Banco de Dados!", msg+" .\n Foi realizado a restauração do banco de dados anterior.");
		      }
		      // As in importDB, true also covers the case where storage was not writable.
		      sucesso = true;
		 } catch(FileNotFoundException fnfe) {
			  Toast.makeText(context, "Erro ao Restaurar Backup! Arquivo de Restauração não Encontrado!", Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
		 } catch (Exception e) {
	    	  Toast.makeText(context, "Erro ao Restaurar Backup!", Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
	     }
		 return sucesso;
	 }
	 
	 /**
	  * Same restore as importDB but with no dialog, so on success the caller gets only the
	  * boolean. Failures still raise a Toast.
	  */
	 public boolean importDBSemMsg(File exclusao) {
		  File sd2 = Environment.getExternalStorageDirectory();
		  Boolean sucesso = false;
		  try {
			  
			  if(exclusao != null && exclusao.exists())
				  exclusao.delete();
			  
		      if (sd2.canWrite()) {
			    String currentDBPath2 = "";
		    	String folderBackup2 = "";
		    	File cefaserp2 = null;
		    	  
		        String currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
		        String folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
	            File cefaserp = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + "evbera_erp.db3"); 		        

		        // com "banco" definido, a subpasta de mesmo nome tambem e restaurada
	          	Boolean duasBases = false;
		        if (banco != null && !banco.equals("")) {
		        	duasBases = true;
		        	currentDBPath = Environment.getExternalStorageDirectory() + "/" + "evbera";
	    	    	folderBackup = Environment.getExternalStorageDirectory() + "/" + "evberaBackup";
		        	cefaserp = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + "evbera_erp.db3");
		        	  
		        	currentDBPath2 = Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco;
	    	    	folderBackup2 = Environment.getExternalStorageDirectory() + "/" + "evberaBackup" + "/" + banco;
	    	    	cefaserp2 = new File(Environment.getExternalStorageDirectory() + "/" + "evbera" + "/" + banco + "/" + "evbera_erp.db3");
		        }
		        
		        File currentDB = new File(folderBackup);
		        File[] arquivos = currentDB.listFiles();
		        
		        // Runs after the listing, so a missing backup folder is detected only when the
		        // loop below starts.
		        if(Utils.getSdkVersion()>=27)
   		        {
   		        	SQLiteDatabase.deleteDatabase(cefaserp);
   		        }
		        
		        for (File file : arquivos) {
			                 if(file.isFile() && !file.getName().contains("evbera_fv.db3")) {
			                        FileChannel src = new FileInputStream(folderBackup +"/"+file.getName()).getChannel();
			                        FileChannel dst = null;
			                        try {
			                        	dst = new FileOutputStream(currentDBPath +"/"+file.getName()).getChannel();
			                        	dst.transferFrom(src, 0, src.size());
			                        } finally {
			                        	src.close();
			                        	if (dst != null)
			                        		dst.close();
			                        }
			                        }
			           }
		        
		        if(duasBases) {
		        	if(Utils.getSdkVersion()>=27)
		        	{
		        		SQLiteDatabase.deleteDatabase(cefaserp2);
		        	}
		        	
		        	File currentDB2 = new File(folderBackup2);
			        File[] arquivos2 = currentDB2.listFiles();
			        
			        for (File f : arquivos2) {
			                 if(f.isFile() && !f.getName().contains("evbera_fv.db3")){
			                        FileChannel src = new FileInputStream(folderBackup2 +"/"+f.getName()).getChannel();
			                        FileChannel dst = null;
			                        try {
			                        	dst = new FileOutputStream(currentDBPath2 +"/"+f.getName()).getChannel();
			                        	dst.transferFrom(src, 0, src.size());
			                        } finally {
			                        	src.close();
			                        	if (dst != null)
			                        		dst.close();
			                        }
			                        }
			           }
		        }
		      }
		      sucesso = true;
		 } catch(FileNotFoundException fnfe) {
			  Toast.makeText(context, "Erro ao Restaurar Backup! Arquivo de Restauração não Encontrado!", Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
		 } catch (Exception e) {
	    	  Toast.makeText(context, "Erro ao Restaurar Backup!", Toast.LENGTH_SHORT).show();
	    	  sucesso = false;
	     }
		 return sucesso;
	 }

	 /**
	  * Builds an AlertDialog from context with a single Ok button that dismisses it. setCancelable
	  * also lets the back key close it.
	  */
	 public void dlrestauracao(String titulo, String texto)
		{
			AlertDialog dialogPedidos;
			dialogPedidos = new AlertDialog.Builder(context).create();
			
			dialogPedidos.setTitle(titulo);	 
			dialogPedidos.setMessage(texto);
			dialogPedidos.setCancelable(true);
			dialogPedidos.setButton( "Ok", new DialogInterface.OnClickListener() {			
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
				   dialogPedidos.dismiss();
			   };
			});
			
			
			// show returns at once, so the import method that called this returns its result while
			// the dialog is still open.
			dialogPedidos.show();
		}
	 
	 
}
