/*
 * Stand-in for AndFTP (lysesoft), the outside Android app the FV asks to download through an
 * Intent: ACTION_PICK, data ftp://host:port, type vnd.android.cursor.dir/lysesoft.andftp.uri,
 * extras ftp_username, ftp_password, ftp_pasv, command_type "download", remote_file1..N and
 * local_folder. It does the download with commons-net and answers, as AndFTP does, an Intent
 * whose extra TRANSFERSTATUS is COMPLETED or FAILED.
 *
 * Intent resposta = AndFtp.executar(pedido); // the host then delivers it as the activity's result
 */
package stubs;

import android.content.Intent;
import android.net.Uri;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AndFtp {

	public static final String TIPO = "vnd.android.cursor.dir/lysesoft.andftp.uri";

	/** Does the transfer the Intent asks for and returns the result Intent. */
	public static Intent executar(Intent pedido) {
		Intent resposta = new Intent();
		resposta.putExtra("TRANSFERSTATUS", baixar(pedido) ? "COMPLETED" : "FAILED");
		return resposta;
	}

	private static boolean baixar(Intent pedido) {
		if (!TIPO.equals(pedido.getType()) || !"download".equals(pedido.getStringExtra("command_type"))) {
			return false;
		}
		Uri uri = pedido.getData();
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 21);
			if (!ftp.login(pedido.getStringExtra("ftp_username"), pedido.getStringExtra("ftp_password"))) {
				return false;
			}
			if ("false".equals(pedido.getStringExtra("ftp_pasv"))) {
				ftp.enterLocalActiveMode();
			} else {
				ftp.enterLocalPassiveMode();
			}
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			File pasta = new File(pedido.getStringExtra("local_folder"));
			pasta.mkdirs();
			for (int i = 1; pedido.hasExtra("remote_file" + i); i++) {
				String remoto = pedido.getStringExtra("remote_file" + i);
				File local = new File(pasta, remoto.substring(remoto.lastIndexOf('/') + 1));
				boolean baixou;
				try (OutputStream saida = new FileOutputStream(local)) {
					baixou = ftp.retrieveFile(remoto, saida);
				}
				if (!baixou) {
					local.delete();
					return false;
				}
			}
			ftp.logout();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				ftp.disconnect();
			} catch (Exception e) {
			}
		}
	}
}
