package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ComunicacaoActivity  extends FragmentActivity{   
	
	private ProgressDialog dialog;
	  
	  /**
	   * Extracts /evbera/imagens.zip on external storage into /evbera/imagens/, showing toasts as it
	   * goes, then deletes the archive and dismisses the dialog.
	   */
	  private void descompactarImagens() {
			
			Toast.makeText(getApplicationContext(), "Descompactando imagens!", Toast.LENGTH_LONG).show();
			
			ZipFile zip = null;
			File zipFolder = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens.zip");
			
			File destinoImagens = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/");
			InputStream is = null;
			OutputStream os = null;
			// One 4000-byte buffer is reused for every entry; only the first bytesRead bytes of
			// each read are written.
			byte[] buffer = new byte[4000];
			int bytesRead;
			
			try {
				
				if(!destinoImagens.exists()){
					destinoImagens.mkdirs();
				}

				zip = new ZipFile(zipFolder);

				for (Enumeration<?> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
						
					File dest = new File(destinoImagens, entry.getName());
					// Entries whose name resolves outside the destination, such as "../x.jpg", are
					// skipped without being written.
					if (!dentroDaPasta(destinoImagens, dest)) {
						continue;
					}

					// Only a directory entry not yet on disk is created as a folder; everything else is written as a file
					if (entry.isDirectory() && !dest.exists()) {
						dest.mkdirs();
					} else {
						if(!dest.getParentFile().exists()){
							dest.getParentFile().mkdirs();
						}
						
						// ZipException is an IOException, so a failure on one entry is caught here
						// and the loop moves on to the next entry.
						try {
							is = zip.getInputStream(entry);
							os = new FileOutputStream(dest);
							if (is == null) {
								throw new ZipException("Erro ao ler a entrada do zip: " + entry.getName());
							} else {
								while ((bytesRead = is.read(buffer)) > 0) {
									os.write(buffer, 0, bytesRead);
								}
							}
						} catch (IOException ioe) {
							Toast.makeText(getApplicationContext(), "Erro ao descompactar imagens!", Toast.LENGTH_LONG).show();
							ioe.printStackTrace();
						} finally {
							if (is != null) {
								try{
									is.close();
									Toast.makeText(getApplicationContext(), "Imagens baixadas com sucesso!", Toast.LENGTH_LONG).show();
								}catch(Exception e1){}
							}
							if (os != null) {
								try{os.close();}catch(Exception e2){}

							}
						}
					}
				}
				
			} catch (ZipException e3) {
				e3.printStackTrace();
			} catch (IOException e4) {
				e4.printStackTrace();
			} finally {
				// The downloaded archive is removed once it has been read
				if (zip != null) {
					try{
						zip.close();
						// Runs only if the archive was opened and closed without error, even when
						// some entries failed to extract.
						zipFolder.delete();
					}catch(Exception e5){}
				}
				
				// Any exception from dismissing, including a null dialog, is ignored.
				try{dialog.dismiss();}catch(Exception d){}
			}

		}
	  
	  /**
	   * Both paths are resolved canonically, so ".." segments are collapsed before comparing. The
	   * separator is appended so that a sibling such as "/evbera/imagens2" does not count as inside
	   * "/evbera/imagens". An IOException here ends the whole extraction through the outer catch.
	   */
	  private static boolean dentroDaPasta(File base, File arquivo) throws IOException {
			String basePath = base.getCanonicalPath();
			String path = arquivo.getCanonicalPath();
			return path.equals(basePath) || path.startsWith(basePath + File.separator);
		}
	  
	  /**
	   * Same extraction as descompactarImagens but without the opening toast.
	   */
	  private void descompactarImagensSinc() {
			
			ZipFile zip = null;
			File zipFolder = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens.zip");
			
			File destinoImagens = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/");
			InputStream is = null;
			OutputStream os = null;
			byte[] buffer = new byte[4000];
			int bytesRead;
			
			try {
				
				if(!destinoImagens.exists()){
					destinoImagens.mkdirs();
				}

				zip = new ZipFile(zipFolder);

				for (Enumeration<?> e = zip.entries(); e.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) e.nextElement();
						
					File dest = new File(destinoImagens, entry.getName());
					// Entries that resolve outside the destination are skipped, as in
					// descompactarImagens.
					if (!dentroDaPasta(destinoImagens, dest)) {
						continue;
					}

					// Only a directory entry not yet on disk is created as a folder; everything else is written as a file
					if (entry.isDirectory() && !dest.exists()) {
						dest.mkdirs();
					} else {
						if(!dest.getParentFile().exists()){
							dest.getParentFile().mkdirs();
						}
						
						try {
							is = zip.getInputStream(entry);
							os = new FileOutputStream(dest);
							if (is == null) {
								throw new ZipException("Erro ao ler a entrada do zip: " + entry.getName());
							} else {
								while ((bytesRead = is.read(buffer)) > 0) {
									os.write(buffer, 0, bytesRead);
								}
							}
						} catch (IOException ioe) {
							Toast.makeText(getApplicationContext(), "Erro ao descompactar imagens!", Toast.LENGTH_LONG).show();
							ioe.printStackTrace();
						} finally {
							if (is != null) {
								try{
									is.close();
									Toast.makeText(getApplicationContext(), "Imagens baixadas com sucesso!", Toast.LENGTH_LONG).show();
								}catch(Exception e1){}
							}
							if (os != null) {
								try{os.close();}catch(Exception e2){}

							}
						}
					}
				}
				
			} catch (ZipException e3) {
				e3.printStackTrace();
			} catch (IOException e4) {
				e4.printStackTrace();
			} finally {
				// The downloaded archive is removed once it has been read
				if (zip != null) {
					try{
						zip.close();
						zipFolder.delete();
					}catch(Exception e5){}
				}
				try{dialog.dismiss();}catch(Exception d){}
			}

		}
}
