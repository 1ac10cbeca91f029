/*
 * Stand-in for the company's ERP: its data and what it does with what the app sends. The data
 * live in SQLite (stubs/erp/schema.sql + dados.sql, the ERP's master data, and servidor.sql,
 * this server's own tables); orders received are checked against stock and client credit,
 * numbered and answered as returns; titles, visits, clients and messages are stored; the FTP
 * files (evbera_erp.zip, InformacoesVersaoDB.txt, clientes.zip, nfce.zip, imagens.zip) are
 * written from the data. Answers are Gson trees whose keys are the app's field names.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DadosErp {

	static final String ESPERANDO = "PEDIDO ESPERANDO LIBERAÇÃO";

	private static final String[] CAMPOS_BOLETO = { "retorno", "imagem", "linhaDigitavel", "nomeBanco", "codBanco",
			"localPagamento", "localOpcionalPagamento", "vencimento", "cedente", "agenciaCodigoCedente", "datadocumento",
			"numeroDocumento", "especieDoc", "aceite", "dataProcessameto", "nossoNumero", "usoDoBanco", "cip", "carteira",
			"especieMoeda", "quantidade", "valor", "valorDocumento", "instrucoesCedente", "desconto", "deducoes", "multa",
			"acrescimos", "valorCobrado", "sacadoNome", "sacadoEndereco", "sacadoCep", "sacadoCidade", "sacadoUF",
			"sacadoCnpj", "numeroCodBarras", "cnpjcpfcedente" };

	final Connection conexao;
	private final File pasta;
	private final List<String> tabelasProprias = new ArrayList<String>();

	/** Builds pasta/erp.db from stubs/erp/schema.sql, dados.sql and servidor.sql (relative to the project root). */
	DadosErp(File pasta) throws Exception {
		this.pasta = pasta;
		File banco = new File(pasta, "erp.db");
		Files.deleteIfExists(banco.toPath());
		conexao = DriverManager.getConnection("jdbc:sqlite:" + banco.getAbsolutePath());
		executar("PRAGMA synchronous = OFF");
		for (String script : new String[] { "schema.sql", "dados.sql", "servidor.sql" }) {
			String sql = new String(Files.readAllBytes(new File("stubs/erp", script).toPath()), StandardCharsets.UTF_8);
			try (Statement st = conexao.createStatement()) {
				st.executeUpdate(sql);
			}
			if (script.equals("servidor.sql")) {
				Matcher m = Pattern.compile("CREATE TABLE (\\w+)").matcher(sql);
				while (m.find()) {
					tabelasProprias.add(m.group(1));
				}
			}
		}
	}

	// ---------------------------------------------------------------- SQL and JSON helpers

	private PreparedStatement preparar(String sql, Object... args) throws SQLException {
		PreparedStatement st = conexao.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			st.setObject(i + 1, args[i]);
		}
		return st;
	}

	/** The rows as objects keyed by column label; NULL columns are left out. */
	JsonArray lista(String sql, Object... args) throws SQLException {
		JsonArray lista = new JsonArray();
		try (PreparedStatement st = preparar(sql, args); ResultSet rs = st.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				JsonObject o = new JsonObject();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Object v = rs.getObject(i);
					if (v instanceof Number) {
						o.addProperty(md.getColumnLabel(i), (Number) v);
					} else if (v != null) {
						o.addProperty(md.getColumnLabel(i), v.toString());
					}
				}
				lista.add(o);
			}
		}
		return lista;
	}

	JsonObject linha(String sql, Object... args) throws SQLException {
		JsonArray l = lista(sql, args);
		return l.size() == 0 ? null : l.get(0).getAsJsonObject();
	}

	JsonElement valor(String sql, Object... args) throws SQLException {
		JsonObject o = linha(sql, args);
		return o == null || o.size() == 0 ? JsonNull.INSTANCE : o.entrySet().iterator().next().getValue();
	}

	int executar(String sql, Object... args) throws SQLException {
		try (PreparedStatement st = preparar(sql, args)) {
			return st.executeUpdate();
		}
	}

	/** Inserts the object's keys that are columns of the table; returns the new rowid. */
	long gravar(String tabela, JsonObject o) throws SQLException {
		List<String> colunas = new ArrayList<String>();
		List<Object> valores = new ArrayList<Object>();
		for (JsonElement c : lista("SELECT name FROM pragma_table_info(?)", tabela)) {
			JsonElement v = o.get(c.getAsJsonObject().get("name").getAsString());
			if (v != null && v.isJsonPrimitive()) {
				colunas.add(c.getAsJsonObject().get("name").getAsString());
				valores.add(v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsDouble() : v.getAsString());
			}
		}
		executar("INSERT INTO " + tabela + " (" + String.join(", ", colunas) + ") VALUES ("
				+ "?, ".repeat(colunas.size()).replaceAll(", $", "") + ")", valores.toArray());
		return valor("SELECT last_insert_rowid()").getAsLong();
	}

	static String texto(JsonObject o, String chave) {
		JsonElement e = o.get(chave);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static double numero(JsonObject o, String chave) {
		JsonElement e = o.get(chave);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
	}

	static JsonArray itens(JsonObject o, String chave) {
		JsonElement e = o == null ? null : o.get(chave);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static String data(String padrao, Date d) {
		return new SimpleDateFormat(padrao).format(d);
	}

	static long ms(String padrao, String texto) throws ParseException {
		return new SimpleDateFormat(padrao).parse(texto).getTime();
	}

	static String dinheiro(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	// ---------------------------------------------------------------- orders and returns

	/** POST envio: stores the orders, visits, clients and locations; answers an ObjetoEnvio. */
	JsonObject envio(JsonObject envio) throws Exception {
		int rca = (int) numero(envio, "codRCA");
		String hoje = data("dd/MM/yyyy", new Date());
		List<String> bloqueados = new ArrayList<String>();
		JsonArray retornos = new JsonArray();
		boolean erros = false;
		for (JsonElement e : itens(envio, "listaDePedidos")) {
			JsonObject p = e.getAsJsonObject();
			if (!hoje.equals(texto(p, "pedidoData"))) {
				bloqueados.add(texto(p, "pedidoNumero"));
			} else if (itens(p, "listaItensDoPedido").size() == 0) {
				erros = true;
			} else {
				retornos.add(retorno(linha("SELECT * FROM PedidoRecebido WHERE numped = ?", receberPedido(p)), false));
			}
		}
		for (JsonElement e : itens(envio, "listaMotivos")) {
			JsonObject m = e.getAsJsonObject();
			JsonElement d = m.get("dataatendimento");
			if (d == null || d.isJsonNull()) {
				continue;
			}
			m.addProperty("dataatendimento", d.getAsJsonPrimitive().isNumber() ? d.getAsLong()
					: ms("yyyy-MM-dd'T'HH:mm:ss.SSSZ", d.getAsString()));
			if (valor("SELECT COUNT(*) FROM MotivoRecebido WHERE codrca = ? AND codcli = ? AND dataatendimento = ?",
					(long) numero(m, "codrca"), (long) numero(m, "codcli"), m.get("dataatendimento").getAsLong()).getAsInt() == 0) {
				gravar("MotivoRecebido", m);
			}
		}
		JsonObject resposta = envioCliente(envio);
		resposta.add("listaDePedidos", itens(envio, "listaDePedidos"));
		resposta.add("listaDeRetornos", retornos);
		resposta.add("listaItensAux", new JsonArray());
		resposta.addProperty("pedidosBloqueados", String.join(", ", bloqueados));
		resposta.addProperty("statusEnvio", valor("SELECT COALESCE(MAX(numpedandroid), 0) FROM PedidoRecebido WHERE rca = ?", rca).getAsString());
		resposta.addProperty("temerros", erros);
		resposta.add("qtitenstotal", envio.get("qtitenstotal"));
		return resposta;
	}

	/** Stores one PedidoEnvio (once: a resent order keeps its number); returns the ERP order number. */
	private long receberPedido(JsonObject p) throws Exception {
		Object[] chave = { (int) numero(p, "pedidoRca"), (long) numero(p, "pedidoNumero"), texto(p, "pedidoData"), (int) numero(p, "pedidoCliente") };
		JsonElement existente = valor("SELECT numped FROM PedidoRecebido WHERE rca = ? AND numpedandroid = ? AND data = ? AND codcli = ?", chave);
		if (!existente.isJsonNull()) {
			return existente.getAsLong();
		}
		JsonObject pedido = new JsonObject();
		pedido.addProperty("rca", (Integer) chave[0]);
		pedido.addProperty("numpedandroid", (Long) chave[1]);
		pedido.addProperty("data", texto(p, "pedidoData"));
		pedido.addProperty("datams", ms("dd/MM/yyyy", texto(p, "pedidoData")));
		pedido.addProperty("codcli", (Integer) chave[3]);
		pedido.addProperty("codfilial", texto(p, "pedidoCodFilial"));
		pedido.addProperty("codcob", texto(p, "pedidoCodCob"));
		pedido.addProperty("codplpag", numero(p, "pedidoCondPagto"));
		pedido.addProperty("numpedorigmesclar", numero(p, "numpedorigmesclar"));
		pedido.addProperty("dataretorno", data("dd/MM/yyyy HH:mm:ss", new Date()));
		pedido.addProperty("entregue", "N");
		pedido.addProperty("pedido", p.toString());
		long numped = gravar("PedidoRecebido", pedido);
		double total = 0;
		List<String> mensagens = new ArrayList<String>();
		int seq = 0;
		for (JsonElement e : itens(p, "listaItensDoPedido")) {
			JsonObject i = e.getAsJsonObject();
			String filial = texto(i, "pedidoItemCodFilial").isEmpty() ? texto(p, "pedidoCodFilial") : texto(i, "pedidoItemCodFilial");
			long codprod = (long) numero(i, "pedidoItemProduto");
			double qt = numero(i, "pedidoItemQtd");
			double disponivel = valor("SELECT COALESCE(SUM(QTDISP), 0) FROM EstoqueDB WHERE CODPROD = ? AND CODFILIAL = ?", codprod, filial).getAsDouble();
			double atendida = Math.max(0, Math.min(qt, disponivel));
			executar("UPDATE EstoqueDB SET QTDISP = QTDISP - ? WHERE CODPROD = ? AND CODFILIAL = ?", atendida, codprod, filial);
			String mensagem = codprod + " - " + texto(i, "pedidoItemProdutoDescricao") + " - QT: " + qt
					+ (atendida < qt ? " - ATENDIDA: " + atendida + " - Qtde Disponivel: " + disponivel : " - OK");
			mensagens.add(mensagem);
			total += atendida * numero(i, "pedidoItemVlUnit");
			JsonObject item = new JsonObject();
			item.addProperty("numped", numped);
			item.addProperty("id", ++seq);
			item.addProperty("codprod", codprod);
			item.addProperty("codbarra", texto(i, "pedidoCodbarra"));
			item.addProperty("descricao", texto(i, "pedidoItemProdutoDescricao"));
			item.addProperty("unidade", texto(i, "pedidoItemUnidade"));
			item.addProperty("qt", qt);
			item.addProperty("qtatendida", atendida);
			item.addProperty("pvenda", numero(i, "pedidoItemVlUnit"));
			item.addProperty("ptabela", numero(i, "pedidoItemPTabela"));
			item.addProperty("mensagem", mensagem);
			gravar("ItemRecebido", item);
		}
		total = Math.round(total * 100) / 100.0;
		JsonObject cliente = linha("SELECT BLOQ, VLDISP FROM ClientesDB WHERE CODCLI = ?", chave[3]);
		boolean espera = cliente != null && ("S".equals(texto(cliente, "BLOQ")) || total > numero(cliente, "VLDISP"));
		if (!espera) {
			executar("UPDATE ClientesDB SET VLDISP = VLDISP - ? WHERE CODCLI = ?", total, chave[3]);
		}
		executar("UPDATE PedidoRecebido SET vltotal = ?, mensagem = ?, itensmsg = ? WHERE numped = ?", total,
				espera ? ESPERANDO : "OK - CODCLI: " + chave[3] + " VL. TOTAL: R$ " + dinheiro(total), String.join("#", mensagens), numped);
		return numped;
	}

	/** A Retorno of a stored order (row of PedidoRecebido); comData adds data (the order date, epoch ms). */
	JsonObject retorno(JsonObject pedido, boolean comData) throws SQLException {
		JsonObject r = new JsonObject();
		JsonObject pk = new JsonObject();
		pk.add("numped", pedido.get("numped"));
		pk.add("numpedandroid", pedido.get("numpedandroid"));
		pk.add("rca", pedido.get("rca"));
		r.add("id", pedido.get("numped"));
		r.add("pk", pk);
		r.add("mensagem", pedido.get("mensagem"));
		r.add("itensmsg", pedido.get("itensmsg"));
		r.addProperty("status", "F");
		if (comData) {
			r.add("data", pedido.get("datams"));
		}
		r.add("dataPedido", pedido.get("data"));
		r.add("dataFiltro", pedido.get("data"));
		r.add("dataRetorno", pedido.get("dataretorno"));
		JsonArray itens = new JsonArray();
		for (JsonElement e : lista("SELECT * FROM ItemRecebido WHERE numped = ? ORDER BY id", pedido.get("numped").getAsLong())) {
			JsonObject i = e.getAsJsonObject();
			JsonObject ipk = pk.deepCopy();
			ipk.add("codprod", i.get("codprod"));
			ipk.add("codbarra", i.get("codbarra"));
			JsonObject item = new JsonObject();
			item.add("id", i.get("id"));
			item.add("mensagem", i.get("mensagem"));
			item.add("pk", ipk);
			itens.add(item);
		}
		r.add("listaRetornoItem", itens);
		return r;
	}

	/** An ObjetoEnvio carrying returns (GET retorno/{rca}, retornoPedido); those returned are marked delivered. */
	JsonObject objetoRetornos(String sql, boolean comData, Object... args) throws SQLException {
		JsonArray retornos = new JsonArray();
		for (JsonElement e : lista(sql, args)) {
			retornos.add(retorno(e.getAsJsonObject(), comData));
			executar("UPDATE PedidoRecebido SET entregue = 'S' WHERE numped = ?", e.getAsJsonObject().get("numped").getAsLong());
		}
		JsonObject o = new JsonObject();
		o.add("listaDeRetornos", retornos);
		o.add("listaDePedidos", new JsonArray());
		o.add("listaItensAux", new JsonArray());
		o.add("listaRetornoscli", new JsonArray());
		o.add("listaLocalizacaoCliente", new JsonArray());
		o.addProperty("pedidosBloqueados", "");
		return o;
	}

	/** POST updateRetornos: the return of each order asked for; unknown orders come back without numped. */
	JsonObject updateRetornos(JsonObject pedido) throws SQLException {
		JsonArray retornos = new JsonArray();
		for (JsonElement e : itens(pedido, "listaPedidosRetorno")) {
			JsonObject r = e.getAsJsonObject();
			JsonObject pk = r.getAsJsonObject("pk");
			JsonObject p = linha("SELECT * FROM PedidoRecebido WHERE rca = ? AND numpedandroid = ? AND (? = '' OR data = ?)",
					(long) numero(pk, "rca"), (long) numero(pk, "numpedandroid"), texto(r, "dataPedido"), texto(r, "dataPedido"));
			if (p != null) {
				retornos.add(retorno(p, true));
			} else {
				r.add("listaRetornoItem", new JsonArray());
				retornos.add(r);
			}
		}
		JsonObject o = new JsonObject();
		o.add("listaPedidosRetorno", itens(pedido, "listaPedidosRetorno"));
		o.add("listaRetorno", retornos);
		return o;
	}

	/** POST pedidosfvsenviado: of the orders listed (num X date X client # ...), those already received. */
	JsonArray pedidosEnviados(JsonObject registro) throws SQLException {
		JsonArray enviados = new JsonArray();
		for (String n : texto(registro, "numeros").split("#")) {
			String[] c = n.split("X");
			if (c.length == 3) {
				enviados.addAll(lista("SELECT codcli, data AS dataenvio, numpedandroid, numped, rca, vltotal AS vltabela FROM PedidoRecebido "
						+ "WHERE rca = ? AND numpedandroid = ? AND data = ? AND codcli = ?", (long) numero(registro, "rca"), c[0], c[1], c[2]));
			}
		}
		return enviados;
	}

	/** POST envioCliente (and the client part of envio): registers pre-registered clients, stores locations. */
	JsonObject envioCliente(JsonObject envio) throws SQLException {
		JsonArray clientes = new JsonArray();
		for (JsonElement e : itens(envio, "listaPrecaCadastros")) {
			JsonObject c = e.getAsJsonObject();
			JsonElement codcli = valor("SELECT CODCLI FROM ClientesDB WHERE CPFCNPJ = ?", texto(c, "cpfcnpj"));
			if (codcli.isJsonNull()) {
				codcli = valor("SELECT COALESCE(MAX(CODCLI), 0) + 1 FROM ClientesDB");
				executar("INSERT INTO ClientesDB (CODCLI, CLIENTE, FANTASIA, CPFCNPJ, IE, ENDERECO, BAIRRO, CIDADE, ESTADO, CEP, TELEFONE, EMAIL, "
						+ "CONTATO, OBS, CODPRACA, TIPOFJ, BLOQ, TPVENDA, DTULTALTER, CODCOB, CODPLPAG, LIMCRED, VLDISP) "
						+ "SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'N', 1, ?, COBPADRAO, CAST(PLPAGPADRAO AS INTEGER), LIMITEPADRAO, LIMITEPADRAO "
						+ "FROM ParametroDB ORDER BY CODVEND = ? DESC LIMIT 1",
						codcli.getAsLong(), texto(c, "cliente"), texto(c, "fantasia"), texto(c, "cpfcnpj"), texto(c, "ie"), texto(c, "end"),
						texto(c, "bairro"), texto(c, "cidade"), texto(c, "uf"), texto(c, "cep"), texto(c, "telefone"), texto(c, "email"),
						texto(c, "contato1"), texto(c, "obs"), (int) numero(c, "codpraca"), texto(c, "cpfcnpj").length() > 14 ? "J" : "F",
						data("dd/MM/yyyy", new Date()), (int) numero(envio, "codRCA"));
			}
			JsonObject r = new JsonObject();
			r.add("codcliandroid", c.get("id"));
			r.add("codcli", codcli);
			r.addProperty("status", "E");
			r.addProperty("retorno", "CLIENTE CADASTRADO - CODCLI: " + codcli.getAsLong());
			clientes.add(r);
		}
		JsonArray localizacoes = new JsonArray();
		for (JsonElement e : itens(envio, "listaLocalizacaoCliente")) {
			JsonObject l = e.getAsJsonObject();
			executar("UPDATE ClientesDB SET LATITUDELOCALIZACAO = ?, LONGITUDELOCALIZACAO = ? WHERE CODCLI = ?",
					numero(l, "latitude"), numero(l, "longitude"), (long) numero(l, "codcli"));
			l.addProperty("status", "OK");
			localizacoes.add(l);
		}
		JsonObject o = new JsonObject();
		o.add("codRCA", envio.get("codRCA"));
		o.add("listaRetornoscli", clientes);
		o.add("listaLocalizacaoCliente", localizacoes);
		return o;
	}

	/** POST faturado: once the order has its NF-e, the invoiced quantities; else an empty itensmsg. */
	JsonObject faturado(JsonObject faturado) throws SQLException {
		JsonObject p = linha("SELECT * FROM PedidoRecebido WHERE numped = ?", (long) numero(faturado, "numped"));
		JsonElement nota = valor("SELECT numnota FROM NotaEmitida WHERE numped = ?", (long) numero(faturado, "numped"));
		if (p == null || nota.isJsonNull()) {
			JsonObject r = new JsonObject();
			JsonObject pk = new JsonObject();
			pk.add("numped", faturado.get("numped"));
			r.add("pk", pk);
			r.addProperty("itensmsg", "");
			r.add("listaRetornoItem", new JsonArray());
			return r;
		}
		List<String> linhas = new ArrayList<String>();
		for (JsonElement e : itens(faturado, "lista")) {
			JsonObject i = e.getAsJsonObject();
			JsonElement qt = valor("SELECT SUM(qtatendida) FROM ItemRecebido WHERE numped = ? AND codprod = ?", p.get("numped").getAsLong(), (long) numero(i, "codprod"));
			linhas.add(texto(i, "codprod") + " - PEDIDO: " + numero(i, "qt") + " - FATURADO: " + (qt.isJsonNull() ? 0 : qt.getAsDouble()));
		}
		p.addProperty("mensagem", "PEDIDO FATURADO - NF " + nota.getAsLong());
		p.addProperty("itensmsg", String.join("#", linhas));
		return retorno(p, true);
	}

	// ---------------------------------------------------------------- documents

	/** GET nota / atualizarRetornoNota: the order's NF-e (issued on the first nota call) as an ObjetoNota. */
	JsonObject nota(long numped, boolean emitir) throws Exception {
		JsonObject p = linha("SELECT * FROM PedidoRecebido WHERE numped = ?", numped);
		JsonObject resposta = new JsonObject();
		resposta.addProperty("numped", String.valueOf(numped));
		if (p == null || ESPERANDO.equals(texto(p, "mensagem"))) {
			resposta.addProperty("retorno", p == null ? "PEDIDO " + numped + " NAO ENCONTRADO NO ERP" : "PEDIDO " + numped + " AGUARDANDO LIBERACAO");
			return resposta;
		}
		JsonObject n = linha("SELECT * FROM NotaEmitida WHERE numped = ?", numped);
		if (n == null && !emitir) {
			resposta.addProperty("retorno", "NOTA DO PEDIDO " + numped + " NAO EMITIDA");
			return resposta;
		}
		JsonObject filial = linha("SELECT * FROM FiliaisDB WHERE CODFILIAL = ?", texto(p, "codfilial"));
		filial = filial == null ? new JsonObject() : filial;
		if (n == null) {
			Date agora = new Date();
			long numnota = valor("SELECT seq + 1 FROM sqlite_sequence WHERE name = 'NotaEmitida'").getAsLong();
			String chave = "35" + data("yyMM", agora) + String.format("%14s", texto(filial, "CPFCNPJ").replaceAll("\\D", "")).replace(' ', '0')
					+ "55001" + String.format("%09d", numnota) + "1" + String.format("%08d", numped % 100000000);
			int soma = 0;
			for (int i = chave.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
				soma += (chave.charAt(i) - '0') * peso;
			}
			int dv = 11 - soma % 11;
			JsonObject nova = new JsonObject();
			nova.addProperty("numped", numped);
			nova.add("codfilial", p.get("codfilial"));
			nova.add("codcli", p.get("codcli"));
			nova.addProperty("dtemissao", data("dd/MM/yyyy HH:mm:ss", agora));
			nova.addProperty("chaveacesso", chave + (dv >= 10 ? 0 : dv));
			// Nothing is sent to a tax authority here, unlike a real NF-e, whose protocol comes
			// from the authority's authorization. The protocol is made from the local clock, and
			// the note is answered as issued as soon as it is stored.
			nova.addProperty("protocolo", "135" + data("yyMMddHHmmss", agora));
			gravar("NotaEmitida", nova);
			n = linha("SELECT * FROM NotaEmitida WHERE numped = ?", numped);
		}
		JsonObject cliente = linha("SELECT * FROM ClientesDB WHERE CODCLI = ?", p.get("codcli").getAsLong());
		cliente = cliente == null ? new JsonObject() : cliente;
		JsonObject nota = new JsonObject();
		nota.addProperty("numnota", texto(n, "numnota"));
		nota.addProperty("serie", "1");
		nota.addProperty("idepres", "5");
		nota.addProperty("chaveacesso", texto(n, "chaveacesso"));
		nota.addProperty("chavenfesemdiv", texto(n, "chaveacesso").substring(0, 43));
		nota.addProperty("protocolo", texto(n, "protocolo"));
		nota.addProperty("naturezaOperacao", "VENDA DE MERCADORIA");
		nota.addProperty("dataHoraEmissao", texto(n, "dtemissao"));
		nota.addProperty("dataSaidaEntrada", texto(n, "dtemissao").substring(0, 10));
		nota.addProperty("horaSaidaEntrada", texto(n, "dtemissao").substring(11));
		nota.addProperty("razaoSocialEmitente", texto(filial, "FiliaisNomeFantasia"));
		nota.addProperty("enderecoEmitente", texto(filial, "FiliaisEndereco") + ", " + texto(filial, "FiliaisNumero") + " - " + texto(filial, "FiliaisBairro"));
		nota.addProperty("cidadeEmitente", texto(filial, "FiliaisCidade") + " - " + texto(filial, "FiliaisEstado"));
		nota.addProperty("cepEmitente", texto(filial, "FiliaisCEP"));
		nota.addProperty("telefoneEmitente", texto(filial, "FiliaisTelefone"));
		nota.addProperty("cnpjEmitente", texto(filial, "CPFCNPJ"));
		nota.addProperty("ieEmitente", texto(filial, "IE"));
		nota.addProperty("razaoSocialDestinatario", texto(cliente, "CLIENTE"));
		nota.addProperty("enderecoDestinatario", texto(cliente, "ENDERECO") + " - " + texto(cliente, "BAIRRO"));
		nota.addProperty("cidadeDestinatario", texto(cliente, "CIDADE") + " - " + texto(cliente, "ESTADO"));
		nota.addProperty("cepDestinatario", texto(cliente, "CEP"));
		nota.addProperty("telefoneDestinatario", texto(cliente, "TELEFONE"));
		nota.addProperty("cnpjDestinatario", texto(cliente, "CPFCNPJ"));
		nota.addProperty("ieDestinatario", texto(cliente, "IE"));
		nota.addProperty("informacaoAdicional", "PEDIDO ERP " + numped + " PEDIDO FV " + texto(p, "numpedandroid") + " RCA " + texto(p, "rca"));
		nota.addProperty("total", dinheiro(numero(p, "vltotal")));
		JsonArray itens = lista("SELECT codprod || ' ' || descricao AS produto, unidade, printf('%.2f', qtatendida) AS quantidade, "
				+ "printf('%.2f', pvenda) AS valor, printf('%.2f', qtatendida * pvenda) AS total FROM ItemRecebido WHERE numped = ? AND qtatendida > 0 ORDER BY id", numped);
		nota.add("itens", itens);
		List<String> linhas = new ArrayList<String>();
		linhas.add("DANFE NF-e " + texto(nota, "numnota") + " SERIE 1");
		linhas.add(texto(nota, "razaoSocialEmitente"));
		linhas.add("CNPJ " + texto(nota, "cnpjEmitente"));
		linhas.add("DEST " + texto(nota, "razaoSocialDestinatario"));
		for (JsonElement e : itens) {
			JsonObject i = e.getAsJsonObject();
			linhas.add(texto(i, "produto") + " " + texto(i, "quantidade") + " x " + texto(i, "valor") + " = " + texto(i, "total"));
		}
		linhas.add("TOTAL R$ " + texto(nota, "total"));
		linhas.add("CHAVE " + texto(nota, "chaveacesso"));
		linhas.add("PROTOCOLO " + texto(nota, "protocolo"));
		nota.addProperty("imagem", DocumentosErp.imagem(linhas));
		resposta.addProperty("retorno", "OK");
		resposta.add("nota", nota);
		return resposta;
	}

	/** GET retornotipo12: the tipo 12 note of a type-41 order (its origin order's NF-e, issued if needed). */
	JsonElement retornoTipo12(long numped) throws Exception {
		JsonObject p = linha("SELECT * FROM PedidoRecebido WHERE numped = ?", numped);
		if (p == null) {
			return JsonNull.INSTANCE;
		}
		long origem = numero(p, "numpedorigmesclar") > 0 ? (long) numero(p, "numpedorigmesclar") : numped;
		JsonObject nota = nota(origem, true);
		JsonObject o = linha("SELECT * FROM PedidoRecebido WHERE numped = ?", origem);
		if (!"OK".equals(texto(nota, "retorno"))) {
			return JsonNull.INSTANCE;
		}
		JsonObject r = new JsonObject();
		r.addProperty("numped", String.valueOf(origem));
		r.addProperty("numnota", texto(nota.getAsJsonObject("nota"), "numnota"));
		r.addProperty("codcli", texto(o, "codcli"));
		r.addProperty("dtemissao", data("yyyy-dd-MM", new Date(o.get("datams").getAsLong())));
		r.addProperty("codfilial", texto(o, "codfilial"));
		r.addProperty("rca", texto(o, "rca"));
		r.addProperty("numped41", String.valueOf(numped));
		return r;
	}

	/** GET boleto: one boleto per instalment of the order's payment plan (billing type BK only). */
	JsonObject boleto(long numped) throws Exception {
		JsonObject p = linha("SELECT * FROM PedidoRecebido WHERE numped = ?", numped);
		JsonObject resposta = new JsonObject();
		JsonArray boletos = new JsonArray();
		resposta.add("listaBoleto", boletos);
		if (p == null || ESPERANDO.equals(texto(p, "mensagem")) || !"BK".equals(texto(p, "codcob"))) {
			resposta.addProperty("retorno", p == null ? "PEDIDO " + numped + " NAO ENCONTRADO NO ERP" : ESPERANDO.equals(texto(p, "mensagem"))
					? "PEDIDO " + numped + " AGUARDANDO LIBERACAO" : "PEDIDO " + numped + " NAO E COBRANCA BOLETO (" + texto(p, "codcob") + ")");
			return resposta;
		}
		JsonObject plano = linha("SELECT * FROM PlanoPagtoDB WHERE CODPLPAG = ?", p.get("codplpag").getAsLong());
		JsonObject filial = linha("SELECT * FROM FiliaisDB WHERE CODFILIAL = ?", texto(p, "codfilial"));
		JsonObject cliente = linha("SELECT * FROM ClientesDB WHERE CODCLI = ?", p.get("codcli").getAsLong());
		filial = filial == null ? new JsonObject() : filial;
		cliente = cliente == null ? new JsonObject() : cliente;
		int parcelas = plano == null ? 1 : Math.max(1, (int) numero(plano, "NUMPR"));
		double total = numero(p, "vltotal");
		for (int i = 1; i <= parcelas; i++) {
			double valor = i < parcelas ? Math.floor(total / parcelas * 100) / 100 : total - Math.floor(total / parcelas * 100) / 100 * (parcelas - 1);
			Date vencimento = new Date(p.get("datams").getAsLong() + 86400000L * (plano == null ? 0 : (long) numero(plano, "PRAZO" + i)));
			String nossoNumero = String.format("%d%02d", numped, i);
			long fator = Math.round((vencimento.getTime() - ms("dd/MM/yyyy", "07/10/1997")) / 86400000.0);
			String barras = "0019" + String.format("%04d", fator > 9999 ? (fator - 10000) % 9000 + 1000 : fator)
					+ String.format("%010d", Math.round(valor * 100)) + String.format("%025d", Long.parseLong(nossoNumero));
			int soma = 0;
			for (int c = barras.length() - 1, peso = 2; c >= 0; c--, peso = peso == 9 ? 2 : peso + 1) {
				soma += (barras.charAt(c) - '0') * peso;
			}
			int dv = 11 - soma % 11;
			barras = barras.substring(0, 4) + (dv == 0 || dv >= 10 ? 1 : dv) + barras.substring(4);
			JsonObject b = new JsonObject();
			for (String campo : CAMPOS_BOLETO) {
				b.addProperty(campo, "");
			}
			b.addProperty("retorno", "OK");
			b.addProperty("nomeBanco", "BANCO DO BRASIL");
			b.addProperty("codBanco", "001-9");
			b.addProperty("localPagamento", "PAGAVEL EM QUALQUER BANCO ATE O VENCIMENTO");
			b.addProperty("vencimento", data("dd/MM/yyyy", vencimento));
			b.addProperty("cedente", texto(filial, "FiliaisNomeFantasia"));
			b.addProperty("cnpjcpfcedente", texto(filial, "CPFCNPJ"));
			b.addProperty("agenciaCodigoCedente", "0001-9 / " + texto(filial, "CODFILIAL"));
			b.addProperty("datadocumento", texto(p, "data"));
			b.addProperty("dataProcessameto", data("dd/MM/yyyy", new Date()));
			b.addProperty("numeroDocumento", numped + "-" + i);
			b.addProperty("especieDoc", "DM");
			b.addProperty("aceite", "N");
			b.addProperty("nossoNumero", nossoNumero);
			b.addProperty("carteira", "17");
			b.addProperty("especieMoeda", "R$");
			b.addProperty("valor", dinheiro(valor));
			b.addProperty("valorDocumento", dinheiro(valor));
			b.addProperty("instrucoesCedente", "PARCELA " + i + "/" + parcelas + " DO PEDIDO " + numped);
			b.addProperty("sacadoNome", texto(cliente, "CLIENTE"));
			b.addProperty("sacadoEndereco", texto(cliente, "ENDERECO") + " - " + texto(cliente, "BAIRRO"));
			b.addProperty("sacadoCep", texto(cliente, "CEP"));
			b.addProperty("sacadoCidade", texto(cliente, "CIDADE"));
			b.addProperty("sacadoUF", texto(cliente, "ESTADO"));
			b.addProperty("sacadoCnpj", texto(cliente, "CPFCNPJ"));
			b.addProperty("numeroCodBarras", barras);
			// A bank's linha digitável reorders the barcode digits into 47 digits in fields with
			// their own mod-10 check digits. Here the 44-digit barcode is only split into groups
			// of five, so it cannot be keyed in at a bank.
			b.addProperty("linhaDigitavel", barras.replaceAll("(.{5})(?!$)", "$1 "));
			List<String> linhas = new ArrayList<String>();
			for (String campo : new String[] { "nomeBanco", "cedente", "sacadoNome", "vencimento", "valorDocumento", "nossoNumero", "instrucoesCedente", "linhaDigitavel" }) {
				linhas.add(campo.toUpperCase() + ": " + texto(b, campo));
			}
			b.addProperty("imagem", DocumentosErp.imagem(linhas));
			boletos.add(b);
		}
		resposta.addProperty("retorno", "OK");
		return resposta;
	}

	/** GET retornarNFCE: the NFC-e of NfsaidNfceDB/MovimentacaoNfceDB as an image. */
	JsonObject nfce(String nfe, String codfilial) throws Exception {
		JsonObject n = linha("SELECT * FROM NfsaidNfceDB WHERE NFE = ? AND CODFILIAL = ?", nfe, codfilial);
		JsonObject resposta = new JsonObject();
		if (n == null) {
			resposta.addProperty("retorno", "NFC-E " + nfe + " NAO ENCONTRADA NA FILIAL " + codfilial);
			return resposta;
		}
		List<String> linhas = new ArrayList<String>();
		linhas.add("NFC-e " + texto(n, "NUMNOTA") + " " + texto(n, "DTEMISSAO"));
		linhas.add("CLIENTE " + texto(n, "CODCLI") + " " + texto(n, "CLIENTE"));
		for (JsonElement e : lista("SELECT CODPROD || ' ' || DESCRICAO || ' ' || QTCONT || ' x ' || printf('%.2f', PVENDA) || ' = ' || printf('%.2f', SUBTOT) AS l "
				+ "FROM MovimentacaoNfceDB WHERE NUMVENDA = ? AND NUMNOTA = ? ORDER BY SEQ", n.get("NUMVENDA").getAsLong(), n.get("NUMNOTA").getAsLong())) {
			linhas.add(texto(e.getAsJsonObject(), "l"));
		}
		linhas.add("TOTAL R$ " + dinheiro(numero(n, "VLTOTAL")) + " " + texto(n, "DESCPGTO"));
		linhas.add("CHAVE " + nfe);
		resposta.addProperty("retorno", "OK");
		resposta.addProperty("imagem", DocumentosErp.imagem(linhas));
		return resposta;
	}

	/** The PDF of an order: a PedidoEnvio (sent now, or stored when the ERP received it). */
	JsonObject pdf(JsonObject pedido, String titulo) throws SQLException {
		JsonObject resposta = new JsonObject();
		if (pedido == null) {
			return resposta;
		}
		JsonElement nome = valor("SELECT CLIENTE FROM ClientesDB WHERE CODCLI = ?", (long) numero(pedido, "pedidoCliente"));
		List<String> linhas = new ArrayList<String>();
		linhas.add(titulo);
		linhas.add("DATA " + texto(pedido, "pedidoData") + "  RCA " + texto(pedido, "pedidoRca") + "  FILIAL " + texto(pedido, "pedidoCodFilial"));
		linhas.add("CLIENTE " + texto(pedido, "pedidoCliente") + " - " + (nome.isJsonNull() ? texto(pedido, "pedidoNomeCli") : nome.getAsString()));
		linhas.add("COBRANCA " + texto(pedido, "pedidoCodCob") + "  PLANO " + texto(pedido, "pedidoCondPagto"));
		linhas.add("");
		double total = 0;
		for (JsonElement e : itens(pedido, "listaItensDoPedido")) {
			JsonObject i = e.getAsJsonObject();
			double qt = numero(i, "pedidoItemQtd");
			double unitario = numero(i, "pedidoItemVlUnit");
			linhas.add(String.format(Locale.ROOT, "%-7s %-30.30s %8.2f x %9.2f = %10.2f", texto(i, "pedidoItemProduto"),
					texto(i, "pedidoItemProdutoDescricao"), qt, unitario, qt * unitario));
			total += qt * unitario;
		}
		linhas.add("");
		linhas.add("TOTAL R$ " + dinheiro(total));
		linhas.add("OBS " + texto(pedido, "pedidoObs"));
		resposta.addProperty("pdf", DocumentosErp.pdf(linhas));
		return resposta;
	}

	JsonObject pedidoGuardado(long numped) throws SQLException {
		JsonElement p = valor("SELECT pedido FROM PedidoRecebido WHERE numped = ?", numped);
		return p.isJsonNull() ? null : JsonParser.parseString(p.getAsString()).getAsJsonObject();
	}

	// ---------------------------------------------------------------- routes, titles, messages

	/** GET getrotas: Agendarca, the daily route (RotaDB) with each day as epoch ms. */
	JsonObject rotas(long rca) throws Exception {
		JsonArray dias = lista("SELECT id, dia FROM RotaDB GROUP BY id, dia ORDER BY id");
		for (JsonElement e : dias) {
			JsonObject d = e.getAsJsonObject();
			d.add("listaCodigos", lista("SELECT codcli FROM RotaDB WHERE id = ? AND dia = ? ORDER BY SEQ", d.get("id").getAsLong(), texto(d, "dia")));
			d.addProperty("dia", ms("dd/MM/yyyy", texto(d, "dia")));
		}
		JsonObject o = new JsonObject();
		o.addProperty("codrca", rca);
		o.add("listarotas", dias);
		return o;
	}

	/** GET regras: List<Regiaofv>, each region (PracaDB) with every payment plan and its billing types. */
	JsonArray regras() throws SQLException {
		JsonArray planos = lista("SELECT CODPLPAG AS codplpag FROM PlanoPagtoDB ORDER BY CODPLPAG");
		for (JsonElement e : planos) {
			e.getAsJsonObject().add("lista", lista("SELECT CODCOB AS codcob FROM PlanoPagtoCobrancaDB WHERE CODPLPAG = ?", e.getAsJsonObject().get("codplpag").getAsLong()));
		}
		JsonArray regioes = lista("SELECT NUMREGIAO AS numregiao, MIN(DESCRICAO) AS descricao FROM PracaDB GROUP BY NUMREGIAO ORDER BY NUMREGIAO");
		for (JsonElement e : regioes) {
			e.getAsJsonObject().add("lista", planos.deepCopy());
		}
		return regioes;
	}

	/** POST titulos: records the titles paid in the field and settles them in CreceberDB. */
	JsonObject titulos(JsonObject titulos) throws SQLException {
		for (JsonElement e : itens(titulos, "listaTitulos")) {
			JsonObject t = e.getAsJsonObject();
			t.addProperty("dtrecebimento", data("dd/MM/yyyy HH:mm:ss", new Date()));
			gravar("TituloRecebido", t);
			executar("UPDATE CreceberDB SET ISBAIXADO = 'S', ISENVIADO = 'S' WHERE CODCLI = ? AND NUMNOTA = ? AND PREST = ?",
					texto(t, "codcli"), texto(t, "numnota"), texto(t, "prest"));
		}
		return titulos;
	}

	/** GET mensagens: the RCA's messages not yet delivered. */
	JsonArray mensagens(long rca) throws SQLException {
		JsonArray l = lista("SELECT id, codvend, assunto, mensagem1, mensagem2, mensagem3, mensagem4, mensagem5, mensagem6, tipo, data, origem "
				+ "FROM MensagemRca WHERE codvend = ? AND entregue = 'N' ORDER BY id", rca);
		executar("UPDATE MensagemRca SET entregue = 'S' WHERE codvend = ?", rca);
		return l;
	}

	/** POST inserirMensagemSupervisor: stores each message; answers them with the ERP code and status S. */
	JsonObject mensagensSupervisor(JsonObject obj) throws SQLException {
		for (JsonElement e : itens(obj, "listamsg")) {
			JsonObject m = e.getAsJsonObject();
			m.remove("codmsg");
			m.addProperty("codmsg", gravar("MensagemSupervisor", m));
			m.addProperty("status", "S");
		}
		return obj;
	}

	// ---------------------------------------------------------------- FTP files

	/** Writes the FTP files from the data: per RCA of ParametroDB under Android/evbera_android/RCA<rca>, images under Android. */
	void publicar(File raiz, int portaHttp, int portaFtp) throws Exception {
		Map<String, byte[]> imagens = new LinkedHashMap<String, byte[]>();
		for (JsonElement e : lista("SELECT CODPROD, DESCRICAO, EMBALAGEM FROM ProdutosDB ORDER BY CODPROD")) {
			JsonObject p = e.getAsJsonObject();
			imagens.put(texto(p, "CODPROD") + ".png", Base64.getDecoder().decode(DocumentosErp.imagem(
					List.of(texto(p, "CODPROD"), texto(p, "DESCRICAO"), texto(p, "EMBALAGEM")))));
		}
		zip(new File(raiz, "Android/imagens.zip"), imagens);
		for (JsonElement e : lista("SELECT CODVEND FROM ParametroDB")) {
			long rca = e.getAsJsonObject().get("CODVEND").getAsLong();
			File dir = new File(raiz, "Android/evbera_android/RCA" + rca);
			dir.mkdirs();
			File db3 = new File(pasta, "evbera_erp.db3");
			Files.deleteIfExists(db3.toPath());
			executar("VACUUM INTO ?", db3.getAbsolutePath());
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db3.getAbsolutePath()); Statement st = c.createStatement()) {
				for (String tabela : tabelasProprias) {
					st.executeUpdate("DROP TABLE " + tabela);
				}
				st.executeUpdate("DELETE FROM sqlite_sequence; DELETE FROM ParametroDB WHERE CODVEND <> " + rca
						+ "; UPDATE ParametroDB SET HOST_ON = '127.0.0.1', HOST_FTP = '127.0.0.1', PORTAHOST = " + portaHttp
						+ ", PORTAFTP = '" + portaFtp + "'; PRAGMA user_version = 1; VACUUM;");
			}
			zip(new File(dir, "evbera_erp.zip"), Map.of("evbera_erp.db3", Files.readAllBytes(db3.toPath())));
			Files.delete(db3.toPath());
			Files.write(new File(dir, "InformacoesVersaoDB.txt").toPath(), linhas("SELECT COD, VERSAOFV, VERSAOEXP, VERSAOWS, TRAVAAPK, "
					+ "NOVAVERSAO, ISINSTALACAO, DESCOMPACTARDB FROM InformacoesVersaoDB"));
			Map<String, byte[]> clientes = new LinkedHashMap<String, byte[]>();
			clientes.put("ClientesExpDB.txt", linhas("SELECT CODCLI, CLIENTE, FANTASIA, CPFCNPJ, ENDERECO, BAIRRO, CIDADE, ESTADO, CEP, "
					+ "COALESCE(CODPRACA, 0), CODCOB, COALESCE(CODPLPAG, 0), CONTATO, COALESCE(LIMCRED, 0), COALESCE(VLDISP, 0), "
					+ "COALESCE(PERDESC, 0), BLOQ, COALESCE(TPVENDA, 0), DTULTCOMP, DTULTALTER, TELEFONE, TELEFONE2, COALESCE(PERDESC2, 0), "
					+ "COALESCE(PERDESC3, 0), COALESCE(PERDESC4, 0), COALESCE(PERDESC5, 0), IE, EMAIL, COALESCE(VLMAXVENDAPF, 0), TIPOFJ, OBS, "
					+ "COBRARJURO, COBRARMULTA, COALESCE(LATITUDELOCALIZACAO, 0), COALESCE(LONGITUDELOCALIZACAO, 0), TIPOTRIBUT, "
					+ "COALESCE(NULLIF(USATRIBPF, ''), 'N') FROM ClientesDB ORDER BY CODCLI"));
			clientes.put("ClientesInativosExpDB.txt", linhas("SELECT CODCLI, CLIENTE, FANTASIA, CPFCNPJ, ENDERECO, BAIRRO, CIDADE, ESTADO, CEP, "
					+ "COALESCE(CODPRACA, 0), CODCOB, COALESCE(CODPLPAG, 0), CONTATO, COALESCE(LIMCRED, 0), COALESCE(VLDISP, 0), "
					+ "COALESCE(PERDESC, 0), BLOQ, COALESCE(TPVENDA, 0), DTULTCOMP, DTULTALTER, TELEFONE, TELEFONE2, COALESCE(PERDESC2, 0), "
					+ "COALESCE(PERDESC3, 0), COALESCE(PERDESC4, 0), COALESCE(PERDESC5, 0) FROM ClientesInativosDB ORDER BY CODCLI"));
			zip(new File(dir, "clientes.zip"), clientes);
			Map<String, byte[]> nfce = new LinkedHashMap<String, byte[]>();
			nfce.put("NfsaidNfceDB.txt", linhas("SELECT NUMVENDA, NUMNOTA, ESPECIE, DTEMISSAO, CODCLI, TIPO, NUMCX, CODCOB, VLTOTAL, CODPLPAG, "
					+ "DESCPGTO, CLIENTE, COALESCE(NUMCUPOM, 0), COALESCE(NUMPED, 0), NFE, CODFILIAL, COALESCE(NULLIF(IMPRESSO, ''), 'N') FROM NfsaidNfceDB"));
			nfce.put("MovimentacaoNfceDB.txt", linhas("SELECT NUMVENDA, CODPROD, EMBALAGEM, UNIDADE, DESCRICAO, QTCONT, PVENDA, SUBTOT, "
					+ "SEQ, NUMNOTA FROM MovimentacaoNfceDB ORDER BY NUMVENDA, SEQ"));
			zip(new File(dir, "nfce.zip"), nfce);
		}
	}

	/** One line per row, fields separated by ';' (NULL as empty text). */
	private byte[] linhas(String sql) throws SQLException {
		StringBuilder texto = new StringBuilder();
		try (PreparedStatement st = preparar(sql); ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					String v = rs.getString(i);
					texto.append(i > 1 ? ";" : "").append(v == null ? "" : v.replace(';', ','));
				}
				texto.append('\n');
			}
		}
		return texto.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Writes the zip beside the target and moves it in place, so a download in progress keeps the old one. */
	private static void zip(File arquivo, Map<String, byte[]> entradas) throws IOException {
		arquivo.getParentFile().mkdirs();
		File novo = new File(arquivo.getPath() + ".novo");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(novo))) {
			for (Map.Entry<String, byte[]> e : entradas.entrySet()) {
				zip.putNextEntry(new ZipEntry(e.getKey()));
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		Files.move(novo.toPath(), arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
