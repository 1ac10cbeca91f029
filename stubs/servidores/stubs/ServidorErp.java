/*
 * Stand-in for the company's ERP: the web service /EVBERAWebService/rest/service/... (and
 * /CEFASWebService/rest/service/retornotipo12) over HTTP, and the customer FTP (Apache
 * FtpServer) with the files the app downloads and the folder its backups go to. The data and
 * the work are in DadosErp (SQLite); this class starts both servers and routes the calls.
 *
 * ServidorErp erp = ServidorErp.iniciar(0, 0, pasta); // 0 = any free port
 * erp.getPortaHttp(), erp.getPortaFtp(), erp.getRaizFtp(), erp.contar("SELECT COUNT(*) FROM PedidoRecebido"), erp.parar()
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorErp {

	private final DadosErp dados;
	private final File raizFtp;
	private HttpServer http;
	private ExecutorService executor;
	private FtpServer ftp;
	private int portaHttp;
	private int portaFtp;

	private ServidorErp(File pasta) throws Exception {
		pasta.mkdirs();
		dados = new DadosErp(pasta);
		raizFtp = new File(pasta, "ftp");
		raizFtp.mkdirs();
	}

	/** Builds the data in pasta (erp.db, ftp/), starts HTTP and FTP on 127.0.0.1 and writes the FTP files. */
	public static ServidorErp iniciar(int portaHttp, int portaFtp, File pasta) throws Exception {
		ServidorErp erp = new ServidorErp(pasta);
		erp.http = HttpServer.create(new InetSocketAddress("127.0.0.1", portaHttp), 0);
		erp.http.createContext("/EVBERAWebService/rest/service/", erp::responder);
		erp.http.createContext("/CEFASWebService/rest/service/", erp::responder);
		erp.executor = Executors.newCachedThreadPool();
		erp.http.setExecutor(erp.executor);
		erp.http.start();
		erp.portaHttp = erp.http.getAddress().getPort();

		FtpServerFactory fabrica = new FtpServerFactory();
		ListenerFactory escuta = new ListenerFactory();
		escuta.setServerAddress("127.0.0.1");
		escuta.setPort(portaFtp);
		fabrica.addListener("default", escuta.createListener());
		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
		for (JsonElement e : erp.dados.lista("SELECT DISTINCT USUARIO_FTP, SENHA_FTP FROM ParametroDB")) {
			BaseUser usuario = new BaseUser();
			usuario.setName(DadosErp.texto(e.getAsJsonObject(), "USUARIO_FTP"));
			usuario.setPassword(DadosErp.texto(e.getAsJsonObject(), "SENHA_FTP"));
			usuario.setHomeDirectory(erp.raizFtp.getAbsolutePath());
			usuario.setAuthorities(List.of(new WritePermission()));
			usuarios.save(usuario);
		}
		fabrica.setUserManager(usuarios);
		erp.ftp = fabrica.createServer();
		erp.ftp.start();
		erp.portaFtp = fabrica.getListener("default").getPort();
		erp.publicar();
		return erp;
	}

	public int getPortaHttp() {
		return portaHttp;
	}

	public int getPortaFtp() {
		return portaFtp;
	}

	/** The FTP root: Android/imagens.zip and Android/evbera_android/RCA<rca>/{evbera_erp.zip, InformacoesVersaoDB.txt, clientes.zip, nfce.zip, backup/}. */
	public File getRaizFtp() {
		return raizFtp;
	}

	/** The ERP database (schema.sql + dados.sql + servidor.sql tables, e.g. PedidoRecebido, ItemRecebido, TituloRecebido). */
	public Connection getConexao() {
		return dados.conexao;
	}

	/** The first column of the first row as a number, e.g. contar("SELECT COUNT(*) FROM PedidoRecebido WHERE rca = ?", 1). */
	public long contar(String sql, Object... args) throws SQLException {
		synchronized (dados) {
			JsonElement v = dados.valor(sql, args);
			return v.isJsonNull() ? 0 : v.getAsLong();
		}
	}

	/** Rewrites the FTP files from the data: done at start and after envio, envioCliente and titulos; call it after changing the data directly. */
	public void publicar() throws Exception {
		synchronized (dados) {
			dados.publicar(raizFtp, portaHttp, portaFtp);
		}
	}

	public void parar() throws SQLException {
		ftp.stop();
		http.stop(0);
		executor.shutdownNow();
		dados.conexao.close();
	}

	private void responder(HttpExchange troca) throws IOException {
		String[] caminho = troca.getRequestURI().getPath().split("/", -1);
		String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String texto;
		try {
			JsonElement resposta;
			synchronized (dados) {
				resposta = resposta(caminho[1], Arrays.copyOfRange(caminho, 4, caminho.length), corpo.trim());
				if (List.of("envio", "envioCliente", "titulos").contains(caminho[4])) {
					dados.publicar(raizFtp, portaHttp, portaFtp);
				}
			}
			if (resposta == null) {
				status = 404;
				texto = "servico desconhecido: " + troca.getRequestURI().getPath();
			} else {
				texto = new Gson().toJson(resposta);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			texto = String.valueOf(e);
		}
		byte[] saida = texto.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		troca.sendResponseHeaders(status, saida.length);
		try (OutputStream os = troca.getResponseBody()) {
			os.write(saida);
		}
	}

	/** The answer to one call: p holds the path segments after .../rest/service/ (p[0] the service). */
	private JsonElement resposta(String contexto, String[] p, String corpo) throws Exception {
		JsonObject obj = corpo.startsWith("{") ? JsonParser.parseString(corpo).getAsJsonObject() : null;
		if (contexto.equals("CEFASWebService")) {
			return p[0].equals("retornotipo12") ? dados.retornoTipo12(numero(p[3])) : null;
		}
		switch (p[0]) {
		case "clientebloqueado":
			return dados.valor("SELECT COALESCE((SELECT VENDERCLIENTEBLOQ FROM ParametroDB WHERE CODVEND = ?), 'N')", p[1]);
		case "tiporota":
			return dados.valor("SELECT COALESCE((SELECT TIPOROTA FROM ParametroDB WHERE CODVEND = ?), 0)", p[1]);
		case "usarota":
			return dados.valor("SELECT CASE (SELECT USAROTA FROM ParametroDB WHERE CODVEND = ?) WHEN 'S' THEN 'SIM' ELSE 'NÃO' END", p[1]);
		case "perdesc":
			return dados.valor("SELECT COALESCE((SELECT VendedorPerDesc FROM VendedorDB WHERE VendedorCodigo = ?), "
					+ "(SELECT PERDESC FROM ParametroDB WHERE CODVEND = ?), 0)", corpo, corpo);
		case "atualizaflex":
			return dados.valor("SELECT round(COALESCE((SELECT VendedorVlSaldo FROM VendedorDB WHERE VendedorCodigo = ?), "
					+ "(SELECT VLSALDODEBCRED FROM ParametroDB WHERE CODVEND = ?), 0) + COALESCE((SELECT SUM((i.pvenda - i.ptabela) * i.qtatendida) "
					+ "FROM ItemRecebido i JOIN PedidoRecebido r ON r.numped = i.numped WHERE r.rca = ? AND i.ptabela > 0), 0), 2)", p[1], p[1], p[1]);
		case "getestoque":
			String filiais = p.length > 4 ? p[4] : "";
			return dados.valor("SELECT COALESCE(SUM(QTDISP), 0) FROM EstoqueDB WHERE CODPROD = ? AND CASE WHEN ? = 'S' AND ? <> '' "
					+ "THEN instr(?, '''' || CODFILIAL || '''') > 0 ELSE CODFILIAL = ? END", p[2], p[3], filiais, filiais, p[1]);
		case "regras":
			return dados.regras();
		case "atualizarMotivoAtendimento":
			return objeto("listaMotivos", dados.lista("SELECT codrca, codcli, dataatendimento, observacao, cliente, latitude, longitude, "
					+ "NULL AS vltotal, NULL AS numpedrca, NULL AS numpedcefas FROM MotivoRecebido WHERE codrca = ? UNION ALL "
					+ "SELECT r.rca, r.codcli, r.datams, 'PEDIDO ' || r.numped || ' - ' || r.mensagem, c.CLIENTE, 0, 0, r.vltotal, r.numpedandroid, r.numped "
					+ "FROM PedidoRecebido r LEFT JOIN ClientesDB c ON c.CODCLI = r.codcli WHERE r.rca = ?", p[1], p[1]));
		case "envio":
			return dados.envio(obj);
		case "envioCliente":
			return dados.envioCliente(obj);
		case "pedidosfvsenviado":
			return dados.pedidosEnviados(obj);
		case "updateRetornos":
			return dados.updateRetornos(obj);
		case "retorno":
			return dados.objetoRetornos("SELECT * FROM PedidoRecebido WHERE rca = ? AND entregue = 'N' ORDER BY numped", false, p[1]);
		case "retornoPedido":
			return dados.objetoRetornos("SELECT * FROM PedidoRecebido WHERE rca = ? AND numpedandroid = ? AND data = ?", true, p[1], p[2], p[3].replace('-', '/'));
		case "faturado":
			return dados.faturado(obj);
		case "getrotas":
			return dados.rotas(numero(p[1]));
		case "getrotassemanal":
			return objeto("listaAgenda", dados.lista("SELECT id AS idrota, codcli, dia, seq AS sequencia FROM RotasemanalDB ORDER BY id, seq"));
		case "getrotasperiodo":
			return objeto("listaRotaDiaPeriodo", dados.lista("SELECT codcli, DTINICIO AS dtinicio, DTFIM AS dtfim, SEQUENCIA AS sequencia "
					+ "FROM RotaDiaPeriodoDB ORDER BY SEQUENCIA"));
		case "titulos":
			return dados.titulos(obj);
		case "nota":
		case "atualizarRetornoNota":
			return dados.nota(numero(p[1]), p[0].equals("nota"));
		case "boleto":
			return dados.boleto(numero(p[1]));
		case "retornarNFCE":
			return dados.nfce(p[1], p[2]);
		case "retornarPedidoPDF":
			return dados.pdf(dados.pedidoGuardado(numero(p[1])), "PEDIDO ERP " + p[1]);
		case "retornarPedidoPDFImg":
			JsonObject guardado = dados.pedidoGuardado(DadosErp.numero(obj, "numped") > 0 ? (long) DadosErp.numero(obj, "numped") : 0);
			return dados.pdf(guardado != null ? guardado : obj.getAsJsonObject("pedido"), "PEDIDO ERP " + DadosErp.texto(obj, "numped"));
		case "retornarPedidoPDFPend":
		case "retornarPedidoPDFPendImg":
			return dados.pdf(obj.getAsJsonObject("pedido"), "PEDIDO PENDENTE FV " + DadosErp.texto(obj.getAsJsonObject("pedido"), "pedidoNumero"));
		case "mensagens":
			return dados.mensagens(numero(p[1]));
		case "setores":
			return dados.lista("SELECT codsetor, setor FROM Setor ORDER BY codsetor");
		case "mensagemsetor":
			obj.remove("codmensdeptorca");
			obj.addProperty("codmensdeptorca", dados.gravar("MensagemSetor", obj));
			return obj;
		case "inserirMensagemSupervisor":
			return dados.mensagensSupervisor(obj);
		default:
			return null;
		}
	}

	/** A number from the path; 0 when it is not one (e.g. "null"), which finds nothing. */
	private static long numero(String texto) {
		try {
			return Long.parseLong(texto);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject objeto(String chave, JsonElement valor) {
		JsonObject o = new JsonObject();
		o.add(chave, valor);
		return o;
	}
}
