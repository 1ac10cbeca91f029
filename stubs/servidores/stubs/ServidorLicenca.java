/*
 * Stand-in for the maker's licence servers (servidor.example/ServicoWeb and
 * portal.example/PortalWebService). It always refuses: the app is never released by it.
 * Runs resolve both names to this machine through stubs/hosts (-Djdk.net.hosts.file).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ServidorLicenca {

	public static final String RECUSA = "Aparelho nao liberado pelo portal.";

	private static HttpServer servidor;

	public static synchronized void iniciar(int porta) throws IOException {
		if (servidor != null) {
			return;
		}
		try {
			servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		} catch (BindException e) {
			// another run on this machine already serves the same refusals on this port
			return;
		}
		servidor.createContext("/ServicoWeb/rest/service/", ServidorLicenca::responder);
		servidor.createContext("/PortalWebService/rest/service/", ServidorLicenca::responder);
		servidor.start();
	}

	static String resposta(String caminho) {
		String acao = caminho.replaceFirst("^/[^/]+/rest/service/", "").split("/")[0];
		switch (acao) {
		case "verificacaoLiberacaoFV":
			return "2";
		case "liberacaoFV":
			return RECUSA;
		case "manifestoEletronico":
		case "manifestoEletronicoAtualizacao":
			return "\"N\"";
		case "baseCliente":
			return "{\"usaVariasBases\":false,\"lista\":[]}";
		default:
			return "null";
		}
	}

	private static void responder(HttpExchange troca) throws IOException {
		byte[] corpo = resposta(troca.getRequestURI().getRawPath()).getBytes(StandardCharsets.UTF_8);
		troca.sendResponseHeaders(200, corpo.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(corpo);
		}
	}
}
