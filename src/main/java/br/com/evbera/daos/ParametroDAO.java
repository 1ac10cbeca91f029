/*
 * Keeps one SQLite file behind a SQLiteOpenHelper. onCreate builds ParametroDB, RotaDB,
 * RotasemanalDB and InformacoesVersaoDB and seeds one ParametroDB row; the other methods read or
 * change parameter, route, branch, version and report tables through the fixed SQL in the static
 * constants. Most reads call rawQuery on getWritableDatabase and pass the open Cursor to the
 * caller, who must close it; on an exception they log and return null, so callers must test for
 * null as well as for an empty cursor. Every method that writes through ContentValues or delete()
 * calls close() on the helper in finally; the next getWritableDatabase call reopens the file on a
 * new connection, without any earlier ATTACH. attachaDatabase and detachDatabase bracket SQL that
 * names tables of a second file under the schema FV, as execUpdateTable and
 * selecionaRotadiasemanal do; the ERP pair does the same under ERP.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ParametroDAO extends SQLiteOpenHelper {
	/**
	 * COMISSAOVENDA is not one of the columns onCreate gives ParametroDB, so retornaComissaoVenda
	 * gets rows only from a file whose ParametroDB already has it; otherwise rawQuery throws and
	 * the method returns null. The same holds for every other column below that onCreate does not
	 * declare.
	 */
	private static final String RETORNA_COMISSAOVENDA = "SELECT [COMISSAOVENDA] FROM ParametroDB";
	/**
	 * Used by selecionaRotadia. dia has TEXT affinity, so only rows whose dia equals the bound
	 * string character for character come back. There is no ORDER BY, so the order of the rows is
	 * not fixed.
	 */
	private static final String RETORNA_ROTADIA = "SELECT id, dia, codcli FROM RotaDB WHERE dia = ?";
	/**
	 * selecionaRotadiaPeriodo binds the same value to both placeholders, so a row matches when
	 * that value lies between DTINICIO and DTFIM with both ends included. The comparison follows
	 * the stored types. When the dates are stored as text they sort by character, which gives date
	 * order only for a year-first, zero-padded layout.
	 */
	private final static String RETORNA_ROTADIA_PERIODO = "SELECT CODCLI, DTINICIO, DTFIM, SEQUENCIA FROM RotaDiaPeriodoDB WHERE ? >= DTINICIO AND ? <= DTFIM";
	/**
	 * Compares the given text with SENHA_ON under SQLite's default binary collation, so case and
	 * trailing spaces count. Each matching row yields its CODVEND, and no match yields an empty
	 * cursor, not null.
	 */
	private static final String VALIDAR_SENHA_CONFIG = "SELECT CODVEND FROM ParametroDB WHERE SENHA_ON = ?";
	/**
	 * The same exact match as VALIDAR_SENHA_CONFIG, but against the SENHA column.
	 */
	private static final String VALIDAR_SENHA = "SELECT CODVEND FROM ParametroDB WHERE SENHA = ?";
	/**
	 * Shared prefix ending in a space. The constants append their column list directly after it;
	 * where the appended text also starts with a space, the blank is only doubled, and SQLite
	 * ignores that.
	 */
	private static final String SELECT = "SELECT ";
	/**
	 * Fallback for retornaParametros and retornaTodosParametros when RETORNA_PARAMETROS fails to
	 * compile. It names 19 of that query's 33 columns and has no GROUP BY, so it returns every
	 * ParametroDB row instead of one row per FILIAL.
	 */
	private static final String RETORNA_PARAMETROS_OLD = SELECT
			+ " [CODVEND],[NOME],[EMAIL],[NUMPED],[USUARIO],[SENHA],[HOST_FTP],[USUARIO_FTP],[SENHA_FTP],[CAMINHOARQBANCO],[HOST_ON],[USUARIO_ON],[SENHA_ON],"
			+ "[CODFILIAL], [FILIAL],[STATUSFTP], [LIBERADOPORTAL], [APLICATIVOLIBERADO], [PORTAFTP] FROM [ParametroDB]";
	// SALDO FLEX
	private static final String RETORNAR_USA_SALDO_FLEX = SELECT + "USASALDOFLEX FROM " + "[ParametroDB] ";
	// VERSAO EXP
	private static final String RETORNA_VERSAO_EXP = SELECT + "VERSAOEXP FROM [InformacoesVersaoDB]";
	// TRAVA APK
	private static final String RETORNA_TRAVA_APK = SELECT + "TRAVAAPK FROM " + "[InformacoesVersaoDB] ";
	// FORMA INSTALACAO
	private static final String RETORNA_INSTALACAO = SELECT + "ISINSTALACAO FROM " + "[InformacoesVersaoDB] ";
	// ATUALIZAÇÃO DISPONIVEL
	private static final String RETORNA_NOVA_VERSAO = SELECT + "NOVAVERSAO FROM " + "[InformacoesVersaoDB] ";
	// TIPO CALCULO ST
	private static final String RETORNAR_TPCALCST_PARAMETRO = SELECT + "[TPCALCST] FROM ParametroDB";
	// DESCOMPACTAR BANCO
	private static final String RETORNA_DESCOMPACTAR_BANCO = SELECT + "DESCOMPACTARDB FROM " + "[InformacoesVersaoDB] ";
	// Estoque Unificado
	private static final String RETORNA_ESTOQUE_UNIFICADO = SELECT + "ESTOQUEUNIFICADO FROM " + "[ParametroDB] ";
	// Permite trocar filial
	private static final String RETORNA_PERMITE_TROCAR_FIL_TP = SELECT + "PERMITETROCARFILTP FROM " + "[ParametroDB] ";
	// Estoque Tipo Unificado
	private static final String RETORNA_ESTOQUE_UNIFICADO_TIPO = SELECT + "ESTOQUEUNIFICADOTIPO FROM "
			+ "[ParametroDB] ";
	// ESTOQUE POR LOTE
	private static final String RETORNA_ESTOQUE_LOTE = SELECT + "ESTOQUELOTE FROM " + "[ParametroDB] ";
	// USA DESCONTO MAXIMO PERMITIDO
	private static final String RETORNA_USA_DESC_MAX_PERMITIDO = SELECT + "USADESCMAXPERM FROM " + "[ParametroDB] ";
	// DESCONTO MISTO
	private static final String USADESCMISTO2 = SELECT + "[USADESCMISTO2] FROM ParametroDB";
	/**
	 * Returns two columns in one row: index 0 is VENDUSAVERBA and index 1 is
	 * USADEBCREDVERBADESCONTO. retornarUsaVerba reads them together.
	 */
	private static final String USAVERBA = SELECT + "[VENDUSAVERBA], [USADEBCREDVERBADESCONTO] FROM ParametroDB";
	private static final String RETORNAR_USA_SALDO_FLEX_USADEBPED_CREDFAT = SELECT + "USADEBPEDCREDFAT FROM "
			+ "[ParametroDB]";

	// CONSULTA TOTAL PESO
	private static final String RETORNA_TOT_PESO = SELECT + "[CODVEND], [NOME], [TOTPESO], [DTINI], [DTFIM] "
			+ "FROM TotalPesoDB ";

	// CONSULTA PERMITE VENDER CLIENTE BLOQUEADO
	private static final String RETORNA_VENDER_CLIENTE_BLOQUEADO = SELECT + "[VENDERCLIENTEBLOQ] FROM ParametroDB";

	// CONSULTA CONVERSAO EMBALAGEM
	private static final String RETORNA_USA_CONVERSAO_EMB = SELECT + "[USACONVERSAOEMB] FROM ParametroDB";

	// CONSULTA RETIRA FILIAL
	private static final String RETORNA_RETIRA_FILIAL = SELECT + "[FILIALRETIRA] FROM ParametroDB";

	// CONSULTA DEVOLUCAO
	private static final String RETORNAR_LISTA_DEVOLUCOES = SELECT
			+ "CODPROD, DESCRICAO, EMBALAGEM, UNIDADE, QTDEV, VLDEV FROM DevolucaoVendDB";

	// CONSULTA USA GPS
	private static final String RETORNA_USA_GPS = SELECT + "[USAGPS] FROM ParametroDB";

	// CONSULTA MANIFESTO ELETRONICO
	private static final String RETORNA_USA_MANIFESTO_ELETRONICO = SELECT + "[USAMANIFESTOELETRONICO] FROM "
			+ "ParametroDB";
	// CONSULTA VENDA MANIFESTO
	private static final String RETORNA_VENDA_MANIFESTO = SELECT + "[VENDAMANIFESTO] FROM ParametroDB";

	// CONSULTA USA TROCA
	private static final String RETORNA_USA_TROCA = SELECT + "[USAPRODUTOTROCA] FROM ParametroDB";

	// CONSULTA IMPRIME NFCE
	private static final String RETORNA_IMPRIME_NFCE = SELECT + "[PERMITEIMPRIMIRNFCEFV] FROM ParametroDB";

	// CONSULTA USA CHEKIN
	private static final String RETORNA_USA_CHEKIN = SELECT + "[USACHEKIN] FROM ParametroDB";

	// RECALCULA PEDIDO ALTERAR
	private static final String RETORNA_REPROCESSA_VALOR_ALTERAR = SELECT + "[RECALCULARPEDALTERAR] FROM ParametroDB";

	// REPROCESSA VALOR
	private static final String RETORNA_REPROCESSA_VALOR = SELECT + "[REPROCESSAVALOR] FROM ParametroDB";

	// CONSULTA NOME RELATORIO
	private static final String RETORNA_NOME_RELATORIO = SELECT + "[NOMERELATORIO] FROM ParametroDB";

	// PERMITE BAIXAR DESDOBRANDO TITULO
	private static final String RETORNA_PERMITE_BAIXAR_DESD = SELECT + "[PERMITEBAIXARDESDTITULOS] FROM ParametroDB";

	// PERMITE VENDER SEM LIMITE DE CREDITO DISPONIVEL
	private static final String RETORNA_PERMITE_VENDER_SEM_LIMITE = SELECT + "[PERMITEVENDERSEMLIMITE] FROM ParametroDB";

	// BLOQUEAR PEDIDO S/ LIMITE
	private static final String RETORNA_BLOQ_SEM_LIMITE = SELECT + "[TRAVARPEDCLIBLOQSEMLIM] FROM ParametroDB";

	// PERMITE VENDER SEM ESTOQUE
	private static final String RETORNA_PERMITE_VENDER_SEM_ESTOQUE = SELECT + "[PERMITEVENDERSEMESTOQUE] FROM "
			+ "ParametroDB";

	// CONTROLA BANDEJA
	private static final String RETORNA_CONTROLA_BANDEJA = SELECT + "[CONTROLABANDEJA] FROM ParametroDB";

	// CONSULTA VALOR MINIMO BOLETO
	private static final String RETORNA_VL_MINIMO_BOLETO = SELECT + "[VLMINBK] FROM ParametroDB";

	// CONSULTA GERA SALDO FLEX
	private static final String RETORNA_GERA_SALDOFLEX = SELECT + "[GERARSALDOFLEXVENDA] FROM ParametroDB";

	// CONSULTA PERMITE ALTERAR FATOR
	private static final String RETORNA_PERMITE_ALTERAR_FATOR = SELECT + "[PERMITEALTERARFATOR] FROM ParametroDB";

	// BLOQUEAR PRODUTO VECIDO
	private static final String RETORNAR_BLOQUEAR_PROD_VENCIDO = SELECT + "BLOQUEARPRODVENCIDO FROM [ParametroDB]";

	// PERCENTUAL DE ACRESCIMO NO SALDO FLEX
	private static final String RETORNAR_PERACRESC_SALDO = SELECT + "[PERACRESFLEX] FROM [ParametroDB]";

	// HORA RECEBER DADOS
	private static final String RETORNAR_HORA_RECEBER_DADOS = SELECT + "HORARECEBERDADOS FROM [ParametroDB]";

	// HORA ENVIAR DADOS
	private static final String RETORNAR_HORA_ENVIAR_DADOS = SELECT + "HORAENVIARDADOS FROM [ParametroDB]";

	// QTDE DIAS EXPORTACAO
	private static final String RETORNA_QTDE_DIAS_EXPORTACAO = SELECT
			+ " QTDEDIASEXPORTACAO FROM [ParametroDB]";

	// CONSULTA SALDO FLEX
	private static final String RETORNAR_SALDO_FLEX_AUX = SELECT + "VLSALDODEBCREDAUX FROM [ParametroDB] ";

	// SQL PARA RETORNAR VALORES DO PARAMETRO
	private static final String RETORNA_PARAMETROS = SELECT
			+ " [CODVEND],[NOME],[EMAIL],[NUMPED],[USUARIO],[SENHA],[HOST_FTP],[USUARIO_FTP],[SENHA_FTP],"
			+ "[CAMINHOARQBANCO],[HOST_ON],[USUARIO_ON],[SENHA_ON],[CODFILIAL], [FILIAL],[STATUSFTP],"
			+ "[VLSALDODEBCRED],[DEBCREDRCA],[DESCSALDONEG],[MAXITEMNF],[DTULTATUALIZACAO], [VLLIMDEBCRED],"
			+ "[NUMCAR], [NUMSERIECAR], [NUMCAR44], [NUMSERIECAR44],"
			+ "[USASALDOFLEX],[ALTERARPRECDESCQTD],[USAROTA],[TIPOROTA], [LIBERADOPORTAL], [APLICATIVOLIBERADO], [PORTAFTP]"
			+ " FROM [ParametroDB] group by filial order by filial desc";
	// CARGAS
	private static final String RETORNAR_CARGAS = SELECT + "NUMCAR, NUMCAR44 FROM [ParametroDB]";
	// BNF 41
	private static final String RETORNAR_BNF_41 = SELECT + "BNF41 FROM [ParametroDB]";
	// RESUMO VENDA
	private static final String RETORNAR_RESUMO_VENDA = SELECT
			+ "CODVEND, NOME, VLVENDA, VLDEVOL, VLLIQ, VLC, TPCOMISSAO FROM ResumoVendaDB";
	// SQL PARA RETORNAR VALORES FINANCEIROS DO PARAMETRO
	private static final String RETORNA_PARAMETRO_FINANCEIRO = SELECT
			+ " [TXJURO],[PERMULTA],[NUMDIASTXJURO] FROM [ParametroDB] group by filial order by filial desc";
	// SQL PARA RETORNAR APRESENTA Valor ST e FV
	private static final String RETORNAR_APRESENTA_ST_FV = SELECT + "APRESENTAFVST FROM [ParametroDB]";
	// ENVIA XML EMAIL
	private static final String RETORNAR_ENVIA_XML_EMAIL = SELECT + "ENVIAXMLEMAIL FROM [ParametroDB]";
	// SQL PARA RETORNAR VALORES DA VERBA
	private static final String RETORNAR_PARAMETRO_VERBA = SELECT
			+ " [VLSALDOVERBADESCONTO],[DESCMAXVERBA] FROM [ParametroDB] ";

	// SQL PARA RETORNAR VALORES DO PARAMETRO DA FILIAL
	private static final String RETORNAR_PARAMETRO_FILIAL = SELECT
			+ " [CODFILIAL], [FILIAL], [CPFCNPJ], [IE], [TIPOTRIBUT], [RAMOATIVIDADEEMP], [TPCALCST], [USAIVAROTINA36], "
			+ "[APLICASTPF] FROM FILIAISDB WHERE [CODFILIAL] = ?";

	private static final String RETORNA_PRECIFICACAO = SELECT + "[PRECIFICACAO] FROM ParametroDB";
	private static final String RETORNA_PREVENDA = SELECT + "[USAPROCPREVENDA] FROM ParametroDB";
	/**
	 * The subquery keeps only route rows whose codcli also appears in ClientesDB; a RotasemanalDB
	 * row with codcli 10 and no ClientesDB row for 10 is dropped. selecionaRotadiasemanal attaches
	 * FV first, so ClientesDB can be found there when temp and main have none, because SQLite
	 * looks up an unqualified name in temp and main before attached schemas.
	 */
	private static final String RETORNA_ROTADIASEMANAL = "SELECT id, dia, codcli FROM RotasemanalDB WHERE dia = ? "
			+ "and codcli in (select codcli from ClientesDB)";
	private static final String RETORNA_PERDESC_VEND = SELECT + "PERDESC FROM ParametroDB";
	private static final String RETORNA_PROCTROCAPOLDESC = SELECT + "PROCTROCAPOLDESC FROM ParametroDB";
	// RETORNA COBRANCAS TITULOS
	private static final String RETORNAR_COBRANCAS_TITULOS = SELECT + "[CODCOB], [COBRANCA] " + "FROM CobrancaTituloDB";
	private static final String RETORNA_PERDESC_ITEM = SELECT + "PERDESCITEM FROM ParametroDB";
	/**
	 * Unlike the ParametroDB flags, this one is looked up per CODCOB. retornarImprimeBoleto binds
	 * the code, and a code with no CobrancaDB row gives an empty cursor.
	 */
	private static final String RETORNA_IMPRIME_BOLETO = SELECT + "[IMPRIMEBKFV] FROM CobrancaDB WHERE CODCOB = ?";
	private static final String RETORNA_PERMITESECITEM = SELECT + "PERMITEDESCITEM FROM ParametroDB";
	private static final String RETORNA_DIAS_PRODUTO_ENTRADA = SELECT + "[PRODENTRADA] FROM ParametroDB";
	private static final String RETORNA_EMITIR_BOLETO_SIMPLES = SELECT + "[EMITIRBOLETOSIMPLES] FROM ParametroDB";
	private static final String RETORNA_NUMPEDRCA = SELECT + "[NUMPEDRCA] FROM ParametroDB";
	private static final String RETORNA_PORTA = SELECT + "[PORTAHOST] FROM ParametroDB";
	private static final String RETORNA_TIPOVENDA = SELECT + "[TIPOVENDA] FROM ParametroDB";
	private static final String RETORNA_VLMINPEDIDO = SELECT + " [PRECOINIPEDIDO] FROM [ParametroDB]";
	private static final String RETORNA_DIASINATIVOS = SELECT + " [DIASINATIVOS] FROM [ParametroDB]";

	// RETORNA TEMPO BACKUP
	private static final String RETORNA_TEMPO_BACKUP = SELECT + " [BACKUP] FROM [ParametroDB]";

	// SQL PARA RETORNAR FILIAIS
	private static final String RETORNAR_FILIAIS = SELECT + "CODFILIAL FROM [FILIAISDB]  ORDER BY CODFILIAL";
	private static final String USAPRODTROCAAVARIA = SELECT + "[USAPRODTROCAAVARIA] FROM ParametroDB";
	/**
	 * DISTINCT collapses equal APLICADESC values. Two ParametroDB rows holding the same flag yield
	 * one row, and rows with different values yield one row each.
	 */
	private static final String RETORNA_APLICADESC = "SELECT DISTINCT APLICADESC FROM ParametroDB";

	// FILIAIS
	private static final String RETORNA_FILIAIS = "SELECT [CODFILIAL],[FILIAL],[CPFCNPJ],[IE],[UF] FROM [FiliaisDB]";
	/**
	 * FiliaisDB here and FILIAISDB in RETORNAR_FILIAIS name the same table, because SQLite table
	 * names ignore case. retornaFilial passes its whole array as the arguments, so it must hold
	 * one value. More values than the single placeholder make rawQuery throw, and a null array
	 * leaves the placeholder NULL, which matches no row.
	 */
	private static final String RETORNA_FILIAl = SELECT + "[CODFILIAL],[FILIAL],[CPFCNPJ],[IE],[UF] "
			+ "FROM [FiliaisDB] WHERE CODFILIAL = ?";
	private static final String RETORNAR_PMINIMO = SELECT + "[EXIBIRBTPMINIMO] FROM ParametroDB";
	private static final String RETORNARNAOMOSTRAPERCOM = SELECT + "[NAOEXIBIRPERCOMREL] FROM ParametroDB";
	private static final String RETORNA_IMPRESSORA = SELECT + "[IMPRESSORA] FROM ParametroDB";
	/**
	 * Returns CODVEND for every ParametroDB row. This is the value the codrca argument of the
	 * CODVEND = ? updates must match.
	 */
	private static final String RETORNA_COD_VEND = SELECT + "[CODVEND] FROM ParametroDB";
	// DESCONTO MISTO
	private static final String RETORNA_DESC_MISTO = SELECT + "[DESCMISTO] FROM ParametroDB";
	private static final String RETORNA_TIPO_ROTA = SELECT + "[TIPOROTA] FROM ParametroDB";
	private static final String RETORNA_FILIAL_PADRAO = SELECT + "[FILIALPADRAO] FROM ParametroDB";
	private static final String RETORNA_PESQUISA_DINAMICA = SELECT + "[PESQUISADINPROD] FROM ParametroDB";
	private static final String RETORNA_USA_ROTA = SELECT + "[USAROTA] FROM ParametroDB";

	// RETORNA REGIAO
    private static final String RETORNA_REL_REGIAO = "SELECT PRACADB.NUMREGIAO,CLIENTESDB.CIDADE, COUNT(CLIENTESDB"
    		+ ".CIDADE) AS QTDCLIENTES FROM PRACADB INNER JOIN CLIENTESDB ON PRACADB.CODPRACA = CLIENTESDB.CODPRACA "
    		+ "GROUP BY  CLIENTESDB.CIDADE, PRACADB.NUMREGIAO";
    // RETORNA CLIENTE
    private static final String RETORNA_REL_CLI = SELECT + "[qtcli],[qtcliatend] FROM [RelatorioClienteDB]";
    // RETORNA DESEMPENHO
    private static final String RETORNA_REL_DES = SELECT
    		+ "[codvend],[nome],[qtvendas],[vlvenda] FROM [RelatorioDesempenhoDB]";
    // RETORNA RENDIMENTO
    private static final String RETORNA_REL_REND = SELECT
    		+ "[codvend],[nome],[qtvendas],[vlvenda] FROM [RelatorioRendimentoDB]";
    // RETORNA VENDEDOR
    private static final String RETORNA_REL_VEND = SELECT + "[codvend],[nome],[vlmeta],[vlvenda],"
    		+ "[qtnfs],[qtcli],[QTCLIATEND],[vlrecebimento],[vlinad],[percom],[mix] FROM [RelatorioVendedorDB]";
    // RETORNA VENDA MOFADOS E VENCIDOS
	private static final String RETORNA_REL_MOFVENC = SELECT
			+ "[QTTOTALPEDIDO],[QTMOFADOS],[QTDEVENCIDOS],[QTLIQUIDO], "
			+ "[QTAVARIAS] FROM [RelatorioVendaMofadosVencidosDB]";
    // RETORNA VALOR DA COBRANCA
    private static final String RETORNA_REL_COB_VALOR = SELECT
    		+ "[codcob],[valor] FROM [RelatorioCobrancaValorDB]";
    // RETORNA COBRANCA
    private static final String RETORNA_REL_COB = SELECT + "[qt],[codcob] FROM [RelatorioCobrancaDB]";
    // CASAS DECIMAIS DO ESTOQUE
    private static final String RETORNAR_CASAS_DECIMAIS_ESTOQUE = SELECT + "[NUMCASASDECESTOQUE] FROM ParametroDB";
    private static final String RETORNAR_NAOPERPEDSEMLOCCHEC = SELECT + "[NPERPEDSEMLOCCHEC] FROM ParametroDB";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file. A stored 0 runs onCreate
     * and then records 1. A stored 1 opens the file without running onCreate or onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Evaluates to "PARAMETRODAO". It appears after "EVBERA FV >>" in the read logs and is the
     * whole tag in most update logs.
     */
    private final static String CLASS_INFO = ParametroDAO.class.getSimpleName().toUpperCase();
	/**
	 * A null factory gives the default cursor type. Every other constructor delegates here, so
	 * name decides which file the helper opens and version decides whether onCreate runs.
	 */
	public ParametroDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Construtor da Classe ParametroDAO.
	 * 
	 * @param contexto
	 */
	public ParametroDAO(Context contexto) {
		// Opens the file named by NOME_BANCO_EVBERA_FULL at DATABASE_VERSION.
		this(contexto, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, DATABASE_VERSION);
	}

	public ParametroDAO(Context contexto, String nomeBanco) {
		// The path is concatenated with no separator added after NOME_BANCO_EVBERA. With nomeBanco
		// "abc", the file is NOME_BANCO_EVBERA + "abc/evbera_erp.db3", so the separator before
		// nomeBanco must come from NOME_BANCO_EVBERA itself. The literal 1 equals DATABASE_VERSION.
		this(contexto, IBancoDeDados.NOME_BANCO_EVBERA + nomeBanco + "/" + "evbera_erp.db3", null, 1);
	}

	/**
	 * Cria uma tabela com os campos declarados para guardar as informações do
	 * sistema
	 */
	@Override
	public void onCreate(SQLiteDatabase dbdao) {
		// SQLiteOpenHelper runs onCreate inside a transaction whenever the file's stored version
		// is 0. That includes a file that already holds tables but never had a version set, which
		// is why every CREATE uses IF NOT EXISTS and the later steps sit in try blocks. This first
		// statement is outside any try: if it fails, the exception leaves onCreate, the
		// transaction is not committed, and getWritableDatabase throws.
		String criarTabelaDeParametros = "CREATE TABLE IF NOT EXISTS [ParametroDB] ("
				+ "[CODVEND] INTEGER(4),"
				+ "[NOME] VARCHAR2(40),"
				+ "[EMAIL] VARCHAR2(60),"
				+ "[NUMPED] INTEGER(10),"
				+ "[USUARIO] VARCHAR2(40),"
				+ "[SENHA] VARCHAR2(40),"
				+ "[HOST_FTP] VARCHAR2(40),"
				+ "[USUARIO_FTP] VARCHAR2(40),"
				+ "[SENHA_FTP] VARCHAR2(40),"
				+ "[CAMINHOARQBANCO] VARCHAR2(40),"
				+ "[HOST_ON] VARCHAR2(40),"
				+ "[USUARIO_ON] VARCHAR2(40),"
				+ "[SENHA_ON] VARCHAR2(40),"
				+ "[CODFILIAL] VARCHAR2(2),"
				+ "[FILIAL] VARCHAR2(40),"
				+ "[MAXITEMNF] INTEGER(4),"
				+ "[VLLIMDEBCRED] FLOAT(12, 2),"
				+ "[VLSALDODEBCRED] FLOAT(12, 2),"
				+ "[DTULTATUALIZACAO] VARCHAR2(15),"
				+ "[DESCAUTOMAT] VARCHAR2(1),"
				+ "[STATUSFTP] VARCHAR2(1),"
				+ "[DEBCREDRCA] varchar2,"
				+ "[DESCSALDONEG] varchar2,"
				+ "[PERDESC] FLOAT(5, 2),"
				+ "[PERMITEDESCITEM] VARCHAR2(1),"
				+ "[PERDESCITEM] FLOAT(5, 2),"
				+ "[QTDEDIASEXPORTACAO] NUMBER(5, 2),"
				+ "[NUMCAR] NUMBER(10),"
				+ "[LIMITEPADRAO] NUMBER(5, 2),"
				+ "[COBPADRAO] VARCHAR2(10),"
				+ "[PLPAGPADRAO] VARCHAR2(10),"
				+ "[APLICADESC] VARCHAR2(1),"
				+ "[NUMNOTACAR] NUMBER(10),"
				+ "[NUMSERIECAR] VARCHAR2(10),"
				+ "[PRECOINIPEDIDO] NUMBER(12, 2),"
				+ "[DIASINATIVOS] NUMBER(10),"
				+ "[BACKUP] NUMBER(10),"
				+ "[PRODENTRADA] NUMBER(10),"
				+ "[NUMPEDRCA] NUMBER(38),"
				+ "[PORTAFTP] NUMBER(10),"
				+ "[PORTAHOST] NUMBER(10),"
				+ "[TIPOVENDA] VARCHAR2(20),"
				+ "[PRECIFICACAO] VARCHAR2(2),"
				+ "[VENDERCLIENTEBLOQ] VARCHAR2(1),"
				+ "[USACONVERSAOEMB] VARCHAR2(1),"
				+ "[FILIALRETIRA] VARCHAR2(1),"
				+ "[USAPRODUTOTROCA] VARCHAR2(1),"
				+ "[VLMINBK] NUMBER(10),"
				+ "[NUMCAR44] NUMBER(10),"
				+ "[NUMSERIECAR44] VARCHAR2(10),"
				+ "[VENDAMANIFESTO] VARCHAR2(1),"
				+ "[PERMITEBAIXARDESDTITULOS] VARCHAR2(1),"
				+ "[USASALDOFLEX] VARCHAR2(1),"
				+ "[ALTERARPRECDESCQTD] VARCHAR2(1),"
				+ "[USAROTA] VARCHAR2(5),"
				+ "[TIPOROTA] VARCHAR2(5),"
				+ "[PERMITEVENDERSEMLIMITE] VARCHAR2(1),"
				+ "[NOMERELATORIO] VARCHAR2(15),"
				+ "[REPROCESSAVALOR] VARCHAR(1),"
				+ "[PERMITEVENDERSEMESTOQUE] VARCHAR2(1), "
				+ "[TXJURO] NUMBER(10), "
				+ "[PERMULTA] NUMBER(10), "
				+ "[NUMDIASTXJURO] NUMBER(10), "
				+ "[PERMITEALTERARFATOR] VARCHAR2(1), "
				+ "[USAGPS] VARCHAR2(1), "
				+ "[LIBERADOPORTAL] VARCHAR(1), "
				+ "[APLICATIVOLIBERADO] VARCHAR(1)"
				+ ");";
		// Executando criação da tabela no banco de dados.
		dbdao.execSQL(criarTabelaDeParametros);
		// Values are matched to the column list by position, 25 columns and 25 values, so adding a
		// column means adding its value at the same position. The CREATE above gives ParametroDB
		// no key. When onCreate runs against a table that already has a row, this insert adds a
		// second row, and the single-column reads then return one row per stored row.
		String insertInicial = "INSERT INTO [ParametroDB]("
				+ "[CODVEND],"
				+ "[NOME],"
				+ "[EMAIL],"
				+ "[NUMPED],"
				+ "[USUARIO],"
				+ "[SENHA],"
				+ "[HOST_FTP],"
				+ "[PORTAFTP],"
				+ "[USUARIO_FTP],"
				+ "[SENHA_FTP],"
				+ "[CAMINHOARQBANCO],"
				+ "[HOST_ON],"
				+ "[USUARIO_ON],"
				+ "[CODFILIAL],"
				+ "[FILIAL],"
				+ "[STATUSFTP],"
				+ "[VLSALDODEBCRED] ,"
				+ "[DEBCREDRCA] ,"
				+ "[DESCSALDONEG] ,"
				+ "[MAXITEMNF],"
				+ "[DTULTATUALIZACAO],"
				+ "[VLLIMDEBCRED],"
				+ "[SENHA_ON],"
				+ "[LIBERADOPORTAL],"
				+ "[APLICATIVOLIBERADO])"
				+ "VALUES("
				+ "7,"
        		+ "'',"
        		+ "''," +
        "3,"
        		+ "'Exemplo'	"
        		+ ",'SENHA_PLACEHOLDER'	"
        		+ ",'ftp.' , "
        		+ "'21'	"
        		+ ",'usuario'	"
        		+ ",'senha'	"
        		+ ",''	"
        		+ ",'ftp'	"
        		+ ",''	"
        		+ ",''	"
        		+ ",''	"
        		+ ",''	"
        		+ ","
        		+ "0	"
        		+ ","
        		+ "''	"
        		+ ","
        		+ "''	"
        		+ ","
        		+ "''	"
        		+ ","
        		+ "''	"
        		+ ","
        		+ "0	"
        		+ ","
        		+ "'' "
        		+ ","
        		+ "'N' "
        		+ ","
        		+ "'S')";
		// If the INSERT fails, for example because an existing ParametroDB lacks one of the listed
		// columns, the error is dropped and onCreate goes on. The table may then stay empty: reads
		// return empty cursors, and CODVEND = ? updates change 0 rows.
		try {
			dbdao.execSQL(insertInicial);
		} catch (Exception e) {
		}
		// dia is declared varchar2 and so gets TEXT affinity; codcli is declared numeric and gets
		// NUMERIC affinity. That is why updateRota can bind codcli as the string "42" and still
		// match a stored 42, while dia must match exactly.
		String sqlrotadia = "CREATE TABLE IF NOT EXISTS [RotaDB] (" + "[id] numeric, " + "[dia] varchar2(20), "
				+ "[codcli] numeric); ";

		try {
			dbdao.execSQL(sqlrotadia);
		} catch (Exception e) {
		}

		// Same three columns and affinities as RotaDB. updateRotasemanal and
		// deletarRotadiasemanal(String[]) match on dia the same way.
		String sqlrotadias = "CREATE TABLE IF NOT EXISTS [RotasemanalDB] (" + "[id] numeric, "
				+ "[dia] varchar2(20), " + "[codcli] numeric); ";
		try {
			dbdao.execSQL(sqlrotadias);
		} catch (Exception e) {
		}
		// These columns have no key or UNIQUE constraint, so the CONFLICT_IGNORE in
		// inserirInformacoesVersao never skips a row, and repeated inserts add rows. COD's NUMBER
		// type gives it NUMERIC affinity, so the text "1" that atualizaInformacoesVersao binds
		// compares equal to a stored 1.
		String sqlinformacoesdb = "CREATE TABLE IF NOT EXISTS [InformacoesVersaoDB] (" + "[COD] NUMBER(10)," +
		// CÓDIGO IDENTIFICADOR
				"[VERSAOFV] VARCHAR(10)," +
				// VERSÃO FV
				"[VERSAOEXP] VARCHAR(10)," +
				// VERSÃO EXP
				"[VERSAOWS] VARCHAR(10)," +
				// VERSAO WS
				"[TRAVAAPK] VARCHAR(1)," +
				// TRAVA APK
				"[NOVAVERSAO] VARCHAR(1)," +
				// NOVA VERSÃO
				"[ISINSTALACAO] VARCHAR(1)," +
				// É INSTALADA
				"[DESCOMPACTARDB] VARCHAR(1)" +
				// DESCOMPACTAR DB
				");";
		try {
			dbdao.execSQL(sqlinformacoesdb);
		} catch (Exception e) {
		}

		// On a table that already has IMPRESSORA, SQLite rejects the duplicate column; the catch
		// drops that error, and the table stays as it was. On a new table this adds the column
		// that getImpressora reads.
		String sqlparametroup = "ALTER TABLE ParametroDB ADD COLUMN IMPRESSORA VARCHAR2(10);";
		try {
			dbdao.execSQL(sqlparametroup);
		} catch (Exception e) {
		}
	}

	/**
	 * Called only when the stored version is above 0 and below the requested 1, which no file can
	 * reach. A file whose stored version is above 1 goes to SQLiteOpenHelper's default onDowngrade
	 * instead, which throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase dbdao, int oldVersion, int newVersion) {
	}

	/**
	 * Método responsável por retornar as configurações salvas no banco
	 */
	public Cursor retornaParametros() {
		// The caller owns the returned Cursor and must close it. The helper is not closed here, so
		// the cursor can still read from the database.
		Cursor cursor = null;
		try {
			// GROUP BY filial with ORDER BY filial DESC yields one row per distinct FILIAL value,
			// with the other columns taken from one row of that group as SQLite picks it; FILIAL
			// values 'A' and 'B' come back as 'B' then 'A'. rawQuery compiles the statement, so a
			// column absent from the opened ParametroDB, such as NUMCAR44, throws here and control
			// moves to the catch.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PARAMETROS, null);
			return cursor;
		} catch (Exception e) {
			// Indexes 0 to 15 (CODVEND to STATUSFTP) are the same in both queries. LIBERADOPORTAL,
			// APLICATIVOLIBERADO and PORTAFTP sit at 30 to 32 in the full query but at 16 to 18
			// here, so reading by index past 15 gives different columns depending on which query
			// ran. This call is outside the try, so if it also fails, its exception reaches the
			// caller, and the log line below is not written.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PARAMETROS_OLD, null);
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Returns both verba columns with no GROUP BY, so the cursor has one row per ParametroDB row:
	 * index 0 is VLSALDOVERBADESCONTO and index 1 is DESCMAXVERBA.
	 */
	public Cursor retornaParametroVerba() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_PARAMETRO_VERBA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Like RETORNA_PARAMETROS, this groups by FILIAL and sorts it descending. TXJURO, PERMULTA and
	 * NUMDIASTXJURO therefore come back once per distinct FILIAL, taken from one row of each
	 * group.
	 */
	public Cursor retornaParametroFinanceiro() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PARAMETRO_FINANCEIRO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Reads InformacoesVersaoDB, which has one row for each inserirInformacoesVersao call plus any
	 * rows the file already held. With no rows, the cursor is empty, not null.
	 */
	public Cursor retornarVersaoExp() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_VERSAO_EXP, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaTravaApk retorna
	 */
	public Cursor retornarTravaApk() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_TRAVA_APK, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaInstalacao retorna
	 */
	public Cursor retornarInstalacao() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_INSTALACAO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarNovaVersao() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_NOVA_VERSAO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaEstoqueUnificado retorna
	 */
	public Cursor retornarEstoqueUnificado() {
		Cursor cursor = null;
		try {
			// ESTOQUEUNIFICADO is not among the columns onCreate declares, so this read returns
			// rows only once the opened ParametroDB has that column; until then it returns null.
			// The estoque, troca-filial and desconto-maximo reads below depend on their columns in
			// the same way.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_ESTOQUE_UNIFICADO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaPermiteTrocarFilTp retorna
	 */
	public Cursor retornarPermiteTrocarFilTp() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERMITE_TROCAR_FIL_TP, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Estoque Unificado por Tipo
	 */
	public Cursor retornarEstoqueUnificadoTipo() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_ESTOQUE_UNIFICADO_TIPO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Estoque Lote
	 */
	public Cursor retornarEstoqueLote() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_ESTOQUE_LOTE, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaUsaDescMaxPermitido retorna
	 */
	public Cursor retornarUsaDescMaxPermitido() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_DESC_MAX_PERMITIDO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Codes come back sorted by CODFILIAL. With the VARCHAR2 type that onCreate uses for CODFILIAL
	 * elsewhere, text order would put "10" before "9"; the actual order depends on how FILIAISDB
	 * declares the column.
	 */
	public Cursor retornarCodigoFiliais() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_FILIAIS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaDescompactarBanco retorna
	 */
	public Cursor retornarDescompactarBanco() {
		Cursor cursor = null;
		try {
			// DESCOMPACTARDB is one of the columns onCreate declares for InformacoesVersaoDB. A
			// file created by onCreate therefore answers this query, with an empty cursor until a
			// version row is inserted.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_DESCOMPACTAR_BANCO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaSaldoFlexAux retorna
	 */
	public Cursor retornarSaldoFlexAux() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_SALDO_FLEX_AUX, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaUsaSaldoFlex retorna
	 */
	public Cursor retornarUsaSaldoFlex() {
		Cursor cursor = null;
		try {
			// USASALDOFLEX is declared in onCreate's ParametroDB, so on a file built there this
			// query compiles. After the seeded insert, the one row holds NULL, because the insert
			// does not set this column.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_USA_SALDO_FLEX, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaUsaSaldoFlexcredfat retorna
	 */
	public Cursor retornarUsaSaldoFlexcredfat() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_USA_SALDO_FLEX_USADEBPED_CREDFAT, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarBloquearProdVencido() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_BLOQUEAR_PROD_VENCIDO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA A HORA DE RECEBER DADOS DO BANCO
	 * 
	 * @return O QUE A FUNCAO RETORNARHORARECEBERDADOS RETORNA
	 */
	public Cursor retornarHoraReceberDados() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_HORA_RECEBER_DADOS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA A HORA DE ENVIAR DADOS DO BANCO
	 * 
	 * @return O QUE A FUNCAO RETORNARHORAENVIARDADOS RETORNA
	 */
	public Cursor retornarHoraEnviarDados() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_HORA_ENVIAR_DADOS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA A PERCENTUAL ACRESC SALDO FLEX
	 * 
	 * @return O QUE A FUNCAO RETORNARPERACRESCSALDO RETORNA
	 */
	public Cursor retornarPerAcrescSaldo() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_PERACRESC_SALDO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarApresentaST() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_APRESENTA_ST_FV, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return ENVIA XML EMAIL
	 */
	public Cursor retornarEnviaXmlEmail() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_ENVIA_XML_EMAIL, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * A null codfilial makes rawQuery throw, since string arguments cannot be null; the catch logs
	 * it, and the method returns null rather than an empty cursor. The row is read from FILIAISDB,
	 * not from ParametroDB.
	 */
	public Cursor retornarParametroFilial(String codfilial) {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_PARAMETRO_FILIAL, new String[] { codfilial });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar todos os parâmetros
	 * 
	 * @return cursor
	 */
	public Cursor retornaTodosParametros() {
		// Runs the same two-step query as retornaParametros: the full column set grouped by
		// FILIAL, or the 19-column fallback when the first query fails to compile.
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PARAMETROS, null);
			return cursor;
		} catch (Exception e) {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PARAMETROS_OLD, null);
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA TODAS AS FILIAIS
	 * 
	 * @return O QUE A FUNCAO RETORNATODASFILIAIS RETORNA
	 */
	public Cursor retornaTodasFiliais() {
		Cursor cursor = null;
		try {
			// Unlike retornarCodigoFiliais, this has no ORDER BY and also returns FILIAL, CPFCNPJ,
			// IE and UF, in indexes 1 to 4.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_FILIAIS, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @param senha
	 */
	public Cursor validarSenhaConfiguracao(String senha) {
		// A wrong password gives an empty cursor, and a null one gives null through the catch. A
		// caller that treats only null as a failure would accept an empty cursor, so the row count
		// must be checked.
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(VALIDAR_SENHA_CONFIG, new String[] { senha });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @param senha
	 */
	public Cursor validarSenhaApp(String senha) {
		// Checks against SENHA, not SENHA_ON. The null and no-match outcomes are the same as in
		// validarSenhaConfiguracao.
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(VALIDAR_SENHA, new String[] { senha });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsavel por atualizar os parâmetros
	 * 
	 * @param values
	 */
	public int atualizaParametros(ContentValues values) {
		// A null where clause updates every ParametroDB row. The return value is the number of
		// rows changed: 0 when the table is empty, when the update fails, or when values is empty,
		// because updateWithOnConflict rejects empty values and the catch turns that into 0.
		try {
			return this.getWritableDatabase().updateWithOnConflict("ParametroDB", values, null, null,
					SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e(CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * Método responsável por atualizar dados ao fazer primeiro acesso
	 * 
	 * @param values
	 * @param codrca
	 */
	public int atualizaParametrosPrimeiroAcesso(ContentValues values, String codrca) {
		// Only rows whose CODVEND equals codrca change. CODVEND has INTEGER affinity, so a bound
		// "7" is converted and matches a stored 7, while "07x" stays text and matches nothing. The
		// count of changed rows is returned.
		try {
			return this.getWritableDatabase().updateWithOnConflict("ParametroDB", values, "CODVEND = ?",
					new String[] { codrca }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e(CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * Método responsável por atualizar a parmaterização usaRota
	 * 
	 * @param values
	 * @param codrca
	 */
	public int atualizaParametroUsaRota(ContentValues values, String codrca) {
		// Whatever columns values holds are written, not only USAROTA. The where clause and the
		// return value are the same as in atualizaParametrosPrimeiroAcesso.
		try {
			return this.getWritableDatabase().updateWithOnConflict("ParametroDB", values, "CODVEND = ?",
					new String[] { codrca }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e(CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * Método responsável por atualizar a parmaterização TipoRota
	 * 
	 * @param values
	 * @param codrca
	 */
	public int atualizaParametroTipoRota(ContentValues values, String codrca) {
		// Same statement as atualizaParametroUsaRota. Only the ContentValues built by the caller
		// separate the two.
		try {
			return this.getWritableDatabase().updateWithOnConflict("ParametroDB", values, "CODVEND = ?",
					new String[] { codrca }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e(CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * Método responsável por atualizar o saldo flex auxiliar
	 * 
	 * @param values
	 * @param codrca
	 */
	public int atualizaSaldoFlexAux(ContentValues values, String codrca) {
		// Same CODVEND filter and return value as the other per-vendor updates; values decides
		// which columns change.
		try {
			return this.getWritableDatabase().updateWithOnConflict("ParametroDB", values, "CODVEND = ?",
					new String[] { codrca }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e(CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * Metodo usado para atualizar as informações de versão.
	 * 
	 * @param values
	 */
	public int atualizaInformacoesVersao(ContentValues values) {

		// Updates only the row with COD 1. If inserirInformacoesVersao has never stored a row with
		// COD 1, 0 is returned and nothing changes. Duplicate rows with COD 1 are all updated, and
		// the count reflects that.
		try {
			return this.getWritableDatabase().updateWithOnConflict("InformacoesVersaoDB", values, "COD = ?",
					new String[] { String.valueOf(1) }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e(CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * Insere as informações referentes a versão na tabela.
	 * 
	 * @param values
	 */
	public void inserirInformacoesVersao(ContentValues values) {
		// The row id that insertWithOnConflict returns is discarded, so callers cannot tell
		// whether a row was added. Without a constraint on this table, each call adds a row.
		try {
			this.getWritableDatabase().insertWithOnConflict("InformacoesVersaoDB", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	/**
	 * Método responsável pela atualização dos campos desejados no banco
	 * 
	 * @param sql
	 */
	public void execUpdateTable(String sql) {
		// attach, statement and detach run in this order on one connection, so sql may name tables
		// as FV.<table>. If execSQL throws, the catch skips detachDatabase and FV stays attached.
		// A later attachaDatabase then fails quietly, and the existing attachment is used until a
		// detach or close.
		try {
			this.attachaDatabase();
			this.getWritableDatabase().execSQL(sql);
			this.detachDatabase();
		} catch (Exception e) {
			Log.e("Update Table: ", e.toString());
		}
	}

	/**
	 * Método responsável por retornar uma filial
	 * 
	 * @return cursor
	 */
	public Cursor retornaFilial(String[] parametros) {
		Cursor cursor = null;
		try {
			// A result with no matching filial is an empty cursor. An exception, including a wrong
			// number of values in parametros, gives null.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_FILIAl, parametros);

		} catch (Exception e) {

			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Faz a ligação do banco do FV ao banco de dados atual, com o nome FV.
	 */
	public void attachaDatabase() {
		try {
			// The path is placed inside single quotes in the SQL text and attached under the alias
			// FV. If FV is already attached, SQLite rejects the second ATTACH, the catch drops the
			// error, and the earlier attachment stays.
			this.getWritableDatabase().execSQL("ATTACH DATABASE " + "'" + IBancoDeDados.NOME_BANCO_FV + "'" + " AS FV");
		} catch (Exception e) {
		}
	}

	/**
	 * Faz a desligação do banco do FV do banco de dados atual.
	 */
	public void detachDatabase() {
		try {
			// When FV is not attached, SQLite raises an error, which is dropped. Calling this
			// twice is therefore harmless.
			this.getWritableDatabase().execSQL("DETACH DATABASE FV");
		} catch (Exception e) {

		}
	}

	/**
	 * Faz a ligação do banco do ERP ao banco de dados atual, com o nome ERP.
	 */
	public void attachaDatabaseERP() {
		try {
			// Attaches the file named by NOME_BANCO_EVBERA under the schema name ERP. Errors are
			// swallowed in the same way as in attachaDatabase.
			this.getWritableDatabase()
					.execSQL("ATTACH DATABASE " + "'" + IBancoDeDados.NOME_BANCO_EVBERA + "'" + " AS ERP");
		} catch (Exception e) {
		}

	}

	/**
	 * Faz a desligação do banco do ERP do banco de dados atual.
	 */
	public void detachDatabaseERP() {
		// Drops the ERP attachment; when ERP is not attached, the error is dropped as in
		// detachDatabase.
		try {
			this.getWritableDatabase().execSQL("DETACH DATABASE ERP");
		} catch (Exception e) {

		}
	}

	public Cursor getRelCob() {
		Cursor cursor = null;
		try {
			// Reads RelatorioCobrancaDB, which onCreate does not create; without it the method
			// returns null. Index 0 is qt and index 1 is codcob.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_COB, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelCobValor() {
		Cursor cursor = null;
		try {
			// Pairs with getRelCob: index 0 is codcob and index 1 is valor, from
			// RelatorioCobrancaValorDB.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_COB_VALOR, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelVendaMofadosVencidos() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_MOFVENC, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelVend() {
		Cursor cursor = null;
		try {
			// Eleven columns in the order of RETORNA_REL_VEND, codvend at index 0 and mix at index
			// 10, one row per stored RelatorioVendedorDB row.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_VEND, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelRend() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_REND, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelDes() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_DES, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelCli() {
		Cursor cursor = null;
		try {
			// Returns qtcli and qtcliatend from RelatorioClienteDB as stored; nothing is counted
			// here.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_CLI, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getRelRegiao() {
		Cursor cursor = null;
		try {
			// Counts clients per city and region. Two clients of the same city whose praças share
			// NUMREGIAO give one row with QTDCLIENTES 2. The inner join leaves out clients whose
			// CODPRACA has no PRACADB row. COUNT(CIDADE) counts only non-null cities, so the group
			// of clients with a NULL city shows 0.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REL_REGIAO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getPerdescVend() {
		Cursor cursor = null;
		try {
			// PERDESC is the column atualizaPerDesc writes, so this read shows the last value that
			// method stored.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERDESC_VEND, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getPerdescItem() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERDESC_ITEM, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getPermiteDescItem() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERMITESECITEM, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getQtdediasexportacao() {
		Cursor cursor = null;
		try {
			// QTDEDIASEXPORTACAO is declared NUMBER(5, 2), so its affinity is NUMERIC and it may
			// come back as an integer or a real.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_QTDE_DIAS_EXPORTACAO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getVlminimopedido() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_VLMINPEDIDO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * num is turned into text and placed in the SQL: 5.0 gives "UPDATE ParametroDB SET PERDESC =
	 * 5.0", which changes every row, and null gives "= null", which stores NULL. Errors are
	 * dropped, and unlike the ContentValues updates the helper stays open.
	 */
	public void atualizaPerDesc(Double num) {
		try {
			this.getWritableDatabase().execSQL("UPDATE ParametroDB SET PERDESC = " + num);
		} catch (Exception e) {

		}

	}

	/**
	 * Método responsável por retornar o número de dias de pedido inativo
	 * 
	 * @return cursor
	 */
	public Cursor retornaDiasInativos() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_DIASINATIVOS, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar se aplica desconto
	 * 
	 * @return cursor
	 */
	public Cursor getAplicaDesc() {
		Cursor cursor = null;
		try {
			// Returns one row per distinct APLICADESC value, not one per ParametroDB row.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_APLICADESC, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar o tempo de backup
	 * 
	 * @return cursor
	 */
	public Cursor retornaTempoBackup() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_TEMPO_BACKUP, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar o número de dias de produto de entrada
	 * 
	 * @return cursor
	 */
	public Cursor getDiasProdEntrada() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_DIAS_PRODUTO_ENTRADA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar o número do pedido do RCA
	 * 
	 * @return cursor
	 */
	public Cursor retornaNumPedRCA() {
		Cursor cursor = null;
		try {
			// NUMPEDRCA is declared NUMBER(38) and gets NUMERIC affinity, so the value is stored
			// as an integer when it is a whole number that fits in 64 bits.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_NUMPEDRCA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar a porta do host
	 * 
	 * @return cursor
	 */
	public Cursor getPorta() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PORTA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Método responsável por retornar o tipo de venda
	 * 
	 * @return cursor
	 */
	public Cursor getTipoVenda() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_TIPOVENDA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getPrecificacao() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PRECIFICACAO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getUsaPrevenda() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PREVENDA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA IMPRESSORA
	 * 
	 * @return Cursor impressora
	 */
	public Cursor getImpressora() {
		Cursor cursor = null;
		try {
			// IMPRESSORA is the column that onCreate's ALTER TABLE adds, so on a file built by
			// onCreate this read compiles and holds NULL until it is set.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_IMPRESSORA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA FILIAL PADRAO
	 * 
	 * @return Cursor filial padrao
	 */
	public Cursor getFilialPadrao() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_FILIAL_PADRAO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * RETORNA SE O APP ESTA PARAMETRIZADO PARA PESQUISAR PRODUTOS DE MODO
	 * DINAMICO
	 * 
	 * @return Cursor pesquisadinamica
	 */
	public Cursor getPesquisaDinamica() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PESQUISA_DINAMICA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getUsaConversaoEmb() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_CONVERSAO_EMB, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que a função getGeraSaldoFlex retorna
	 */
	public Cursor getGeraSaldoFlex() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_GERA_SALDOFLEX, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return o que a função getpPermiteAlterarFator retorna
	 */
	public Cursor getpPermiteAlterarFator() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERMITE_ALTERAR_FATOR, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaRetiraFilial retorna
	 */
	public Cursor getRetiraFilial() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_RETIRA_FILIAL, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaUsaTroca retorna
	 */
	public Cursor getUsaTrocaProd() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_TROCA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaIsVendaManifesto retorna
	 */
	public Cursor getIsVendaManifesto() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_VENDA_MANIFESTO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaManifestoEletronico retorna
	 */
	public Cursor retornarUsaManifestoEletronico() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_MANIFESTO_ELETRONICO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornarImprimeNFCE retorna
	 */
	public Cursor retornarImprimeNFCE() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_IMPRIME_NFCE, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaImprimeBoleto retorna
	 */
	public Cursor retornarImprimeBoleto(String codcob) {
		Cursor cursor = null;
		try {
			// A null codcob throws inside rawQuery and gives null. A code with no CobrancaDB row
			// gives an empty cursor.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_IMPRIME_BOLETO, new String[] { codcob });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaVendaSemEstoque retorna
	 */
	public Cursor getPermiteVenderSemEstoque() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERMITE_VENDER_SEM_ESTOQUE, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return Se controla bandeja
	 */
	public Cursor getControlaBandeja() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_CONTROLA_BANDEJA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaVendeclientebloqueado retorna
	 */
	public Cursor getVendeclientebloqueado() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_VENDER_CLIENTE_BLOQUEADO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaVlminimoBk retorna
	 */
	public Cursor getVlminimoBk() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_VL_MINIMO_BOLETO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * retorna se permite baixar desdobrando titulos.
	 */
	public Cursor getPermiteBaixarDesd() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERMITE_BAIXAR_DESD, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaPermiteVenderSemLimite retorna
	 */
	public Cursor getPermiteVenderSemLimite() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PERMITE_VENDER_SEM_LIMITE, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que retornaBloqPedSemLimite retorna
	 */
	public Cursor getBloqPedSemLimite() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_BLOQ_SEM_LIMITE, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return o que a função getNomeRelatorio retorn
	 */
	public Cursor getNomeRelatorio() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_NOME_RELATORIO, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return o que a função getreprocessaValor retorn
	 */
	public Cursor getReprocessaValor() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REPROCESSA_VALOR, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return o que a função getreprocessaalterar retorn
	 */
	public Cursor getReprocessaValorAlterar() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_REPROCESSA_VALOR_ALTERAR, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaUsaGps retorna
	 */
	public Cursor getUsaGPS() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_GPS, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que a funçao getUsaChekin retorna
	 */
	public Cursor getUsaChekin() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_CHEKIN, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarCodVend() {
		Cursor cursor = null;
		try {
			// One row per ParametroDB row. On a file seeded by onCreate, this is the single
			// inserted row.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_COD_VEND, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getUsarota() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_USA_ROTA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return retornaTipoCalcST
	 */
	public Cursor retornarTPCalcST() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_TPCALCST_PARAMETRO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaCobrancaTitulos() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_COBRANCAS_TITULOS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getTiporota() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_TIPO_ROTA, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarTributacao(String codtribut) {
		Cursor cursor = null;
		try {
			// All 25 columns come from the TributacaoDB row whose CODTRIBUT matches codtribut. A
			// null codtribut makes rawQuery throw, so the method returns null.
			cursor = this.getWritableDatabase()
					.rawQuery(
							"SELECT [CODTRIBUT], [ALIQICMS], [SITTRIBUT], [PERBASERED], [OBS], [CODFISCALEST], "
									+ "[CODFISCALINT], [MENSAGEM], [ALIQICMS1],[ALIQICMS2], [IVA], [ALIQICMPF], [ALIQICMPF1],"
									+ " [ALIQICMPF2], [IVAPF], [ALIQICMSIMPNAC], [ALIQICM1SIMPNAC], [ALIQICM2SIMPNAC], [IVASIMPNAC],"
									+ " [ALIQICMSIMPNAC_IND], [ALIQICM1SIMPNAC_IND], [ALIQICM2SIMPNAC_IND], [IVASIMPNAC_IND], "
									+ "[CODFISCALSIMPNACEST_IND], [CODFISCALSIMPNACINT_IND] FROM TributacaoDB WHERE [CODTRIBUT] = ?",
							new String[] { codtribut });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @param update
	 * @param dia
	 * @param codcli
	 */
	public int updateRota(ContentValues update, String dia, Long codcli) {
		try {
			// A null dia makes dia.toString() throw; the exception is caught and logged, and 0 is
			// returned. A null codcli becomes the text "null" and matches no row. dia is TEXT in
			// RotaDB, so it matches only the identical dd/MM/yyyy text.
			return this.getWritableDatabase().updateWithOnConflict("RotaDB", update, "dia = ? AND codcli = ?",
					new String[] { dia.toString(), String.valueOf(codcli) }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**************************************************************************************************/
	/***************************************** NOVA ROTA DIA PERIODO **********************************/
	/**************************************************************************************************/
	/**
	 * @param update
	 * @param codcli
	 * @param dtinicio
	 * @param dtfim
	 */
	public int updateRotaDiaPeriodo(ContentValues update, Long codcli, String dtinicio, String dtfim) {
		try {
			// Matches on all three values at once, so a row with the same codcli but another
			// period is left alone. A null dtinicio or dtfim is bound as SQL NULL, and NULL = x is
			// never true, so 0 rows change.
			return this.getWritableDatabase().updateWithOnConflict("RotaDiaPeriodoDB", update,
					"codcli = ? AND dtinicio = ? AND dtfim = ?",
					new String[] { String.valueOf(codcli), dtinicio, dtfim }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * @param values
	 */
	public void inserirRota(ContentValues values) {
		try {
			// RotaDB has no key, so CONFLICT_IGNORE skips nothing and inserting the same dia and
			// codcli twice stores two rows. updateRota then changes both.
			this.getWritableDatabase().insertWithOnConflict("RotaDB", null, values, SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	/**
	 * @param values
	 */
	public void inserirRotaPeriodo(ContentValues values) {
		try {
			// Writes to RotaDiaPeriodoDB, which onCreate does not create. If the table is absent,
			// the insert throws, the catch logs it, and the helper is still closed in finally.
			this.getWritableDatabase().insertWithOnConflict("RotaDiaPeriodoDB", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	public void deletarRotadia() {
		try {
			// A null where clause removes every RotaDB row.
			this.getWritableDatabase().delete("RotaDB", null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	public void deletarRotaPeriodo() {
		try {
			this.getWritableDatabase().delete("RotaDiaPeriodoDB", null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	/**
	 * @param entrada
	 */
	public Cursor selecionaRotadia(String entrada) {
		// A null entrada throws in toString(); it is caught and logged, and null is returned. The
		// dd/MM/yyyy text is compared with dia as text.
		Cursor cursor = null;
		try {
			// select rotadia
			cursor = this.getWritableDatabase().rawQuery(RETORNA_ROTADIA, new String[] { entrada.toString() });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor selecionaRotadiaPeriodo(String entrada) {
		Cursor cursor = null;
		try {
			// select rotadia periodo
			cursor = this.getWritableDatabase().rawQuery(RETORNA_ROTADIA_PERIODO, new String[] { entrada, entrada });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @param entrada
	 */
	public Cursor selecionaRotadiasemanal(String entrada) {
		Cursor cursor = null;
		try {
			// FV must be attached before rawQuery compiles the statement, so that the ClientesDB
			// name in the subquery resolves.
			this.attachaDatabase();
			// select RotasemanalDB
			cursor = this.getWritableDatabase().rawQuery(RETORNA_ROTADIASEMANAL, new String[] { entrada });
			// Detaches as soon as rawQuery returns, while the returned cursor is still open for
			// the caller.
			this.detachDatabase();
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @param values
	 * @param dia
	 * @param codcli
	 */
	public int updateRotasemanal(ContentValues values, String dia, Long codcli) {
		try {
			// Unlike updateRota, dia is bound as given, so a null dia becomes SQL NULL and changes
			// 0 rows instead of throwing.
			return this.getWritableDatabase().updateWithOnConflict("RotasemanalDB", values, "dia = ? AND codcli = ?",
					new String[] { dia, String.valueOf(codcli) }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
		return 0;
	}

	/**
	 * @param values
	 */
	public void inserirRotasemanal(ContentValues values) {
		try {
			// RotasemanalDB has no key either, so each call adds a row, even for a dia and codcli
			// already stored.
			this.getWritableDatabase().insertWithOnConflict("RotasemanalDB", null, values,
					SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	public void deletarRotadiasemanal() {
		try {
			// Removes every RotasemanalDB row.
			this.getWritableDatabase().delete("RotasemanalDB", null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	public void deletarTodasRotadiasemanal(String[] stringDia) {
		try {
			// Deletes with no where clause, so every RotasemanalDB row is removed, the same result
			// as the no-argument deletarRotadiasemanal.
			this.getWritableDatabase().delete("RotasemanalDB", null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	/**
	 * @param stringDia
	 */
	public void deletarRotadiasemanal(String[] stringDia) {
		try {
			// Removes only rows whose dia equals the single value in stringDia. An array with more
			// than one value makes delete throw, and the catch logs it.
			this.getWritableDatabase().delete("RotasemanalDB", "dia = ?", stringDia);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		} finally {
			this.close();
		}
	}

	/**
	 * Retorna a casas decimais do estoque
	 */
	public Cursor retornarCasasDecimaisEstoque() {
		Cursor cursor = null;
		try {
			// NUMCASASDECESTOQUE is not declared by onCreate, so a file built only by onCreate
			// makes this return null.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_CASAS_DECIMAIS_ESTOQUE, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna os valores da comissão da venda
	 * 
	 * @return Cursor
	 */
	public Cursor retornaComissaoVenda() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_COMISSAOVENDA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna se emite boleto simples
	 * 
	 * @return Cursor
	 */
	public Cursor retornaEmitirBoletoSimples() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_EMITIR_BOLETO_SIMPLES, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna o parâmetro de troca de preço por política de desconto
	 */
	public Cursor retornaTrocaPrecoPolDesc() {
		Cursor cursor = null;
		try {
			// Reads PROCTROCAPOLDESC from every ParametroDB row; as with the other flags, the
			// caller chooses which row to use.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_PROCTROCAPOLDESC, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna o desconto misto
	 * 
	 * @return O que o retornaDescMisto retorna
	 */
	public Cursor retornarDescMisto() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNA_DESC_MISTO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna se exibe o botão de preço mínimo
	 * 
	 * @return O que o retornaPMinimo retorna
	 */
	public Cursor retornarPminimo() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_PMINIMO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna se usa o produto de Troca Avaria
	 * 
	 * @return O que o retornaUsaProdTrocaAvaria retorna
	 */
	public Cursor retornarUsaProdTrocaAvaria() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(USAPRODTROCAAVARIA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna se nao utilizar a porcentagem de comissao na hora de emitir o
	 * relatorio.
	 * 
	 * @return O que o retornaNaoMostraPerCom retorna
	 */
	public Cursor retornarNaoMostraPerCom() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(RETORNARNAOMOSTRAPERCOM, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarUsaDescMisto2() {
		Cursor cursor = null;
		try {
			cursor = this.getWritableDatabase().rawQuery(USADESCMISTO2, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return O que o retornaUsaVerba retorna
	 */
	public Cursor retornarUsaVerba() {
		Cursor cursor = null;
		try {
			// Runs USAVERBA, so the cursor carries two columns per row, VENDUSAVERBA then
			// USADEBCREDVERBADESCONTO.
			cursor = this.getWritableDatabase().rawQuery(USAVERBA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Retorna totalpeso
	 */
	public Cursor retornaTotalPeso() {
		Cursor cursor = null;
		try {
			// Reads TotalPesoDB, not ParametroDB: index 0 is CODVEND, 2 is TOTPESO, and 3 and 4
			// are DTINI and DTFIM.
			cursor = this.getWritableDatabase().rawQuery(RETORNA_TOT_PESO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return CARGAS
	 */
	public Cursor retornarCargas() {
		Cursor cursor = null;
		try {
			// NUMCAR is at index 0 and NUMCAR44 at index 1, one row per ParametroDB row. Both are
			// declared NUMBER(10) in onCreate, so they exist on a file built there.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_CARGAS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return BNF41
	 */
	public Cursor retornarBNF41() {
		Cursor cursor = null;
		try {
			// BNF41 is not declared by onCreate, so this returns rows only when the opened
			// ParametroDB has that column.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_BNF_41, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarResumoVenda() {
		Cursor cursor = null;
		try {
			// Reads ResumoVendaDB. TPCOMISSAO is the last of its seven columns, at index 6.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_RESUMO_VENDA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * @return DEVOLUCAO
	 */
	public Cursor retornarListaDevolucoes() {
		Cursor cursor = null;
		try {
			// One row per DevolucaoVendDB row, with CODPROD at index 0 and VLDEV at index 5.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_LISTA_DEVOLUCOES, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarNaoPerPedSemLocChec() {
		Cursor cursor = null;
		try {
			// NPERPEDSEMLOCCHEC is read as stored. Without the column, rawQuery throws and the
			// method returns null.
			cursor = this.getWritableDatabase().rawQuery(RETORNAR_NAOPERPEDSEMLOCCHEC, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
}
