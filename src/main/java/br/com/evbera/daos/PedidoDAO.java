/*
 * Keeps one on-device SQLite file for the sales app: orders and their items, gift orders, server
 * replies, visit reasons, client offers and locations, plus several one-row settings tables. The
 * tables are built all at once by onCreate for a new file, and onUpgrade moves an older file
 * forward one version step at a time up to 28, so both paths must end with the same columns. Each
 * query method returns a live Cursor that the caller reads and closes, or null if the query threw.
 * Most write methods open the writable database, run one statement, log any exception and close
 * the helper in a finally block, ending the connection that earlier queries used.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//Acesso a base de dados
public class PedidoDAO extends SQLiteOpenHelper {

    //Declaração do nome da classe, utilizado nos comando de mensagem
    private static final String CLASS_INFO = PedidoDAO.class.getSimpleName().toUpperCase();

    //Construtor da classe
    public PedidoDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Every other constructor ends up here; SQLiteOpenHelper only stores these values and
        // opens the file on the first getWritableDatabase call, which is when onCreate or
        // onUpgrade runs.
        super(context, name, factory, version);
    }

    //Construtor básico
    public PedidoDAO(Context context) {
        // Opens the file named by IBancoDeDados.NOME_BANCO_FV_FULL at schema version 28; a null
        // factory makes the platform use its default cursor type.
        this(context, IBancoDeDados.NOME_BANCO_FV_FULL, null, 28);
    }

    //Construtor personalizado - abre o banco do diretório informado
    public PedidoDAO(Context context, String localbanco) {
        // The path is plain concatenation: for localbanco "abc" the file is NOME_BANCO_FV followed
        // by "abc/evbera_fv.db3", so localbanco must bring any separator the prefix lacks. Version
        // 28 is passed here too, so a file in another folder goes through the same onUpgrade
        // steps.
        this(context, IBancoDeDados.NOME_BANCO_FV + localbanco + "/evbera_fv.db3", null, 28);
    }

	/*
     * Método de criação das tabelas no aplicativo - começo
	 */

    @Override
    public void onCreate(SQLiteDatabase dbdao) {

        // Runs only when the file has no schema yet. Each statement sits in its own try, so one
        // failing statement does not stop the later ones. Most catches are empty, so a failure
        // here leaves nothing in the log. IF NOT EXISTS turns each CREATE into a no-op when the
        // table is already there.
        String sqlrota =("CREATE TABLE IF NOT EXISTS [TiporotaDB] "   //Cria tabela tiporota
                + "([tiporota] numeric DEFAULT 1);"
        );

        try{
            dbdao.execSQL(sqlrota);//Executa
        }catch (Exception e) {

        }

        // Seeds the single row that updatetiporota rewrites later. That update has no where
        // clause, so it depends on this row: on an empty table it would change 0 rows and report
        // 0.
        String insertrota =("INSERT INTO TiporotaDB (tiporota) VALUES (1);");//Seta valor inicial como 1

        try{
            dbdao.execSQL(insertrota);//Executa
        }catch (Exception e) {

        }

        // Region rules get no seed row: inserirRegra fills the table, deletarRegras empties it
        // completely, and getRegras reads it by numregiao.
        String sqlregra =("CREATE TABLE IF NOT EXISTS [RegraDB] "//Cria tabela RegraDB
                + "([numregiao] numeric, "//valor inteiro
                + "[codplpag] numeric, "//valor inteiro
                + "[codcob] varchar2(10)); "//valor varchar de 10 caracteres
        );

        try{
            dbdao.execSQL(sqlregra);//Executa
        }catch (Exception e) {

        }

        // Stores the flag for selling to blocked clients; updateVendeclientebloqueado rewrites
        // every row of this table, so the seed row below is what it changes.
        String sqlvende =("CREATE TABLE IF NOT EXISTS [VendeclientebloqueadoDB] "//Cria tabela VendeclientebloqueadoDB
                + "([vende] VARCHAR2(1) DEFAULT 'S');"
        );

        try{
            dbdao.execSQL(sqlvende);//Executa
        }catch (Exception e) {

        }

        // Without this row the flag would have no stored value at all, because the DEFAULT 'S'
        // only applies to rows that are inserted.
        String insertvende =("INSERT INTO VendeclientebloqueadoDB (vende) VALUES ('S');");//Seta valor inicial como S(Sim)

        try{
            dbdao.execSQL(insertvende);//Executa
        }catch (Exception e) {

        }

        // The declared default is 'NÃO', but the seed row below stores 'N'. A fresh file therefore
        // holds the single letter, and the default would only apply to a later insert that leaves
        // usarota out.
        String sqltiporota =("CREATE TABLE IF NOT EXISTS [UsarotaDB] "  //Cria tabela UsarotaDB
                + "([usarota] VARCHAR2(5) DEFAULT 'NÃO');"
        );

        try{
            dbdao.execSQL(sqltiporota);//Executa
        }catch (Exception e) {

        }

        // updateUsarota has no where clause and changes this row in place; with no row here it
        // would report 0.
        String inserttiporota =("INSERT INTO UsarotaDB (usarota) VALUES ('N');");//Seta valor inicial como N(NÃO)

        try{
            dbdao.execSQL(inserttiporota);//Executa
        }catch (Exception e) {

        }

        // Both data and data2 are stored. The day filters, updateMotivo and both delete methods
        // match on data2, while the selects return data, so a row is only found by day if its
        // writer filled data2.
        String sqlmotivo =("CREATE TABLE IF NOT EXISTS [MotivoDB] " //Cria tabela MotivoDB
                + "([codrca] numeric, "
                + "[codcli] numeric, "
                + "[data] numeric, "
                + "[data2] numeric, "
                + "[latitude] numeric, "
                + "[longitude] numeric, "
                + "[numpedcefas] numeric, "
                + "[numpedrca] numeric, "
                + "[vltotal] numeric, "
                + "[observacao] varchar2(100), "
                + "[cliente] varchar2(100)); "
        );

        try{
            dbdao.execSQL(sqlmotivo);//Executa
        }catch (Exception e) {

        }

        // No key is declared on codcli, so inserting the same client twice keeps two rows.
        // atualizarLongitudeLatitude then changes both of them, and CONFLICT_IGNORE has no
        // constraint to act on here.
        String sqllocalizacao =("CREATE TABLE IF NOT EXISTS [LocalizacaoClienteDB] "
                + "([codcli] numeric, "
                + "[longitude] numeric, "
                + "[latitude] numeric); "
        );

        try{
            dbdao.execSQL(sqllocalizacao);
        }catch (Exception e) {

        }

        // number(38) has no name match in SQLite's affinity rules, so the column gets NUMERIC
        // affinity like the numeric columns elsewhere; the 38 is not enforced.
        String sqlnumpedrca =("CREATE TABLE IF NOT EXISTS [NumpedDB] "//Cria tabela NumpedDB
                + "([numpedrca] number(38) DEFAULT 0); "//numerico
        );

        try{
            dbdao.execSQL(sqlnumpedrca);//Executa
        }catch (Exception e) {

        }

        // insertNumPed updates every row of this table rather than inserting, so it depends on
        // this seed row: a fresh file reads 0 until the first update.
        String insertnumped =("INSERT INTO NumpedDB (numpedrca) VALUES (0);");//Seta valor inicial como 0(zero)

        try{
            dbdao.execSQL(insertnumped);//Executa
        }catch (Exception e) {

        }

        /*
         * Alarmes entre mensagens
         */
        String sqlAlarme =("CREATE TABLE IF NOT EXISTS [AlarmeDB] "//Cria tabela AlarmeDB
                + "([id] number, "//numerico
                + "[proxreceber] varchar2(20), "
                + "[proxenviar] varchar2(20)); "
        );

        // AlarmeDB gets no seed row. atualizarAvisos only targets id 1 and returns 0 until
        // inserirAvisos has written a row with that id.
        try{
            dbdao.execSQL(sqlAlarme);//Executa
        }catch (Exception e) {

        }

        // Holds the printer flag read by getUsaImpressora; like the other one-row settings tables
        // it is changed by an update with no where clause.
        String sqlimpressora =("CREATE TABLE IF NOT EXISTS [ImpressoraDB] "//Cria tabela ImpressoraDB
                + "([usa] VARCHAR2(1) DEFAULT 'N');"
        );

        try{
            dbdao.execSQL(sqlimpressora);//Executa
        }catch (Exception e) {

        }

        // Seeds the 'N' value that updateTipoBuscaImpressora later overwrites;
        // inserirTipoBuscaImpressora would add a second row beside it, not replace it.
        String insertimp =("INSERT INTO ImpressoraDB (usa) VALUES ('N');");//Seta valor inicial como N(NÃO)

        try{
            dbdao.execSQL(insertimp);//Executa
        }catch (Exception e) {

        }

        /*
         * Tabela de pedidos
         */
        try{
            // The column list and order here must stay identical to CREATE_TABLE_PEDIDOSDB. The
            // version 16 upgrade rebuilds PedidoDB with the first 24 of these columns and copies
            // rows back with SELECT *, which matches columns by position, not by name.
            dbdao.execSQL("CREATE TABLE IF NOT EXISTS [PedidoDB] ("
                            + "[PedidoNumero] numeric, "
                            + "[PedidoData] nvarchar(20), "
                            + "[PedidoCliente] numeric, "
                            + "[PedidoCondPagto] numeric, "
                            + "[PedidoDtEntrega] nvarchar(20), "
                            + "[PedidoVlTotal] numeric, "
                            + "[PedidoCodCob] nvarchar(20), "
                            + "[PedidoTp] numeric, "
                            + "[PedidoPosicao] nvarchar(10), "
                            + "[PedidoObs] nvarchar(200), "
                            + "[PedidoVlTotalCom] numeric, "
                            + "[PedidoCodFilial] nvarchar(10), "
                            + "[PedidoVlTabela] numeric, "
                            + "[PedidoRca] nvarchar(10), "
                            + "[PedidoVlDesconto] numeric, "
                            + "[PedidoInformarNota] nvarchar(2), "
                            + "[PedidoNumNota] nvarchar(10), "
                            + "[PedidoBonificacao] nvarchar(2), "
                            + "[PedidoPai] numeric,"
                            + "[PedidoVlSt] numeric,"
                            + "[PedidoQtItens] numeric,"
                            + "[PedidoNumpedOrigMesclar] numeric,"
                            + "[PedidoNumpedOrigMesclarAndroid] numeric,"
                            + "[PedidoNumBandejas] numeric,"
                            + "[PedidoDataEnvio] nvarchar(20),"
                            + "[PedidoDataRetorno] nvarchar(20),"
                            + "[PedidoNumcar42] nvarchar(10),"
                            + "[PedidoNumcar44] nvarchar(10),"
                            + "[PedidoTpFrete] nvarchar(1),"
                            + "[PedidoNomeCliente] nvarchar(60),"
                            + "[PedidoCPFCNPJ] nvarchar(20)"
                    + ");");
        }catch (Exception e) {

        }
        /*
         * Tabela de Itens dos pedidos criadas
         */
        String sqlitem =("CREATE TABLE IF NOT EXISTS [PedidosItemDB] "
                    + "([PedidoItemNumero] numeric, "
                    + "[PedidoItemProduto] numeric, "
                    + "[PedidoItemQtd] numeric, "
                    + "[PedidoItemVlUnit] numeric, "
                    + "[PedidoItemPerCom] numeric, "
                    + "[PedidoItemPTabela] numeric, "
                    + "[PedidoItemCodBarra] nvarchar(20), "
                    + "[PedidoItemUnidade] nvarchar(10), "
                    + "[OBS] nvarchar(60), "
                    + "[PedidoItemProdutoDescricao] nvarchar(40), "
                    + "[PedidoItemUsaFatorMaster] nvarchar(1),"
                    + "[PedidoItemCodFilial] nvarchar(2), "
                    + "[PedidoItemQtMofados] numeric, "
                    + "[PedidoItemQtVencidos] numeric, "
                    + "[PedidoItemIsTroca] nvarchar(1), "
                    + "[PedidoItemCodBarraProdTroca] nvarchar(20), "
                    + "[PedidoItemProdutoTroca] numeric, "
                    + "[PedidoItemProdutoTrocaDescricao] nvarchar(40), "
                    + "[PedidoItemPTabelaTroca] numeric, "
                    + "[PedidoItemNumBrinde] nvarchar(10),"
                    + "[PedidoItemEmbalagem] nvarchar(10),"
                    + "[PedidoItemOferta] nvarchar(1),"
                    + "[PedidoItemGerarSaldoFlex] nvarchar(1),"
                    + "[PedidoItemQtAvarias] numeric,"
                    + "[UsaDescQtd] nvarchar(1),"
                    + "[UsaVerbaFlexCred] nvarchar(1), "
                    + "[UsaVerbaFlexDeb] nvarchar(1), "
                    + "[BaseVerbaPerDescIni] numeric, "
                    + "[BaseVerbaPerDescFinal] numeric, "
                    + "[VlVerbaFlexCredito] numeric, "
                    + "[vlVerbaFlexDebito] numeric"
          + ");");

        // PedidosItemDB declares no key. Rows are told apart only by PedidoItemNumero plus
        // PedidoItemProduto, with PedidoItemCodBarra added by atualizarItemDoPedidoER and
        // deletarItemDoPedido, and a second insert of the same pair is not rejected.
        try{
            dbdao.execSQL(sqlitem);
        }catch (Exception e) {

        }
        	/*
             * Tabela de Retorno dos pedidos
	         */
        String sqlretorno =("CREATE TABLE IF NOT EXISTS [RetornoDB] "
                    + "([numped] numeric, "
                    + "[rca] numeric, "
                    + "[id] numeric, "
                    + "[itensmsg] nvarchar,"
                    + "[numpedandroid] numeric,"
                    + "[mensagem] nvarchar"
        + ");");

        // itensmsg and mensagem have no length. SQLite gives any type containing CHAR text
        // affinity and never enforces declared lengths, so sizes like varchar2(30) in this schema
        // are only labels.
        try{
            dbdao.execSQL(sqlretorno);
        }catch (Exception e) {

        }

        	/*
			 * Tabela que traz o retorno de itens do pedido
			 */
        String sqlretornoitem =("CREATE TABLE IF NOT EXISTS [RetornoItemDB] "
                    + "([numped] numeric, "
                    + "[rca] numeric, "
                    + "[id] numeric, "
                    + "[numpedandroid] numeric, "
                    + "[mensagem] nvarchar,"
                    + "[codprod] numeric, "
                    + "[codbarra] nvarchar"
            + ");");

        // A new file gets codprod and codbarra here directly; an older file only gets them from
        // the version 27 step in onUpgrade.
        try{
            dbdao.execSQL(sqlretornoitem);
        }catch (Exception e) {

        }

        //Mensagens para o rca
        String sqlMensRca =("CREATE TABLE IF NOT EXISTS [mensrca] "
                    + "([id]  NUMERIC(10,0) NOT NULL,"
                    + "[codvend] NUMERIC(10,0),"
                    + "[mensagem1] VARCHAR2(30),"
                    + "[mensagem2] VARCHAR2(30),"
                    + "[mensagem3] VARCHAR2(30),"
                    + "[mensagem4] VARCHAR2(30),"
                    + "[mensagem5] VARCHAR2(30),"
                    + "[mensagem6] VARCHAR2(30),"
                    + "[tipo] VARCHAR2(1),"
                    + "[data] varchar2(15),"
                    + "[origem] VARCHAR2(30),"
                    + "[assunto] VARCHAR2(30)"
            + ");");

        // id is the only NOT NULL column in this table, so an insert that leaves it out fails
        // while every other column may stay empty.
        try{
            dbdao.execSQL(sqlMensRca);
        }catch (Exception e) {

        }

        //Mensagens para o departamento
        String sqlMensDepto =("CREATE TABLE IF NOT EXISTS [mensdeptorca] "
                    + "([id]   NUMERIC(10,0),"
                    + "[codsetor]  NUMERIC(4,0),"
                    + "[codvend]  NUMERIC(10,0),"
                    + "[data] VARCHAR2(20),"
                    + "[assunto] VARCHAR2(30),"
                    + "[mens1]  VARCHAR2(30),"
                    + "[mens2] VARCHAR2(30),"
                    + "[mens3] VARCHAR2(30),"
                    + "[mens4] VARCHAR2(30),"
                    + "[mens5] VARCHAR2(30),"
                    + "[mens6] VARCHAR2(30),"
                    + "[tipo]   VARCHAR2(1) DEFAULT 'N',"
                    + "[codmensdeptorca]  NUMERIC(10,0)"
            + ");");

        // tipo defaults to 'N', so an inserted message row that does not set tipo starts as 'N'.
        try{
            dbdao.execSQL(sqlMensDepto);
        }catch (Exception e) {

        }

        //Mensagens para o supervisor
        String sqlMensSup =("CREATE TABLE IF NOT EXISTS [mensagemsup] "
                    + "([codmsg]   NUMERIC,"
                    + "[codrca]  NUMERIC,"
                    + "[assunto]  VARCHAR2(30),"
                    + "[data] VARCHAR2(20),"
                    + "[origem]  VARCHAR2(30),"
                    + "[status]  VARCHAR2(30),"
                    + "[msg]  VARCHAR2(1000),"
                    + "[tipo] VARCHAR2(10),"
                    + "[idfv] NUMERIC"
            + ");");

        // idfv is the column that RETORNAR_MAIOR_ID_MENSAGEM takes the MAX of.
        try{
            dbdao.execSQL(sqlMensSup);
        }catch (Exception e) {
            // Unlike most statements in this method, a failure here is printed to standard error
            // instead of being dropped.
            e.printStackTrace();
        }


        //Departamento que irá receber estas mensagens
        String sqlSetor = "CREATE TABLE IF NOT EXISTS [setor] "
                + "([codsetor] NUMERIC(4,0) NOT NULL,"
                + "[setor] VARCHAR2(40));";

        try{
            // codsetor is declared NOT NULL, so a sector row needs its code while the name may
            // stay empty.
            dbdao.execSQL(sqlSetor);
        }catch (Exception e) {

        }

        String sqlEmb = "CREATE TABLE IF NOT EXISTS [embembregiao] "
                + "([embalagem] VARCHAR2(2) DEFAULT 'N');";

        // This table stores the price-lookup setting read by getBuscaPreco. Its seed row is
        // inserted further down, after clienteoferta is created, and inserirTipoBuscaPreco can add
        // more rows.
        try{
            dbdao.execSQL(sqlEmb);
        }catch (Exception e) {

        }

        String sqlcliof = "CREATE TABLE IF NOT EXISTS [clienteoferta] "
                + "([codcli]  NUMBER,"
                + "[dtini]  varchar2,"
                + "[dtfim] varchar2,"
                + "[max] number,"
                + "[codprod] number,"
                + "[vend]  number,"
                + "[codbarra] varchar2"
                + ");";

        // getClienteOferta, updateClienteOferta and deletarClienteOferta all locate a row by
        // codcli, codprod and codbarra together. No constraint stops two rows with the same three
        // values, and an update then changes all of them.
        try{
            dbdao.execSQL(sqlcliof);
        }catch (Exception e) {

        }

        String insertInicial = "INSERT INTO [embembregiao]([embalagem])VALUES('N')";

        try{
            // Runs after the embembregiao CREATE, so the table exists by now; getBuscaPreco reads
            // this 'N' on a fresh file.
            dbdao.execSQL(insertInicial);
        }catch (Exception e) {

        }

        //PreCadastro
        String criarTabelaPreCadastro = (
                "CREATE TABLE IF NOT EXISTS [PreCadastroDB] "
                        + "([ID] INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "[Cliente] VARCHAR2(70) NOT NULL, "
                        + "[Fantasia] VARCHAR2(40) NOT NULL, "
                        + "[cpfcnpj] VARCHAR2(18) NOT NULL, "
                        + "[IE] VARCHAR2(15) NOT NULL, "
                        + "[End] VARCHAR2(40) NOT NULL, "
                        + "[Bairro] VARCHAR2(30) NOT NULL, "
                        + "[Cidade] VARCHAR2(20) NOT NULL, "
                        + "[CEP] VARCHAR2(10) NOT NULL, "
                        + "[UF] VARCHAR2(2) NOT NULL, "
                        + "[Status] VARCHAR2(1) NOT NULL, "
                        + "[Telefone] VARCHAR2(15) NOT NULL, "
                        + "[Email] VARCHAR2(40) NOT NULL, "
                        + "[Contato1] VARCHAR2(50) NOT NULL, "
                        + "[Telefone1] VARCHAR2(15) NOT NULL, "
                        + "[Contato2] VARCHAR2(50), "
                        + "[Telefone2] VARCHAR2(15), "
                        + "[Contato3] VARCHAR2(50), "
                        + "[Telefone3] VARCHAR2(15),"
                        + "[Obs] VARCHAR2(100), "
                        + "[Obs2] VARCHAR2(100), "
                        + "[CodCliOrig] NUMBER,"
                        + "[EndEnt] VARCHAR2(40) NOT NULL, "
                        + "[BairroEnt] VARCHAR2(30) NOT NULL, "
                        + "[CidadeEnt] VARCHAR2(20) NOT NULL, "
                        + "[CEPEnt] VARCHAR2(10) NOT NULL, "
                        + "[codpraca] NUMBER, "
                        + "[UFEnt] VARCHAR2(2) NOT NULL, "
                        + "[Retorno] VARCHAR2(60), "
                        + "[TelEnt] VARCHAR2(15), "
                        + "[CodCidade] NUMBER, "
                        + "[CodCidadeEnt] NUMBER, "
                        + "[PontoReferencia] VARCHAR2(60)"
                        + ");"
        );

        try{
            // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when an insert leaves
            // it out and does not reuse values of deleted rows. Every NOT NULL column must be
            // present in an insert, or SQLite rejects the row.
            dbdao.execSQL(criarTabelaPreCadastro);

        }catch (Exception e) {
            // Printed to standard output, not to the Android log used by the rest of the class.
            System.out.println(e);
        }

        String alter = "ALTER TABLE [PreCadastroDB] ADD COLUMN [codpraca] NUMBER DEFAULT 1;";

        try {
            dbdao.execSQL(alter);
        }catch (Exception e){
            Log.e("Erro", e.toString());
        }


        //Tabela de TitulosBaixados
        String criarTabelaTitulosBaixados= (
                "CREATE TABLE IF NOT EXISTS [TitulosBaixadosDB] "
                        + "([ID] INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "[NUMNOTA] INTEGER(10), "
                        + "[PREST] VARCHAR2(4), "
                        + "[DTEMISSAO] VARCHAR2(15), "
                        + "[DTVENC] VARCHAR2(15), "
                        + "[CODCOB] VARCHAR2(4), "
                        + "[VALOR] FLOAT(12, 2), "
                        + "[CODCLI] INTEGER(10), "
                        + "[ISDESDOBRAMENTO] VARCHAR2(1), "
                        + "[RECEBIDO] VARCHAR2(1), "
                        + "[CODVEND] integer, "
                        + "[TITULOENVIADO] VARCHAR2(1), "
                        + "[NUMVENDA] INTEGER(10),"
                        + "[NUMCHEQUE] INTEGER(6),"
                        + "[NUMBCO] INTEGER(4),"
                        + "[NUMCONTA] VARCHAR2(10),"
                        + "[OBS] VARCHAR2(40),"
                        + "[NUMAG] VARCHAR2(6),"
                        + "[NUMNOTAORIGINAL] VARCHAR2(500), "
                        + "[NUMVENDAORIGINAL] VARCHAR2(500), "
                        + "[PRESTORIGINAL] VARCHAR2(500) "
                        + ");"
        );

        try{
            // SQLite picks affinity from the type name: INTEGER(10) becomes INTEGER, FLOAT(12, 2)
            // becomes REAL and VARCHAR2 becomes TEXT. The sizes in brackets are not enforced, so
            // VALOR may hold any number of decimals.
            dbdao.execSQL(criarTabelaTitulosBaixados);

        }catch (Exception e) {
            System.out.println(e);
        }

        String sqlpedidoBrindes =("CREATE TABLE IF NOT EXISTS [PedidoBrindeDB] "
                    + "([PedidoNumero] numeric, "
                    + "[PedidoData] nvarchar(20), "
                    + "[PedidoCliente] numeric, "
                    + "[PedidoCondPagto] numeric, "
                    + "[PedidoDtEntrega] nvarchar(20), "
                    + "[PedidoVlTotal] numeric, "
                    + "[PedidoCodCob] nvarchar(20), "
                    + "[PedidoPosicao] nvarchar(10), "
                    + "[PedidoTp] numeric, "
                    + "[PedidoObs] nvarchar(60), "
                    + "[PedidoCodFilial] nvarchar(10), "
                    + "[PedidoRca] nvarchar(10)"
            + ");"
        );

        try{
            // PedidoBrindeDB keeps 12 of PedidoDB's columns, with PedidoPosicao placed before
            // PedidoTp. The queries below name their columns, so this order does not change what
            // they read.
            dbdao.execSQL(sqlpedidoBrindes);
        }catch (Exception e) {

        }


        String sqlitembrinde =("CREATE TABLE IF NOT EXISTS [PedidosItemBrindeDB] "
                        + "([PedidoItemNumero] numeric, "
                        + "[PedidoItemProduto] numeric, "
                        + "[PedidoItemQtd] numeric, "
                        + "[OBS] nvarchar(60), "
                        + "[PedidoItemProdutoDescricao] nvarchar(40)"
            + ");"
        );

        try{
            // Gift order items keep only number, product, quantity, note and description. Update
            // and delete match them by number plus product, with no barcode.
            dbdao.execSQL(sqlitembrinde);
        }catch (Exception e) {

        }

		/*
		 * CLIENTE POR BASE
		 */
        String sqlbaseclienteDB =("CREATE TABLE IF NOT EXISTS [BaseClienteDB] "
                        + "([BASE] VARCHAR(30)"
            + ");"
        );

        try{
            // BASE is the only column, so atualizarBaseCliente finds a row by its current BASE
            // value.
            dbdao.execSQL(sqlbaseclienteDB);
        }catch (Exception e) {

        }

		/*
		 * PARAMETROS DA BASE
		 */
        String sqlparametroBaseDB =("CREATE TABLE IF NOT EXISTS [ParametroBaseDB] "
                        + "([ID] INTEGER PRIMARY KEY, "
                        + "[USAVARIASBASES] VARCHAR(2)"
            + ");"
        );

        try{
            // ID INTEGER PRIMARY KEY makes ID unique. Under CONFLICT_IGNORE a second
            // inserirParametroBase with an ID already present changes nothing, and
            // atualizarParametroBase has to be used instead.
            dbdao.execSQL(sqlparametroBaseDB);
        }catch (Exception e) {

        }

		/*
		 * PARAMETROS DO MANIFESTO ELETRONICO
		 */
        String sqlparametroManifestoEletronicoDB =("CREATE TABLE IF NOT EXISTS [ParametroManifestoEletronicoDB] "
                        + "([ID] INTEGER PRIMARY KEY, "
                        + "[MANIFESTOELETRONICOLIBERADO] VARCHAR(2)"
            + ");"
        );

        try{
            // Uses the same one-key layout as ParametroBaseDB, so a duplicate ID insert through
            // inserirParametroManifestoEletronico is ignored.
            dbdao.execSQL(sqlparametroManifestoEletronicoDB);
        }catch (Exception e) {

        }

		/*
		 * Tabela de retorno do tipo 12
		 */
        String sqlretornotp12 =("CREATE TABLE IF NOT EXISTS [RetornoTP12DB] ("
                        + "[numped] numeric, "
                        + "[numnota] numeric, "
                        + "[codcli] numeric, "
                        + "[dtemissao] nvarchar,"
                        + "[codfilial] nvarchar,"
                        + "[numped41] numeric,"
                        + "[rca] numeric"
            + ");"
        );

        try{
            // A new file gets these 7 columns, while the version 10 upgrade creates the same table
            // with an extra mensagem column. RETORNA_RETORNO_TP_12 does not select mensagem, so it
            // reads both layouts.
            dbdao.execSQL(sqlretornotp12);
        }catch (Exception e) {

        }

        /*
         * Tabela de retorno de notas
         */
        String sqlretornonotadb =("CREATE TABLE IF NOT EXISTS [RetornoNotaDB] ("
                        + "[numped] numeric, "
                        + "[numnota] numeric, "
                        + "[codcli] numeric, "
                        + "[codfilial] nvarchar,"
                        + "[mensagem] nvarchar,"
                        + "[numpedandroid] numeric"
            + ");"
        );

        try{
            // The column list matches the version 10 upgrade, so RetornoNotaDB has the same shape
            // whichever path created it.
            dbdao.execSQL(sqlretornonotadb);
        }catch (Exception e) {

        }
    }

	/*
     * Método de criação das tabelas na base - final
	 */

	/*
	 * Método para alteração ou deleção de tabelas - Inicio
	 */

    @Override
    public void onUpgrade(SQLiteDatabase dbdao, int oldversion, int newversion) {


        // SQLiteOpenHelper calls this inside one transaction when the stored version is below 28.
        // The steps are separate ifs, not else-ifs, so every step above the stored version runs,
        // in ascending order. For example, a file at version 20 runs the steps for 21 through 28.
        // No step exists for versions 6, 7, 13, 14, 15 or 17.
        if (oldversion < 2) {

            String alterPre1 = "ALTER TABLE PreCadastroDB ADD COLUMN CodCidade NUMBER;";

            // This and most later ALTERs have no try. An error throws out of onUpgrade, the
            // transaction rolls back, the stored version stays where it was, and the next open
            // tries the upgrade again.
            dbdao.execSQL(alterPre1);

            String alterPre2 = "ALTER TABLE PreCadastroDB ADD COLUMN CodCidadeEnt NUMBER;";

            dbdao.execSQL(alterPre2);

        }
        if (oldversion < 3) {

            // With IF NOT EXISTS and the surrounding try this is a no-op on a file that already
            // has the table, so only files without it gain one.
            String sqllocalizacao =("CREATE TABLE IF NOT EXISTS [LocalizacaoClienteDB] "
                            + "([codcli] numeric, "
                            + "[longitude] numeric, "
                            + "[latitude] numeric); "
            );

            try{
                dbdao.execSQL(sqllocalizacao);
            }catch (Exception e) {

            }
        }
        if (oldversion < 4) {

            String alterPrePonto = "ALTER TABLE PreCadastroDB ADD COLUMN [PontoReferencia] VARCHAR2(60);";

            // ALTER TABLE ADD COLUMN always appends, and existing rows read the new column as
            // NULL.
            dbdao.execSQL(alterPrePonto);

        }
        if (oldversion < 5) {

            String alterclienteoferta = "ALTER TABLE clienteoferta ADD COLUMN [codbarra] VARCHAR2;";

            // clienteoferta rows from before this step get a NULL codbarra. getClienteOferta
            // compares codbarra with '=', which is never true for NULL, so those rows are not
            // found by that lookup.
            dbdao.execSQL(alterclienteoferta);

        }
        if (oldversion < 8) {

            String altertableitemped = "ALTER TABLE PedidoDB ADD COLUMN [PedidoVlSt] numeric;";

            // This is PedidoDB column 20 in the version 16 rebuild, ahead of PedidoQtItens, which
            // the version 12 step appends later.
            dbdao.execSQL(altertableitemped);

        }
        if (oldversion < 9) {

            String alterarTableitemped = "ALTER TABLE PedidosItemDB ADD COLUMN [PedidoItemOferta] nvarchar(1)";

            // Older item rows get NULL here for the offer flag.
            dbdao.execSQL(alterarTableitemped);

        }
        if (oldversion < 10) {

            //cria tabela retorno tp12
            String sqlretorno =("CREATE TABLE IF NOT EXISTS [RetornoTP12DB] ("
                            + "[numped] numeric, "
                            + "[numnota] numeric, "
                            + "[codcli] numeric, "
                            + "[dtemissao] nvarchar,"
                            + "[codfilial] nvarchar,"
                            + "[numped41] numeric,"
                            + "[rca] numeric,"
                            + "[mensagem] nvarchar"
                            + ");"
            );

            try {
                dbdao.execSQL(sqlretorno);
            } catch (Exception e) {

            }

            //cria tabela retorno de notas
            String sqlretornonotadb = "CREATE TABLE IF NOT EXISTS [RetornoNotaDB] (" +
                    "[numped] numeric, " +
                    "[numnota] numeric, " +
                    "[codcli] numeric, " +
                    "[codfilial] nvarchar," +
                    "[mensagem] nvarchar," +
                    "[numpedandroid] numeric" +
                    ");";

            try {
                dbdao.execSQL(sqlretornonotadb);
            } catch (Exception e) {

            }

        }
        if (oldversion < 11) {

            //cria tabela de parametro do manifesto eletronico
            String sqlparametroManifestoEletronicoDB = "CREATE TABLE IF NOT EXISTS [ParametroManifestoEletronicoDB] "
                    + "([ID] INTEGER PRIMARY KEY, "
                    + "[MANIFESTOELETRONICOLIBERADO] VARCHAR(2)"
                    + ");";

            //cria a tabela acima
            try {
                dbdao.execSQL(sqlparametroManifestoEletronicoDB);
            } catch (Exception e) {

            }

        }
        if (oldversion < 12) {

            //adiciona a quantidade de itens na tabela de pedidos
            String altertableitemped = "ALTER TABLE PedidoDB ADD COLUMN [PedidoQtItens] numeric;";

            // PedidoQtItens becomes column 21, the position the version 16 rebuild expects right
            // after PedidoVlSt.
            dbdao.execSQL(altertableitemped);

        }
        if (oldversion < 16) {
            //ADICIONA TODOS OS NOVOS CAMPOS DA VERSAO NA TABELA PEDIDO
            String altertableitemped = "ALTER TABLE PedidoDB ADD COLUMN [PedidoNumpedOrigMesclar] numeric;";

            // These three ALTERs come before the copy so that PEDIDODBTEMP already holds them. The
            // rebuilt table lists them at positions 22 to 24.
            dbdao.execSQL(altertableitemped);

            altertableitemped = "ALTER TABLE PedidoDB ADD COLUMN [PedidoNumpedOrigMesclarAndroid] numeric;";

            dbdao.execSQL(altertableitemped);

            altertableitemped = "ALTER TABLE PedidoDB ADD COLUMN [PedidoNumBandejas] numeric;";

            dbdao.execSQL(altertableitemped);


            //nao é permitido comado de alter table drop colum, é necessario criar nova tabela e mover todos os valores para ela
            String tablepedidostemp = "CREATE TABLE PEDIDODBTEMP AS SELECT * FROM PedidoDB";

            // CREATE TABLE AS SELECT keeps the column names in their current order and all rows,
            // but no defaults or constraints. That is enough for a holding table that is dropped
            // again below.
            dbdao.execSQL(tablepedidostemp);

            String droppedidodb = "DROP TABLE PedidoDB";

            // Dropping PedidoDB frees its name, so the CREATE below builds a new table instead of
            // keeping the old one.
            dbdao.execSQL(droppedidodb);

            // The IF NOT EXISTS would keep an existing table. A new table is created here only
            // because PedidoDB was dropped on the line before. It holds only the columns of
            // version 16; the branches below add the later ones.
            dbdao.execSQL("CREATE TABLE IF NOT EXISTS [PedidoDB] ([PedidoNumero] numeric, [PedidoData] nvarchar(20), [PedidoCliente] numeric, [PedidoCondPagto] numeric, [PedidoDtEntrega] nvarchar(20), [PedidoVlTotal] numeric, [PedidoCodCob] nvarchar(20), [PedidoTp] numeric, [PedidoPosicao] nvarchar(10), [PedidoObs] nvarchar(200), [PedidoVlTotalCom] numeric, [PedidoCodFilial] nvarchar(10), [PedidoVlTabela] numeric, [PedidoRca] nvarchar(10), [PedidoVlDesconto] numeric, [PedidoInformarNota] nvarchar(2), [PedidoNumNota] nvarchar(10), [PedidoBonificacao] nvarchar(2), [PedidoPai] numeric,[PedidoVlSt] numeric,[PedidoQtItens] numeric,[PedidoNumpedOrigMesclar] numeric,[PedidoNumpedOrigMesclarAndroid] numeric,[PedidoNumBandejas] numeric);");

            String insertpedidodb = "INSERT INTO PedidoDB SELECT * FROM PEDIDODBTEMP";

            // INSERT ... SELECT * pairs columns by position. The temporary table must have the
            // same number of columns, in the same order, as the table declared above.
            // Otherwise SQLite rejects the insert and the whole upgrade is rolled back.
            dbdao.execSQL(insertpedidodb);

            String droppedidodbtemp = "DROP TABLE PEDIDODBTEMP";

            // Removing the holding table last leaves only the rebuilt PedidoDB. Because the
            // upgrade is one transaction, a failure anywhere in this step rolls the file back to
            // its state before the step.
            dbdao.execSQL(droppedidodbtemp);

        }
        if (oldversion < 18) {
            //ADICIONADA COLUNA PARA DatadeEnvio
            String altertablepedido = "ALTER TABLE PedidoDB ADD COLUMN [PedidoDataEnvio] nvarchar(20);";

            // Appended as column 25; with column 26 from the next ALTER this keeps the upgraded
            // order the same as onCreate's list.
            dbdao.execSQL(altertablepedido);


            //ADICIONADA COLUNA PARA DATA DE RETORNO
            String altertablepedidodtret = "ALTER TABLE PedidoDB ADD COLUMN [PedidoDataRetorno] nvarchar(20);";

            dbdao.execSQL(altertablepedidodtret);

        }
        if (oldversion < 19) {
            String altertablepedido = "ALTER TABLE PedidoDB ADD COLUMN [PedidoNumcar42] nvarchar(10);";

            // Columns 27 and 28 of an upgraded PedidoDB, as in onCreate's list.
            dbdao.execSQL(altertablepedido);

            String altertablepedido2 = "ALTER TABLE PedidoDB ADD COLUMN [PedidoNumcar44] nvarchar(10);";

            dbdao.execSQL(altertablepedido2);
        }
        if (oldversion < 20) {

            //adiciona idfv nas mensagens
            String altertablesup = "ALTER TABLE mensagemsup ADD COLUMN [idfv] NUMERIC";
            // Rows that existed before this step have NULL idfv, and MAX(IDFV) in
            // RETORNAR_MAIOR_ID_MENSAGEM skips NULLs.
            dbdao.execSQL(altertablesup);

            //adiciona o tipo da mensagem
            String altertablemensagem = "ALTER TABLE mensagemsup ADD COLUMN [tipo] varchar2(10)";
            dbdao.execSQL(altertablemensagem);

        }
        if (oldversion < 21) {
            /*
             * Tabela de alarmes entre o envio e recebimento de mensagens dentro do aplicativo
             */
            String sqlAlarme = (
                    "CREATE TABLE IF NOT EXISTS [AlarmeDB] "
                            + "([id] number, "
                            + "[proxreceber] varchar2(20), "
                            + "[proxenviar] varchar2(20)); "
            );
            //cria a tabela acima
            dbdao.execSQL(sqlAlarme);
        }
        if (oldversion < 22){

            //ADICIONADA COLUNA PARA ACAO DE GERAR SALDO FLEX
            String alterarTableitemped = "ALTER TABLE PedidosItemDB ADD COLUMN [PedidoItemGerarSaldoFlex] nvarchar(1)";

            // Older item rows get NULL here for the flex balance flag.
            dbdao.execSQL(alterarTableitemped);
        }
        if (oldversion < 23){

            //ADICIONADA COLUNA PARA TIPO DE FRETE
            String alterTablefrete = "ALTER TABLE PedidoDB ADD COLUMN [PedidoTpFrete] nvarchar(1);";

            // PedidoTpFrete becomes column 29, after the two Numcar columns, as in onCreate.
            dbdao.execSQL(alterTablefrete);
        }
        if (oldversion < 24){

            //ADICIONADA COLUNA PARA QUANTIDADE AVARIAS
            String alterarTableitemped = "ALTER TABLE PedidosItemDB ADD COLUMN [PedidoItemQtAvarias] numeric";

            // Older item rows read NULL for this quantity, which RETORNA_QT_AVARIAS returns as is.
            dbdao.execSQL(alterarTableitemped);
        }
        if (oldversion < 25) {
            /*
             * ADICIONADO CAMPO USADESCQTD
             */
            String alterarTableitemped = "ALTER TABLE PedidosItemDB ADD COLUMN [UsaDescQtd] nvarchar(1)";

            // Older item rows read NULL for this flag.
            dbdao.execSQL(alterarTableitemped);
        }
        if (oldversion < 26){
            /*
             * ADICIONADO CAMPO PARA UTILIZAÇÃO DA FLEX CRÉDITO E DÉBITO
             *
             * ADICIONADO CAMPOS DE BASE DE CRITÉRIO, VALOR FLEX_CRÉDITO E FLEX_DÉBITO
             */

            /* Criação da coluna USAVERBAFLEXCRED */
            String itempedusaverbacred = "ALTER TABLE PedidosItemDB ADD COLUMN [UsaVerbaFlexCred] nvarchar(1)";
            // The six flex columns are added in the same order as the end of onCreate's
            // PedidosItemDB list, so RETORNA_ITENS_DO_PEDIDO finds them at the same cursor
            // positions on both paths.
            dbdao.execSQL(itempedusaverbacred);

            /* Criação da coluna USAVERBAFLEXDEB */
            String itempedusaverbadeb = "ALTER TABLE PedidosItemDB ADD COLUMN [UsaVerbaFlexDeb] nvarchar(1)";
            dbdao.execSQL(itempedusaverbadeb);

            /* Criação da coluna BASEVERBAPERDESCINI */
            String itempedbaseverbaflexperdescini = "ALTER TABLE PedidosItemDB ADD COLUMN [BaseVerbaPerDescIni] numeric";
            dbdao.execSQL(itempedbaseverbaflexperdescini);

            /* Criação da coluna BASEVERBAPERDESCFINAL*/
            String itempedbaseverbaflexperdescfinal = "ALTER TABLE PedidosItemDB ADD COLUMN [BaseVerbaPerDescFinal] numeric";
            dbdao.execSQL(itempedbaseverbaflexperdescfinal);

            /* Criação da coluna VLVERBAFLEX_CREDITO */
            String itempedvlverbaflex_credito = "ALTER TABLE PedidosItemDB ADD COLUMN [VlVerbaFlexCredito] numeric";
            dbdao.execSQL(itempedvlverbaflex_credito);

            /* Criação da coluna VLVERBAFLEX_DEBITO */
            String itempedvlverbaflex_debito = "ALTER TABLE PedidosItemDB ADD COLUMN [VlVerbaFlexDebito] numeric";
            // The upgrade writes VlVerbaFlexDebito and onCreate writes vlVerbaFlexDebito; SQLite
            // column names are case-insensitive, so queries reach the column either way.
            dbdao.execSQL(itempedvlverbaflex_debito);
        }
        if (oldversion < 27){

            /* Criação da coluna CODPROD */
            String retornoitemcodprod = "ALTER TABLE RetornoItemDB ADD COLUMN [codprod] numeric";
            // For a file created before this version, retorno items gain the product code here;
            // older rows read NULL.
            dbdao.execSQL(retornoitemcodprod);

            /* Criação da coluna CODBARRA */
            String retornoitemcodbarra = "ALTER TABLE RetornoItemDB ADD COLUMN [codbarra] nvarchar2";
            // nvarchar2 contains CHAR, so SQLite gives it text affinity, the same as the nvarchar
            // that onCreate uses for this column.
            dbdao.execSQL(retornoitemcodbarra);
        }
        // This is the highest branch and must match the constructor's version 28. A new version
        // needs a new branch here and the same column in onCreate; a PedidoDB column goes at the
        // end of onCreate's list, never into the version 16 rebuild.
        if (oldversion < 28){

            /* Criação da coluna NOME CLIENTE */
            String alterTableNOme = "ALTER TABLE PedidoDB ADD COLUMN [PedidoNomeCliente] nvarchar(60);";
            // With the version 16 rebuild and the later steps, an upgraded PedidoDB ends with
            // these as columns 30 and 31, the same 31 columns in the same order as onCreate's
            // list.
            dbdao.execSQL(alterTableNOme);

            /* Criação da coluna CPFCNPJ */
            String alterTableCPF = "ALTER TABLE PedidoDB ADD COLUMN [PedidoCPFCNPJ] nvarchar(20);";
            dbdao.execSQL(alterTableCPF);
        }
    }

    //Métodos de Consultas
    public Cursor retornaTodosPedidos() {

        Cursor cursor = null;

        try {
            // Reads through the writable connection like every query here. The cursor stays open
            // for the caller to close, and null comes back if the query threw, so callers must
            // check for it.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //retorna os pedidos que referenciam o pedido informado
    public Cursor retornaPedidosReferencias(String[] wherevalues) {

        Cursor cursor = null;

        try {
            // RETORNA_PEDIDOS_REFERENCIA has one placeholder, so wherevalues must hold exactly one
            // value: the Android order number that other orders point to in
            // PedidoNumpedOrigMesclarAndroid.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PEDIDOS_REFERENCIA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * CODCLI matches the codcli column because SQLite column names are case-insensitive. The
     * result is the number of rows changed, 0 when the client has no row or the update threw,
     * which a caller can use to decide whether to insert.
     */
    public int atualizarLongitudeLatitude(ContentValues values, String codcli) {
        String whereClause = "CODCLI = ? ";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("LocalizacaoClienteDB",
                    values, whereClause, new String[]{codcli},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    public void inserirLongitudeLatitude(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // insertWithOnConflict returns -1 when the row is ignored or fails, but the result is
            // dropped here, so the caller cannot tell whether a row was written.
            db.insertWithOnConflict("LocalizacaoClienteDB", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public int atualizarAvisos(ContentValues values) {
        String whereClause = "ID = ? ";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The id is always "1", so only a row with id 1 is touched. Other ids in AlarmeDB are
            // never changed by this method.
            count = db.updateWithOnConflict("AlarmeDB", values, whereClause, new String[]{"1"},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    public void inserirAvisos(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Nothing stops a second row with id 1. atualizarAvisos would then change both, and
            // the two reads of AlarmeDB return every row.
            db.insertWithOnConflict("AlarmeDB", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Retorna todos os pedidos PENDENTES
    public Cursor retornaTodosPedidosPendentes() {

        Cursor cursor = null;

        try {
            // Returns the 27 columns of RETORNA_TODOS_PEDIDOS_PENDENTES for rows in position 'P'.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_PENDENTES, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna os pedidos PENDENTES filtrando por número, cliente e filial
    public Cursor retornaPedidosPendentesFiltro(String numped, String codcli, String codfilial) {

        Cursor cursor = null;
        StringBuffer sql = new StringBuffer();
        List<String> args = new ArrayList<String>();

        // This column list matches RETORNA_TODOS_PEDIDOS column for column (27 columns,
        // PedidoCPFCNPJ last), so cursor code written for one reads the other.
        sql.append("SELECT [PedidoNumero],[PedidoData],[PedidoCliente], ");
        sql.append("[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob], ");
        sql.append("[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial], ");
        sql.append("[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], ");
        sql.append("[PedidoInformarNota], ");
        sql.append("[PedidoNumNota], ");
        sql.append("[PedidoBonificacao], ");
        sql.append("[PedidoPai], ");
        sql.append("[PedidoNumpedOrigMesclar], ");
        sql.append("[PedidoNumpedOrigMesclarAndroid], ");
        sql.append("[PedidoNumBandejas], ");
        sql.append("[PedidoDataEnvio], ");
        sql.append("[PedidoDataRetorno], ");
        sql.append("[PedidoTpFrete], ");
        sql.append("[PedidoNomeCliente], ");
        sql.append("[PedidoCPFCNPJ]");
        sql.append(" FROM [PedidoDB] WHERE PedidoPosicao = 'P' ");
        //FILTRO NUMERO DO PEDIDO
        if (numped != null && !numped.equals("")) {
            sql.append(" AND PedidoNumero = ? ");
            // Example: numped "15", codcli "" and codfilial "1" give "AND PedidoNumero = ? AND
            // PedidoCodFilial = ?" with args ["15", "1"].
            args.add(numped);
        }
        //FILTRO CODCLI
        if (codcli != null && !codcli.equals("")) {
            sql.append(" AND PedidoCliente = ? ");
            args.add(codcli);
        }

        //FILTRO CODFILIAL
        if (codfilial != null && !codfilial.equals("")) {
            sql.append(" AND PedidoCodFilial = ? ");
            args.add(codfilial);
        }

        // The base WHERE and every filter end with a space, so ORDER BY is always separated from
        // the clause before it.
        sql.append("ORDER BY PedidoNumero ");

        try {
            // With no filter set, args is an empty array and the query has no placeholders, so
            // every pending order is returned in number order.
            cursor = this.getWritableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos AGUARDANDO RETORNO
    public Cursor retornaTodosPedidosAguardandoRetorno() {

        Cursor cursor = null;

        try {
            // Position 'A' is the only filter, and the rows come back in storage order.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_AGUARDANDO_RETORNO, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos de ORÇAMENTO
    public Cursor retornaTodosPedidosOrcamento() {

        Cursor cursor = null;

        try {
            // Same 27-column layout as RETORNA_TODOS_PEDIDOS, limited to position 'O'.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_ORCAMENTO, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos AGUARDANDO RETORNO ou PENDENTES
    public Cursor retornaTodosPedidosAguardandoPendente() {

        Cursor cursor = null;

        try {
            // This cursor has a different, shorter layout: the item count is the unnamed sixth
            // column, at index 5, so callers read it by position.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_AGUARDANDO_PENDENTE, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos Pedidos Enviados
    public Cursor retornaTodosPedidosEnviados() {

        Cursor cursor = null;

        try {
            // RETORNA_TODOS_PEDIDOS_ENVIADOS adds PedidoVlSt at index 19, shifting every later
            // column by one compared with the other order lists.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_ENVIADOS, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os Pedidos Bloqueados
    public Cursor retornaTodosPedidosBloqueados() {

        Cursor cursor = null;

        try {
            // Same 27-column layout as RETORNA_TODOS_PEDIDOS, limited to position 'B'.
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_BLOQUEADOS, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * COUNT(*) always yields exactly one row, so an order number with no items gives a cursor with
     * a single 0, not an empty cursor.
     */
    public Cursor retornaQtItens(String numped) {
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNAR_QT_ITENS, new String[]{numped});

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * Reads every row of AlarmeDB with no id filter; with only the id 1 row that atualizarAvisos
     * keeps, there is one value.
     */
    public Cursor retornarProxReceber() {
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNAR_PROX_RECEBER, null);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * Same rule as retornarProxReceber, but for the next-send column.
     */
    public Cursor retornarProxEnviar() {
        Cursor cursor = null;
        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNAR_PROX_ENVIAR, null);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * RETORNA_TODOS_PEDIDOS_ENVIO is the widest order list: 30 columns, including PedidoQtItens
     * and both Numcar columns.
     */
    public Cursor retornaTodosPedidosEnvio() {
        Cursor cursor = null;

        try {

            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_ENVIO, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos pendentes, informados através dos numeros enviados no paramentro
    public Cursor retornaTodosPedidosEnvioNumped(String[] wherevalues) {

        Cursor cursor = null;
        // The IN list gets one "?" per value, so for {"3","8","9"} it reads IN (?,?,?) and the
        // values are bound in that order. Numbers are bound, never spliced into the SQL text.
        String RETORNA_PEDIDOS_ENVIO_NUMPED =
                "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoQtItens], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoNumcar42], [PedidoNumcar44], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] "
                        + " FROM [PedidoDB] WHERE PedidoPosicao = 'P' AND [PedidoNumero] IN ("
                        + TextUtils.join(",", Collections.nCopies(wherevalues.length, "?"))
                        + ") ";

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_PEDIDOS_ENVIO_NUMPED, wherevalues);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos pendentes e de orçamento, informados através dos numeros enviados no paramentro
    public Cursor retornaTodosPedidosEnvioNumpedPDF(String[] wherevalues) {

        Cursor cursor = null;
        // Same columns and placeholder scheme as retornaTodosPedidosEnvioNumped, but positions 'P'
        // and 'O' both qualify.
        String RETORNA_PEDIDOS_ENVIO_NUMPED =
                "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoQtItens], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoNumcar42], [PedidoNumcar44], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] "
                        + " FROM [PedidoDB] WHERE (PedidoPosicao = 'P' OR PedidoPosicao = 'O') AND [PedidoNumero] IN ("
                        + TextUtils.join(",", Collections.nCopies(wherevalues.length, "?"))
                        + ") ";

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_PEDIDOS_ENVIO_NUMPED, wherevalues);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos enviados e aguardando retorno, informados através dos numeros enviados no paramentro NUM PED
    public Cursor retornaTodosPedidosEnviadosNumpedPDF(String[] wherevalues) {

        Cursor cursor = null;
        // Same layout again, this time for positions 'E' and 'A'.
        String RETORNA_PEDIDOS_ENVIO_NUMPED =
                "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoQtItens], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoNumcar42], [PedidoNumcar44], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] "
                        + " FROM [PedidoDB] WHERE (PedidoPosicao = 'E' OR PedidoPosicao = 'A') AND [PedidoNumero] IN ("
                        + TextUtils.join(",", Collections.nCopies(wherevalues.length, "?"))
                        + ") ";

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_PEDIDOS_ENVIO_NUMPED, wherevalues);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Only gift orders whose order of the same number in PedidoDB is pending come back. The cursor
     * holds two PedidoPosicao columns: the gift order's at index 8 and the main order's at index
     * 12.
     */
    public Cursor retornaTodosPedidosBrindeEnvio() {
        Cursor cursor = null;

        try {

            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TODOS_PEDIDOS_BRINDE_ENVIO, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna todos os pedidos brindes pendentes, informados através dos numeros enviados no paramentro NUM PED
    public Cursor retornaTodosPedidosBrindeEnvioNumped(String[] wherevalues) {
        Cursor cursor = null;
        // Placeholders are built the same way as in retornaTodosPedidosEnvioNumped, but the
        // numbers are checked against the joined PedidoDB row.
        final String RETORNA_TODOS_PEDIDOS_BRINDE_ENVIO_NUMPED =
                "SELECT pb.PedidoNumero, pb.PedidoData, pb.PedidoCliente,pb.PedidoCondPagto,pb.PedidoDtEntrega,pb.PedidoVlTotal,pb.PedidoCodCob, pb.PedidoTp,pb.PedidoPosicao,pb.PedidoObs,pb.PedidoCodFilial, pb.PedidoRca, p.PedidoPosicao  FROM [PedidoBrindeDB] pb inner join PedidoDB p on pb.PedidoNumero = p.PedidoNumero WHERE p.PedidoPosicao = 'P' AND p.PedidoNumero IN ("
                        + TextUtils.join(",", Collections.nCopies(wherevalues.length, "?"))
                        + ") ";

        try {

            cursor = this.getWritableDatabase().rawQuery(RETORNA_TODOS_PEDIDOS_BRINDE_ENVIO_NUMPED, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }


    /**
     * RETORNA_PEDIDO has one placeholder for the order number and returns the same 27-column
     * layout as RETORNA_TODOS_PEDIDOS.
     */
    public Cursor retornaPedido(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PEDIDO, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }



    /**
     * wherevalues holds the order number first and then PedidoData. The date is compared as stored
     * text, so the caller must pass it in the same format.
     */
    public Cursor retornaPedidoData(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PEDIDO_DATA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the orders whose PedidoPai equals the given number, in the 22-column layout of
     * RETORNA_PEDIDO_PAI.
     */
    public Cursor retornaPedidoPai(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PEDIDO_PAI, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * MAX over an empty PedidoDB still returns one row, with a NULL in MAIOR, so callers must
     * check isNull before using the value.
     */
    public Cursor retornaMaiorId() {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_MAIOR_ID_PEDIDO, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Same rule as retornaMaiorId: an empty mensagemsup, or one with only NULL idfv, yields one
     * row with NULL.
     */
    public Cursor retornarMaiorIdMensagem() {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNAR_MAIOR_ID_MENSAGEM, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the 32-column RETORNA_ITENS_DO_PEDIDO layout for every item of the order.
     */
    public Cursor retornaItensDoPedido(String numPedido) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_ITENS_DO_PEDIDO, new String[]{numPedido});

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the five gift item columns of the given gift order number.
     */
    public Cursor retornaItensDoPedidoBrinde(String numPedido) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_ITENS_DO_PEDIDO_BRINDE, new String[]{numPedido});

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Grava o pedido
    public void inserirPedido(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // CONFLICT_IGNORE has nothing to act on, since PedidoDB has no key or unique column,
            // so a repeated number adds a second header row.
            db.insertWithOnConflict("PedidoDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o item do pedido
    public void inserirItemDoPedido(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // close() in finally runs even after an error, so every item insert opens and closes
            // the database once.
            db.insertWithOnConflict("PedidosItemDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o item do pedido brinde
    public void inserirItemDoPedidoBrinde(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Gift items use the same insert-then-close pattern; duplicates are not rejected.
            db.insertWithOnConflict("PedidosItemBrindeDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o pedido brinde
    public void inserirPedidoBrinde(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Writes the gift order header; no constraint ties it to a PedidoDB row, while the
            // brinde queries join on PedidoNumero.
            db.insertWithOnConflict("PedidoBrindeDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * Every PedidoDB row with this number is changed, and the count tells how many there were; 0
     * means none was found or the update threw.
     */
    public int atualizarPedido(ContentValues values, String numPedido) {
        String whereClause = "PedidoNumero = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("PedidoDB",
                    values, whereClause, new String[]{numPedido},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    //Atualiza o item do pedido filtrando também pelo código de barras
    public int atualizarItemDoPedidoER(ContentValues values, String[] wherevalues) {
        // wherevalues must hold order number, product and barcode in that order; the barcode makes
        // this touch only that one packaging of the product.
        String whereClause = "PedidoItemNumero = ? AND PedidoItemProduto = ? AND PedidoItemCodBarra = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("PedidosItemDB",
                    values, whereClause, wherevalues,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    //Atualiza o item do pedido
    public int atualizarItemDoPedido(ContentValues values, String[] wherevalues) {
        // Without the barcode, every item of this product in the order is changed, whatever its
        // packaging.
        String whereClause = "PedidoItemNumero = ? AND PedidoItemProduto = ? ";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("PedidosItemDB",
                    values, whereClause, wherevalues,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * Gift items have no barcode column, so number plus product is the full match here.
     */
    public int atualizarItemDoPedidoBrinde(ContentValues values, String[] wherevalues) {
        String whereClause = "PedidoItemNumero = ? AND PedidoItemProduto = ? ";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("PedidosItemBrindeDB",
                    values, whereClause, wherevalues,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * wherevalues must hold one value, the gift order number.
     */
    public int atualizarPedidoBrinde(ContentValues values, String[] wherevalues) {
        String whereClause = "PedidoNumero = ? ";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("PedidoBrindeDB",
                    values, whereClause, wherevalues,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * Deletes only header rows; items in PedidosItemDB and any PedidoBrindeDB row stay until their
     * own delete methods run.
     */
    public void deletarPedido(String[] arg) {
        String where = "PedidoNumero = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("PedidoDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public void deletarItemDoPedido(String[] arg) {
        // Needs three values, order number, product and barcode, in that order; a wrong count
        // makes the delete throw, and the error is logged.
        String where = "PedidoItemNumero = ? AND PedidoItemProduto = ? AND PedidoItemCodBarra = ? ";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("PedidosItemDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public void deletarPedidoBrinde(String[] arg) {
        String where = "PedidoNumero = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("PedidoBrindeDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * Deletes the orders that name the given number as their PedidoPai, not the order with that
     * number itself.
     */
    public void deletarPedidoBonificacao(String[] arg) {
        String where = "PedidoPai = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("PedidoDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * Removes one product line from a gift order by number and product.
     */
    public void deletarItemDoPedidoBrinde(String[] arg) {
        String where = "PedidoItemNumero = ? AND PedidoItemProduto = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("PedidosItemBrindeDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Pega o Retorno, filtrando pelo numpedandroid
    public Cursor retornaRetorno(String[] wherevalues) {

        // Looks up the reply by the Android-side order number, not by the server number in numped.
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_RETORNO, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * wherevalues must hold numped first and numpedandroid second, matching RETORNA_RETORNO_ITENS.
     */
    public Cursor retornaRetornoItens(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_RETORNO_ITENS, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Same columns as retornaRetorno, but filtered by the server number numped.
     */
    public Cursor retornaRetornoTp6(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_RETORNO_TP_6, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Reads RetornoNotaDB by numpedandroid and returns six columns.
     */
    public Cursor retornaRetornoNota(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_RETORNO_NOTA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * wherevalues must hold numped41 first and codfilial second.
     */
    public Cursor retornaRetornoTp12(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_RETORNO_TP_12, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * This overload takes a single numpedandroid and returns five columns, without codprod and
     * codbarra.
     */
    public Cursor retornaRetornoItens(String numpedandroid) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_RETORNOITENS, new String[]{numpedandroid});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Grava o retorno do pedido
    public void inserirRetorno(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // RetornoDB has no key, so a repeated reply for the same order adds another row.
            db.insertWithOnConflict("RetornoDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o retorno do tipo 12
    public void inserirRetornoTp12(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Inserts into whichever RetornoTP12DB layout the file has; a mensagem value in values
            // only fits the layout created by the version 10 upgrade.
            db.insertWithOnConflict("RetornoTP12DB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o retorno de nota
    public void inserirRetornoNota(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // As with the other retorno tables, repeats are not merged.
            db.insertWithOnConflict("RetornoNotaDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o retorno do item do pedido
    public void inserirRetornoItem(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Item replies pile up until deletarRetornoItem removes them by numped.
            db.insertWithOnConflict("RetornoItemDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * Deletes by the server order number numped, while most reads and updates of RetornoDB use
     * numpedandroid.
     */
    public void deletarRetorno(String[] arg) {
        String where = "numped = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("RetornoDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * Deletes every item reply of that server order number, whatever its numpedandroid.
     */
    public void deletarRetornoItem(String[] arg) {
        String where = "numped = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("RetornoItemDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * String.valueOf turns a null numped into the text "null", which matches no order.
     */
    public Cursor retornaPedidoEnvio(Long numped) {

        Cursor cursor = null;

        try {

            cursor = this.getWritableDatabase().rawQuery(RETORNA_PEDIDO_COD, new String[]{String.valueOf(numped)});

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna o tipo de busca de preço
    public Cursor getBuscaPreco() {
        Cursor cursor = null;

        try {
            // Reads every row of embembregiao; the seeded 'N' is the only value until
            // inserirTipoBuscaPreco adds more.
            cursor = this.getWritableDatabase().rawQuery(TIPO_BUSCA_PRECO,
                    null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Busca na tabela ImpressoraDB usando a consulta TIPO_BUSCA_IMPRESSORA(SELECT [usa] FROM ImpressoraDB)
    public Cursor getUsaImpressora() {
        Cursor cursor = null;

        try {
            // Returns every row of ImpressoraDB; normally that is the one seed row kept up to date
            // by updateTipoBuscaImpressora.
            cursor = this.getWritableDatabase().rawQuery(TIPO_BUSCA_IMPRESSORA,
                    null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    public Cursor getClienteOferta(String codcli, String codprod, String codbarra) {

        Cursor cursor = null;

        // max > 0 drops offers whose max is zero, negative or NULL, since a comparison with NULL
        // is never true.
        final String RETORNA_CLIENTE_OFERTA = "SELECT codcli, dtini, dtfim, max, vend, codprod, codbarra FROM clienteoferta WHERE codcli = ? AND codprod = ? and max > 0 and codbarra = ?";

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_CLIENTE_OFERTA, new String[]{codcli, codprod, codbarra});

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    public void inserirClienteOferta(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // No unique key exists, so an offer inserted twice stays twice.
            db.insertWithOnConflict("clienteoferta", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * The three values must match one offer row exactly. The count is 0 when no row has that
     * client, product and barcode, or on error.
     */
    public int updateClienteOferta(ContentValues values, String codcli, String codprod, String codbarra){
        //CODCLI//CODPRODUTO//CODBARRA
        String whereClause = "codcli = ? AND codprod = ? AND codbarra = ? ";
        String[] whereArgs = new String[]{codcli, codprod, codbarra};

        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("clienteoferta", values, whereClause, whereArgs, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * arg must hold codcli, codprod and codbarra in that order.
     */
    public void deletarClienteOferta(String[] arg) {
        String where = "codcli = ? AND codprod = ? AND codbarra = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("clienteoferta", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Grava o tipo de busca de preço
    public void inserirTipoBuscaPreco(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // This adds a row instead of replacing the seeded one, so getBuscaPreco then returns
            // every row in storage order.
            db.insertWithOnConflict("embembregiao", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Atualiza o uso da impressora
    public int updateTipoBuscaImpressora(ContentValues values) {
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // With null where and args, every row of ImpressoraDB is changed.
            count = db.updateWithOnConflict("ImpressoraDB", values, null, null,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    //Grava o uso da impressora
    public void inserirTipoBuscaImpressora(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // This adds a row next to the seeded 'N' instead of replacing it.
            db.insertWithOnConflict("ImpressoraDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Função  Inserir Motivo
    public void inserirMotivo(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // MotivoDB has no key, so inserts are never ignored as duplicates.
            db.insertWithOnConflict("MotivoDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //atualiza os motivos pela data e pelo código do cliente
    public int updateMotivo(ContentValues values, Long dia, Long codcli) {
        String whereclause = "data2 = ? AND codcli = ?";

        // dia.toString() runs before the try, so dia must not be null; a null codcli becomes the
        // text "null" and matches nothing.
        String[] whereArgs = new String[]{dia.toString(), String.valueOf(codcli)};

        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("MotivoDB", values, whereclause, whereArgs,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    //Deleta a Rota do Dia
    public void deletarRotadia(String[] arg) {
        // arg must hold exactly one value, compared with the data column of RotaDB.
        String where = "data = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("RotaDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Deleta todas as rotas
    public void deletarTodasRotadia(String[] arg) {
        // A null where deletes every row. There is no placeholder, so arg must be null or empty
        // for the bind to succeed.
        String where = null;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("RotaDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Deleta os MOTIVOS
    public void deletarMotivos(String[] arg) {
        // Matches on data2, the same day column that the day queries use.
        String where = "data2 = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("MotivoDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Deleta a localização do cliente pelo Código do Cliente
    public void deletarLocalizacaoCliente(String[] arg) {
        // Removes every location row of the client, including duplicates left by repeated inserts.
        String where = "codcli = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("LocalizacaoClienteDB", where, arg);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //Retorna os motivos do RCA
    public Cursor getMotivos(Long codrca) {
        // Returns every reason of the seller in the 10-column MotivoDB layout.
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_MOTIVOS,
                    new String[]{String.valueOf(codrca)});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //O primeiro valor é o codrca, os demais são os numpedrca
    public Cursor getMotivosEspecificos(String[] wherevalues) {
        Cursor cursor = null;
        // wherevalues[0] is codrca and the rest are numpedrca values. For {"10","5","7"} the list
        // reads IN (?,?). The array needs at least one element, or nCopies gets a negative count
        // and throws before the try.
        final String RETORNA_MOTIVOS_ESPECIFICOS =
                "SELECT codrca, codcli, data, observacao, cliente, latitude, longitude, vltotal, numpedcefas, numpedrca FROM MotivoDB WHERE codrca = ? AND numpedrca IN ("
                        + TextUtils.join(",", Collections.nCopies(wherevalues.length - 1, "?"))
                        + ") ";
        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_MOTIVOS_ESPECIFICOS, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna os motivos do RCA por Data
    public Cursor getMotivosPorDia(Long codrca, Long data) {
        // data.toString() runs before the try, so data must not be null.
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_MOTIVOS_DIA,
                    new String[]{String.valueOf(codrca), data.toString()});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna os motivos do RCA por Data e cliente
    public Cursor getMotivosPorDiacli(Long codrca, Long data, Long codcli) {
        // The three values are bound in the order codrca, data2, codcli, matching the
        // placeholders.
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_MOTIVOS_DIA_CLI,
                    new String[]{String.valueOf(codrca), data.toString(), String.valueOf(codcli)});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna os motivos do RCA por numpedrca
    public Cursor getMotivosPorPedido(String codrca, String codcli, String numped, Long data) {
        // Args go in placeholder order: codrca, data for data2, codcli, numped for numpedrca. A
        // null data throws before the try.
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_MOTIVOS_PEDIDO,
                    new String[]{String.valueOf(codrca), data.toString(), String.valueOf(codcli), String.valueOf(numped)});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns all rules of one region; numregiao is bound as text and compared under the column's
     * numeric affinity.
     */
    public Cursor getRegras(Long numregiao) {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_REGRAS, new String[]{String.valueOf(numregiao)});
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    public void inserirRegra(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // RegraDB has no key, so rules are only replaced by deletarRegras followed by new
            // inserts.
            db.insertWithOnConflict("RegraDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * A null where clause deletes every rule.
     */
    public void deletarRegras() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("RegraDB", null, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    //executa o sql passado no argumento, sem fechar a base
    public void execUpdateTable(String sql) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The SQL runs as given, and any error is dropped without a log. The database is not
            // closed here, so the connection stays open for the caller's next call.
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    public int updateUsarota(ContentValues values) {
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Changes every row of UsarotaDB, which is the one 'N' row seeded by onCreate.
            count = db.updateWithOnConflict("UsarotaDB", values, null, null,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    public int updatetiporota(ContentValues values) {
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Changes every row of TiporotaDB, the seeded row that starts at 1.
            count = db.updateWithOnConflict("TiporotaDB", values, null, null,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    public int updateVendeclientebloqueado(ContentValues values) {
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Changes every row of VendeclientebloqueadoDB, seeded with 'S'.
            count = db.updateWithOnConflict("VendeclientebloqueadoDB", values, null, null,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }


    /**
     * wherevalues must follow the placeholder order: client, date, then order number.
     */
    public Cursor retornaPedidoenviado(String[] wherevalues) {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_PEDIDOFV_ENVIADO, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Updates every reply row of that Android order number; the count shows how many there were.
     */
    public int atualizaRetorno(ContentValues values, Long numpedandroid) {
        String whereClause = "numpedandroid = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("RetornoDB",
                    values, whereClause, new String[]{String.valueOf(numpedandroid)},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * The four values identify one item reply; codbarra goes through String.valueOf, so a null
     * barcode becomes the text "null" and matches nothing.
     */
    public int atualizaRetornoItem(ContentValues values, Long numpedandroid, Long numped, Long codprod, String codbarra) {
        String whereClause = "numpedandroid = ? and numped = ? and codprod =? and codbarra = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("RetornoItemDB",
                    values, whereClause, new String[]{String.valueOf(numpedandroid), String.valueOf(numped), String.valueOf(codprod), String.valueOf(codbarra)}
                    , SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * A TP12 reply row is found by order, invoice and branch together.
     */
    public int atualizaRetornoTp12(ContentValues values, String numped, String numnota, String codfilial) {
        String whereClause = "numped = ? AND numnota = ? AND codfilial = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("RetornoTP12DB",
                    values, whereClause, new String[]{String.valueOf(numped), String.valueOf(numnota), String.valueOf(codfilial)}
                    , SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    //Atualiza o Retorno de NOTAS
    public int atualizaRetornoNota(ContentValues values, String numpedandroid) {
        String whereClause = "numpedandroid = ? ";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("RetornoNotaDB",
                    values, whereClause, new String[]{String.valueOf(numpedandroid)}
                    , SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * Despite the insert name this is an update with no where clause. It overwrites numpedrca in
     * every NumpedDB row and relies on the row that onCreate seeds.
     */
    public int insertNumPed(ContentValues values) {
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            count = db.updateWithOnConflict("NumpedDB", values, null, null,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * Reads every row of NumpedDB; on a file from onCreate that is one row, starting at 0.
     */
    public Cursor retornaNumPedFV() {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNA_NUMPED, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //deleta o motivo pela data e numpedrca
    public void deleteMotivobydatenumpedrca(String[] strings) {
        // The array must hold numpedrca first and data2 second.
        String where = "numpedrca = ? AND data2 = ?";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("MotivoDB", where, strings);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

    }

    //anexa a base do ERP como ERP
    public void attachaDatabase() {

        // ATTACH works per connection. The ERP schema is only reachable on the connection open
        // now, and the next write method's close() ends it, along with the attachment. Errors such
        // as a name already attached are dropped.
        try {
            this.getWritableDatabase().execSQL("ATTACH DATABASE '" + IBancoDeDados.NOME_BANCO_EVBERA + "' AS ERP");
        } catch (Exception e) {

        }
    }

    public void detachDatabase() {

        try {
            // Ends the attachment on the current connection; if that connection was already closed
            // and reopened, there is no ERP to detach and the error is dropped.
            this.getWritableDatabase().execSQL("DETACH DATABASE ERP");
        } catch (Exception e) {

        }
    }

    /**
     * The lookups below each read one PedidosItemDB column by order number plus product, so
     * wherevalues must hold those two values in that order.
     */
    public Cursor retornaFatorMaster(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_FATOR_MASTER, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns PedidoItemQtMofados of the matching item rows; an item added before the column got a
     * value reads NULL.
     */
    public Cursor retornaQtMofados(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_QT_MOFADOS, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns PedidoItemQtVencidos with the same two-value filter.
     */
    public Cursor retornaQtVencidos(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_QT_VENCIDOS, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns PedidoItemQtAvarias with the same two-value filter.
     */
    public Cursor retornaQtAvarias(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_QT_AVARIAS, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the PedidoItemIsTroca flag of the matching item rows.
     */
    public Cursor retornaTemTroca(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_TEM_TROCA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the barcode of the replacement product of the matching item rows.
     */
    public Cursor retornaCodbarratroca(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_CODBARRA_TROCA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the code of the replacement product.
     */
    public Cursor retornaCodProdTroca(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PRODUTO_TROCA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //Retorna a localização de todos os clientes
    public Cursor retornarLocalizacaoCliente() {
        Cursor cursor = null;

        try {
            // Returns every stored client location, duplicates included.
            cursor = this.getWritableDatabase().rawQuery(RETORNA_LOCALIZACAO_CLIENTE,
                    null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * value must hold one codcli; a client stored twice gives two rows.
     */
    public Cursor retornarLocalizacaoUnicoCliente(String[] value) {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_LOCALIZACAO_UNICO_CLIENTE, value);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the description of the replacement product.
     */
    public Cursor retornaDescProdTroca(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PRODUTO_DESCRICAO_TROCA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns the table price of the replacement product.
     */
    public Cursor retornaPtabelaTroca(String[] wherevalues) {

        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(
                    RETORNA_PTABELA_TROCA, wherevalues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //tabela somente para dados de base
    public void inserirBaseCliente(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // BASE has no unique constraint, so the same base can be stored twice.
            db.insertWithOnConflict("BaseClienteDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * id is the current BASE value; every row holding it is changed.
     */
    public int atualizarBaseCliente(ContentValues values, String id) {
        String whereClause = "BASE = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("BaseClienteDB",
                    values, whereClause, new String[]{id},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    /**
     * A null where clause deletes every base row.
     */
    public void deleteBasesCliente() {
        String where = null;

        //EXCLUI TODAS AS BASES
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete("BaseClienteDB", where, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * Returns every stored base in storage order.
     */
    public Cursor retornarBases() {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNAR_BASES,
                    null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    /**
     * Returns USAVARIASBASES for every row, whatever its ID.
     */
    public Cursor retornarUsaVariasBases() {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNAR_USA_VARIAS_BASES, null);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }

    //PARAMETRO DE BASE DO CLIENTE
    public int atualizarParametroBase(ContentValues values, String id) {
        String whereClause = "ID = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // id is matched against the primary key, so at most one row changes.
            count = db.updateWithOnConflict("ParametroBaseDB",
                    values, whereClause, new String[]{id},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    public void inserirParametroBase(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A second insert with an ID already present is ignored because of the primary key and
            // CONFLICT_IGNORE.
            db.insertWithOnConflict("ParametroBaseDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }


    //PARAMETRO DO MANIFESTO ELETRONICO
    public int atualizarParametroManifestoEletronico(ContentValues values, String id) {
        // Changes at most one row, since ID is the primary key.
        String whereClause = "ID = ?";
        int count = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            count = db.updateWithOnConflict("ParametroManifestoEletronicoDB",
                    values, whereClause, new String[]{id},
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }

        return count;
    }

    public void inserirParametroManifestoEletronico(ContentValues values) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A repeated ID is ignored, as in inserirParametroBase.
            db.insertWithOnConflict("ParametroManifestoEletronicoDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }


    /**
     * Returns MANIFESTOELETRONICOLIBERADO for every row, whatever its ID.
     */
    public Cursor retornarLiberadoManifestoEletronico() {
        Cursor cursor = null;

        try {
            cursor = this.getWritableDatabase().rawQuery(RETORNAR_MANIFESTO_ELETRONICO_LIBERADO_PORTAL, null);

        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }

        return cursor;
    }


    /**
     * Constantes das querys utilizadas no PEDIDO
     */

    private static final String CREATE_TABLE_PEDIDOSDB = "CREATE TABLE IF NOT EXISTS [PedidoDB] ([PedidoNumero] numeric, [PedidoData] nvarchar(20), [PedidoCliente] numeric, [PedidoCondPagto] numeric, [PedidoDtEntrega] nvarchar(20), [PedidoVlTotal] numeric, [PedidoCodCob] nvarchar(20), [PedidoTp] numeric, [PedidoPosicao] nvarchar(10), [PedidoObs] nvarchar(200), [PedidoVlTotalCom] numeric, [PedidoCodFilial] nvarchar(10), [PedidoVlTabela] numeric, [PedidoRca] nvarchar(10), [PedidoVlDesconto] numeric, [PedidoInformarNota] nvarchar(2), [PedidoNumNota] nvarchar(10), [PedidoBonificacao] nvarchar(2), [PedidoPai] numeric,[PedidoVlSt] numeric,[PedidoQtItens] numeric,[PedidoNumpedOrigMesclar] numeric,[PedidoNumpedOrigMesclarAndroid] numeric,[PedidoNumBandejas] numeric,[PedidoDataEnvio] nvarchar(20),[PedidoDataRetorno] nvarchar(20),[PedidoNumcar42] nvarchar(10),[PedidoNumcar44] nvarchar(10),[PedidoTpFrete] nvarchar(1),[PedidoNomeCliente] nvarchar(60),[PedidoCPFCNPJ] nvarchar(20));";

    /**
     * Sets the 27-column layout shared by several order lists, from PedidoNumero at 0 to
     * PedidoCPFCNPJ at 26; it has no PedidoVlSt, PedidoQtItens or Numcar columns.
     */
    private static final String RETORNA_TODOS_PEDIDOS =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB]";

    /**
     * Returns only the order number and the merge reference, for orders that point at the given
     * Android order number.
     */
    private static final String RETORNA_PEDIDOS_REFERENCIA =
            "SELECT [PedidoNumero], [PedidoNumpedOrigMesclarAndroid] FROM [PedidoDB] WHERE [PedidoNumpedOrigMesclarAndroid] = ? ";

    /**
     * 'A' rows in the standard 27-column layout.
     */
    private static final String RETORNA_TODOS_PEDIDOS_AGUARDANDO_RETORNO =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete],[PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB] WHERE PedidoPosicao = 'A'";

    /**
     * 'O' rows in the standard 27-column layout.
     */
    private static final String RETORNA_TODOS_PEDIDOS_ORCAMENTO =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB] WHERE PedidoPosicao = 'O'";

    /**
     * The subquery counts items. PedidoItemNumero belongs to PedidosItemDB, while PedidoNumero
     * only exists in the outer PedidoDB, so each order row gets its own count.
     */
    private static final String RETORNA_TODOS_PEDIDOS_AGUARDANDO_PENDENTE =
            "SELECT [PedidoNumero], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoDataEnvio], [PedidoData], (SELECT COUNT(*) FROM PedidosItemDB WHERE PedidoItemNumero = PedidoNumero), [PedidoRca], [PedidoDataRetorno], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] FROM [PedidoDB] WHERE PedidoPosicao = 'A' OR PedidoPosicao = 'P' ";

    /**
     * 'P' rows in the standard 27-column layout.
     */
    private static final String RETORNA_TODOS_PEDIDOS_PENDENTES =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoNumpedOrigMesclar],[PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete],[PedidoNomeCliente], [PedidoCPFCNPJ]   FROM [PedidoDB] WHERE PedidoPosicao = 'P'";

    /**
     * 28 columns: PedidoVlSt sits at index 19, so everything after it is one position later than
     * in RETORNA_TODOS_PEDIDOS.
     */
    private static final String RETORNA_TODOS_PEDIDOS_ENVIADOS =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoVlSt], [PedidoNumpedOrigMesclar], [PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]   FROM [PedidoDB] WHERE PedidoPosicao = 'E'";

    /**
     * 'B' rows in the standard 27-column layout.
     */
    private static final String RETORNA_TODOS_PEDIDOS_BLOQUEADOS =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoNumpedOrigMesclar], [PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB] WHERE PedidoPosicao = 'B'";

    /**
     * 30 columns for pending orders: PedidoQtItens at 19 and the two Numcar columns at 25 and 26.
     */
    private static final String RETORNA_TODOS_PEDIDOS_ENVIO =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoQtItens], [PedidoNumpedOrigMesclar], [PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoNumcar42], [PedidoNumcar44], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB] WHERE PedidoPosicao = 'P'";

    /**
     * The inner join drops gift orders with no PedidoDB row of the same number.
     */
    private static final String RETORNA_TODOS_PEDIDOS_BRINDE_ENVIO =
            "SELECT pb.PedidoNumero, pb.PedidoData, pb.PedidoCliente,pb.PedidoCondPagto,pb.PedidoDtEntrega,pb.PedidoVlTotal,pb.PedidoCodCob, pb.PedidoTp,pb.PedidoPosicao,pb.PedidoObs,pb.PedidoCodFilial, pb.PedidoRca, p.PedidoPosicao  FROM [PedidoBrindeDB] pb inner join PedidoDB p on pb.PedidoNumero = p.PedidoNumero WHERE p.PedidoPosicao = 'P'";

    /**
     * Same 27-column layout as RETORNA_TODOS_PEDIDOS, for a single number.
     */
    private static final String RETORNA_PEDIDO = "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai],[PedidoNumpedOrigMesclar], [PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno],[PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB] WHERE [PedidoNumero] = ? ";

    /**
     * Shorter layout of 18 columns: the first 15 order fields, then PedidoTpFrete,
     * PedidoNomeCliente and PedidoCPFCNPJ at 15 to 17.
     */
    private static final String RETORNA_PEDIDO_COD = "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] FROM [PedidoDB] WHERE [PedidoNumero] = ?";

    /**
     * Adds the PedidoData match to RETORNA_PEDIDO and keeps its 27 columns.
     */
    private static final String RETORNA_PEDIDO_DATA =
            "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai],[PedidoNumpedOrigMesclar], [PedidoNumpedOrigMesclarAndroid], [PedidoNumBandejas], [PedidoDataEnvio], [PedidoDataRetorno], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ]  FROM [PedidoDB] WHERE [PedidoNumero] = ? AND [PedidoData] = ? ";

    /**
     * 22 columns: PedidoNumero through PedidoPai, then freight type, client name and CPF/CNPJ.
     */
    private static final String RETORNA_PEDIDO_PAI = "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] FROM [PedidoDB] WHERE [PedidoPai] = ? ";

    /**
     * Same 22-column layout as RETORNA_PEDIDO_PAI, filtered by client, date and number.
     */
    private static final String RETORNA_PEDIDOFV_ENVIADO = "SELECT [PedidoNumero],[PedidoData],[PedidoCliente],[PedidoCondPagto],[PedidoDtEntrega],[PedidoVlTotal],[PedidoCodCob],[PedidoTp],[PedidoPosicao],[PedidoObs],[PedidoVlTotalCom],[PedidoCodFilial],[PedidoVlTabela],[PedidoRca],[PedidoVlDesconto], [PedidoInformarNota], [PedidoNumNota], [PedidoBonificacao], [PedidoPai], [PedidoTpFrete], [PedidoNomeCliente], [PedidoCPFCNPJ] FROM [PedidoDB] WHERE [PedidoCliente] = ? AND [PedidoData] = ? AND [PedidoNumero] = ?";


    /**
     * The alias MAIOR lets callers find the column by name.
     */
    private static final String RETORNA_MAIOR_ID_PEDIDO = "SELECT MAX(PedidoNumero) AS MAIOR FROM [PedidoDB]";
    /**
     * IDFV matches the idfv column, since SQLite column names are case-insensitive.
     */
    private static final String RETORNAR_MAIOR_ID_MENSAGEM = "SELECT MAX(IDFV) AS MAIOR FROM [mensagemsup]";

    //SQL QUANTIDADE DE ITENS DO PEDIDO
    private static final String RETORNAR_QT_ITENS = "SELECT COUNT(*) FROM PEDIDOSITEMDB WHERE PedidoItemNumero = ?";

    /**
     * 32 columns. PedidoItemUsaFatorMaster appears twice, at 10 and 21, and PedidoItemQtVencidos
     * (12) comes before PedidoItemQtMofados (13), the reverse of the table order, so readers must
     * use these positions.
     */
    private static final String RETORNA_ITENS_DO_PEDIDO =
            "SELECT [PedidoItemNumero],[PedidoItemProduto],[PedidoItemQtd],[PedidoItemVlUnit],[PedidoItemPerCom],[PedidoItemPTabela],[PedidoItemProdutoDescricao], [PedidoItemUnidade], [PedidoItemCodBarra], [OBS], [PedidoItemUsaFatorMaster], [PedidoItemCodFilial], [PedidoItemQtVencidos], [PedidoItemQtMofados], [PedidoItemIsTroca], [PedidoItemCodBarraProdTroca], [PedidoItemProdutoTroca], [PedidoItemProdutoTrocaDescricao], [PedidoItemPTabelaTroca], [PedidoItemNumBrinde],[PedidoItemEmbalagem], [PedidoItemUsaFatorMaster], [PedidoItemOferta], [PedidoItemGerarSaldoFlex], [PedidoItemQtAvarias], [UsaDescQtd], [UsaVerbaFlexCred], [UsaVerbaFlexDeb], [BaseVerbaPerDescIni], [BaseVerbaPerDescFinal], [VlVerbaFlexCredito], [VlVerbaFlexDebito] " +
                    "FROM [PedidosItemDB] WHERE PedidoItemNumero = ?";

    /**
     * The closing bracket of [OBS] ends the name, so the SQL parses even with no space before
     * FROM.
     */
    private static final String RETORNA_ITENS_DO_PEDIDO_BRINDE =
            "SELECT [PedidoItemNumero],[PedidoItemProduto],[PedidoItemQtd],[PedidoItemProdutoDescricao], [OBS]" +
                    "FROM [PedidosItemBrindeDB] WHERE PedidoItemNumero = ?";

    //SQL TIPO BUSCA PRECO
    private static final String TIPO_BUSCA_PRECO = "SELECT [embalagem] FROM embembregiao";

    //SQL USA IMPRESSORA
    private static final String TIPO_BUSCA_IMPRESSORA = "SELECT [usa] FROM ImpressoraDB";

    //SQL ALARMES PROXIMO ENVIO E RECEBIMENTO
    private static final String RETORNAR_PROX_RECEBER = "SELECT PROXRECEBER FROM AlarmeDB ";
    /**
     * Reads next-send for every AlarmeDB row, like its receive counterpart above.
     */
    private static final String RETORNAR_PROX_ENVIAR = "SELECT PROXENVIAR FROM AlarmeDB ";

    //SQL MOTIVOS
    private static final String RETORNA_MOTIVOS = "SELECT codrca, codcli, data, observacao, cliente, latitude, longitude, vltotal, numpedcefas, numpedrca FROM MotivoDB WHERE codrca = ?";

    //SQL MOTIVOS COM FILTRO DA DATA
    private static final String RETORNA_MOTIVOS_DIA = "SELECT codrca, codcli, data, observacao, cliente, latitude, longitude, vltotal, numpedcefas, numpedrca FROM MotivoDB WHERE codrca = ? AND data2 = ?";

    //SQL MOTIVOS COM FILTRO DA DATA E COD CLI
    private static final String RETORNA_MOTIVOS_DIA_CLI = "SELECT codrca, codcli, data, observacao, cliente, latitude, longitude, vltotal, numpedcefas, numpedrca FROM MotivoDB WHERE codrca = ? AND data2 = ? AND codcli = ?";
    //SQL MOTIVOS COM FILTRO DA DATA, COD CLI E NUMPEDRCA
    private static final String RETORNA_MOTIVOS_PEDIDO = "SELECT codrca, codcli, data, observacao, cliente, latitude, longitude, vltotal, numpedcefas, numpedrca FROM MotivoDB WHERE codrca = ? AND data2 = ? AND codcli = ? AND numpedrca = ? ";

    //SQL REGRAS
    private static final String RETORNA_REGRAS = "SELECT numregiao, codplpag, codcob FROM RegraDB where numregiao = ?";

    //SQL  Numero de Pedido
    private static final String RETORNA_NUMPED = "SELECT numpedrca FROM NumPedDB";

    //SQL BUSCA CLIENTE OFERTA
    private static final String RETORNA_CLIENTE_OFERTA = "SELECT codcli, dtini, dtfim, max, vend, codprod, codbarra FROM clienteoferta WHERE codcli = ? AND codprod = ? and max > 0 and codbarra = ?";

    //SQL BUSCA A REFERENCIA FILTRANDO SE O PRODUTO É MASTER
    private static final String RETORNA_FATOR_MASTER = "SELECT [PedidoItemUsaFatorMaster] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL BUSCA A QUANTIDADE MOFADOS
    private static final String RETORNA_QT_MOFADOS = "SELECT [PedidoItemQtMofados] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL BUSCA A QUANTIDADE VENCIDOS
    private static final String RETORNA_QT_VENCIDOS = "SELECT [PedidoItemQtVencidos] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ? ";

    //SQL BUSCA A QUANTIDADE AVARIAS
    private static final String RETORNA_QT_AVARIAS = "SELECT [PedidoItemQtAvarias] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ? ";

    //SQL RETORNA USAVARIASBASES
    private static final String RETORNAR_USA_VARIAS_BASES = "SELECT USAVARIASBASES FROM [ParametroBaseDB] ";

    //SQL RETORNA MANIFESTO ELETRONICO LIBERADO
    private static final String RETORNAR_MANIFESTO_ELETRONICO_LIBERADO_PORTAL =
            "SELECT MANIFESTOELETRONICOLIBERADO FROM [ParametroManifestoEletronicoDB] ";
    //SQL RETORNA LOCALIZACAO CLIENTES
    private static final String RETORNA_LOCALIZACAO_CLIENTE =
            "SELECT [codcli], [longitude], [latitude] FROM [LocalizacaoClienteDB] ";
    /**
     * Same three columns as RETORNA_LOCALIZACAO_CLIENTE, with one placeholder for codcli.
     */
    private static final String RETORNA_LOCALIZACAO_UNICO_CLIENTE =
            "SELECT [codcli], [longitude], [latitude] FROM [LocalizacaoClienteDB] WHERE [codcli] = ? ";

    //SQL RETORNAR TEM TROCA
    private static final String RETORNA_TEM_TROCA = "SELECT [PedidoItemIsTroca] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL RETORNAR CODIGO DE BARRA TROCA
    private static final String RETORNA_CODBARRA_TROCA = "SELECT [PedidoItemCodBarraProdTroca] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL RETORNAR CODIGO PRODUTO TROCA
    private static final String RETORNA_PRODUTO_TROCA = "SELECT [PedidoItemProdutoTroca] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL RETORNA PRODUTO DESCRICAO DA TROCA
    private static final String RETORNA_PRODUTO_DESCRICAO_TROCA = "SELECT [PedidoItemProdutoTrocaDescricao] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL RETORNA PRODUTO TABELA DA TROCA
    private static final String RETORNA_PTABELA_TROCA = "SELECT [PedidoItemPTabelaTroca] FROM [PedidosItemDB] WHERE PedidoItemNumero = ? AND PedidoItemProduto = ?";

    //SQL RETORNA BASES
    private static final String RETORNAR_BASES = "SELECT BASE FROM [BaseClienteDB] ";

    //RETORNO //RETORNO //RETORNO //RETORNO //RETORNO //RETORNO //RETORNO
    //RETORNO //RETORNO //RETORNO //RETORNO //RETORNO //RETORNO //RETORNO

    //SQL RETORNO
    private static final String RETORNA_RETORNO = "SELECT [numped],[rca],[id],[itensmsg],[mensagem], [numpedandroid] FROM RetornoDB WHERE numpedandroid = ?";

    //SQL RETORNO ITENS
    private static final String RETORNA_RETORNO_ITENS = "SELECT [numped],[rca],[id],[mensagem], [numpedandroid],[codprod], [codbarra] FROM RetornoItemDB WHERE numped = ? and numpedandroid = ? ";

    //SQL RETORNO ITENS APENAS COM O NUMPEDANDROID
    private static final String RETORNA_RETORNOITENS = "SELECT [numped],[rca],[id],[mensagem], [numpedandroid] FROM RetornoItemDB WHERE numpedandroid = ?";

    //SQL RETORNO PELO NUMPED
    private static final String RETORNA_RETORNO_TP_6 = "SELECT [numped],[rca],[id],[itensmsg],[mensagem], [numpedandroid] FROM RetornoDB WHERE numped = ?";

    //SQL RETORNO NOTA
    private static final String RETORNA_RETORNO_NOTA = "SELECT [numped],[numnota],[codcli],[codfilial],[mensagem], [numpedandroid] FROM RetornoNotaDB WHERE numpedandroid = ?";

    //SQL RETORNO TP12
    private static final String RETORNA_RETORNO_TP_12 = "SELECT [numped],[numnota],[codcli],[dtemissao],[codfilial], [numped41], [rca] FROM RetornoTP12DB WHERE numped41 = ? AND codfilial = ?";


}
