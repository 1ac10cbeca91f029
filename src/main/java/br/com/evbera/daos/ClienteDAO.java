/*
 * Wraps one SQLite file in an SQLiteOpenHelper and exposes client, route, receivable, purchase
 * history and praca data as raw SQL, plus updates, inserts and a whole-table delete. Read methods
 * run a fixed or built query through getWritableDatabase().rawQuery and hand back the Cursor
 * unread and open, leaving it to the caller; on an exception most of them log it and return null.
 * Write methods instead close the helper in a finally block, so the next call reopens the
 * database. The route queries call attachaDatabase first, which attaches a second file under the
 * alias FV on the current connection. onCreate and onUpgrade do nothing, so the tables must
 * already exist in the file.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every method reaches the data through getWritableDatabase(), which opens the file on first use
 * and returns the same cached database until close() is called.
 */
public class ClienteDAO extends SQLiteOpenHelper {

    /**
     * Evaluates to "CLIENTEDAO" and is appended to each Log.e tag here, giving "EVBERA FV
     * >>CLIENTEDAO".
     */
    private static final String CLASS_INFO = ClienteDAO.class
            .getSimpleName().toUpperCase();

    /**
     * Fallback shape for retornaClientes(): no TELEFONE, TELEFONE2 or OBS, so CODPRACA sits at
     * index 20 and EMAIL at 21. NUMREGIAO comes from PracaDB through the inner join, so a client
     * whose CODPRACA has no PracaDB row is left out.
     */
    private static final String RETORNA_CLIENTES2 =
            "SELECT [CODCLI],[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER], c.CODPRACA, [EMAIL] "
                    + "FROM [ClientesDB] c" + " INNER JOIN PracaDB p"
                    + " ON c.CODPRACA = p.CODPRACA ";

    /**
     * One bind value, the DIA in RotaDB. CODCLI is qualified with c. because RotaDB also has a
     * codcli column and the bare name would be ambiguous. A client listed more than once for the
     * same DIA comes back once per RotaDB row, in r.SEQ order.
     */
    private static final String RETORNA_CLIENTES_DIARIO =
            "SELECT c.CODCLI,[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER],[TELEFONE], [TELEFONE2], c.CODPRACA, [EMAIL], [OBS] "
                    + " FROM " + "[ClientesDB] c"
                    + " INNER JOIN PracaDB p "
                    + " ON (c.CODPRACA = p.CODPRACA) "
                    + " INNER JOIN RotaDB r"
                    + " ON (c.CODCLI = r.codcli) " + " WHERE DIA = ? "
                    + " ORDER BY r.SEQ ";

    /**
     * Takes no bind value and returns every client joined to ROTADIAPERIODODB, with that table's
     * DTINICIO, DTFIM and SEQUENCIA as the last three columns at indexes 25 to 27, ordered by
     * SEQUENCIA.
     */
    private static final String RETORNA_CLIENTES_ROTA_PERIODO =
            "SELECT c.CODCLI,[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER],[TELEFONE], [TELEFONE2], c.CODPRACA, [EMAIL], [OBS], r.DTINICIO, r.DTFIM, r.SEQUENCIA "
                    + " FROM " + "[ClientesDB] c"
                    + " INNER JOIN PracaDB p "
                    + " ON (c.CODPRACA = p.CODPRACA) "
                    + " INNER JOIN ROTADIAPERIODODB r"
                    + " ON (c.CODCLI = r.codcli) "
                    + " ORDER BY r.SEQUENCIA ";

    /**
     * Filters through an IN subquery on RotasemanalDB instead of a join, so each matching client
     * comes back once even if listed several times for the DIA, and no order is set.
     * RETORNA_CLIENTES_SEMANAL_2 keeps the route sequence instead.
     */
    private static final String RETORNA_CLIENTES_SEMANAL =
            "SELECT [CODCLI],[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER],[TELEFONE], [TELEFONE2], c.CODPRACA, [EMAIL],[OBS] "
                    + " FROM " + "[ClientesDB] c"
                    + " INNER JOIN PracaDB p "
                    + " ON c.CODPRACA = p.CODPRACA AND CODCLI IN (SELECT CODCLI FROM RotasemanalDB WHERE DIA = ?)";

    /**
     * Same columns as the daily query but over RotasemanalDB; the join yields one row per route
     * entry, ordered by r.SEQ.
     */
    private static final String RETORNA_CLIENTES_SEMANAL_2 =
            "SELECT c.CODCLI,[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER],[TELEFONE], [TELEFONE2], c.CODPRACA, [EMAIL], [OBS] "
                    + " FROM " + "[ClientesDB] c"
                    + " INNER JOIN PracaDB p "
                    + " ON (c.CODPRACA = p.CODPRACA) "
                    + " INNER JOIN RotasemanalDB r"
                    + " ON (c.CODCLI = r.codcli) "
                    + " WHERE DIA = ? "
                    + " ORDER BY r.SEQ ";

    /**
     * Unfiltered client list; indexes 20 to 24 are TELEFONE, TELEFONE2, CODPRACA, EMAIL and OBS,
     * the shape retornaClientes() tries first.
     */
    private static final String RETORNA_CLIENTES_geral =
            "SELECT [CODCLI],[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER],[TELEFONE], [TELEFONE2], c.CODPRACA, [EMAIL],[OBS] "
                    + "FROM [ClientesDB] c" + " INNER JOIN PracaDB p"
                    + " ON c.CODPRACA = p.CODPRACA";

    /**
     * Reads ClientesInativosDB, not ClientesDB, and ends at CODPRACA with no EMAIL or OBS, so its
     * last index is 22.
     */
    private static final String RETORNA_CLIENTES_INATIVOS =
            "SELECT [CODCLI],[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER],[TELEFONE], [TELEFONE2], c.CODPRACA " + " FROM "
                    + "[ClientesInativosDB] c"
                    + " INNER JOIN PracaDB p " + " ON c.CODPRACA = p.CODPRACA ";

    /**
     * One bind value, the CODCLI. Indexes 20 to 23 are TELEFONE, TELEFONE2, CODPRACA and EMAIL.
     */
    private static final String RETORNA_CLIENTES =
            "SELECT [CODCLI],[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER], [TELEFONE], [TELEFONE2], c.CODPRACA, [EMAIL] "
                    + "FROM [ClientesDB] c" + " INNER JOIN PracaDB p"
                    + " ON c.CODPRACA = p.CODPRACA WHERE CODCLI = ?";

    /**
     * Same shape as RETORNA_CLIENTES but without TELEFONE and TELEFONE2 and with OBS, so column
     * positions differ from the main query. The single-client fallback below returns this shape.
     */
    private static final String RETORNA_CLIENTE2 =
            "SELECT [CODCLI],[CLIENTE],[FANTASIA],[CPFCNPJ],[ENDERECO],[BAIRRO] "
                    + ",[CIDADE],[ESTADO],[CEP],p.NUMREGIAO,[CODCOB] "
                    + ",[CODPLPAG],[CONTATO],[LIMCRED],[VLDISP],[PERDESC] "
                    + ",[BLOQ],[TPVENDA],[DTULTCOMP],[DTULTALTER], c.CODPRACA, [EMAIL], [OBS]" + "FROM [ClientesDB] c"
                    + " INNER JOIN PracaDB p" + " ON c.CODPRACA = p.CODPRACA WHERE CODCLI = ?";

    /**
     * Bind order is CODCLI then ISENVIADO; with no ORDER BY the row order is up to SQLite.
     */
    private static final String RETORNA_TITULOS =
            "SELECT [NUMNOTA],[PREST],[DTEMISSAO],[DTVENC],[CODCOB],[VALOR],[CODCLI], [ISBAIXADO], [ISDESDOBRADO], [ISENVIADO], [NUMVENDA], [NUMNOTAORIGINAL], [NUMVENDAORIGINAL], [PRESTORIGINAL] " + "FROM [CreceberDB] "
                    + "WHERE CODCLI = ? AND ISENVIADO = ?";

    /**
     * Only ISENVIADO is bound. CODCOB and CODCLI carry the cr. prefix because ClientesDB has both
     * columns too; the join adds the client's name, praca and city at indexes 14 to 16, and
     * CODFILIAL is index 17.
     */
    private static final String RETORNA_TODOS_TITULOS =
            "SELECT [NUMNOTA],[PREST],[DTEMISSAO],[DTVENC],cr.CODCOB,[VALOR], cr.CODCLI, [ISBAIXADO], [ISDESDOBRADO], [ISENVIADO], [NUMVENDA], [NUMNOTAORIGINAL], [NUMVENDAORIGINAL], [PRESTORIGINAL], c.cliente, c.codpraca, c.cidade, [CODFILIAL]" + " FROM [CreceberDB] cr inner join ClientesDB c on cr.codcli = c.codcli "
                    + "WHERE ISENVIADO = ? ORDER BY cr.CODCLI";

    /**
     * Four bind values in the order CODCLI, NUMNOTA, PREST, ISENVIADO.
     */
    private static final String RETORNA_UNICO_TITULO =
            "SELECT [NUMNOTA],[PREST],[DTEMISSAO],[DTVENC],[CODCOB],[VALOR],[CODCLI], [ISBAIXADO], [ISDESDOBRADO], [ISENVIADO], [NUMVENDA],[NUMNOTAORIGINAL], [NUMVENDAORIGINAL], [PRESTORIGINAL] " + " FROM [CreceberDB] "
                    + "WHERE CODCLI = ? AND NUMNOTA = ? AND PREST = ? AND ISENVIADO = ?";

    /**
     * Matches on NUMNOTAORIGINAL, NUMVENDAORIGINAL and PRESTORIGINAL rather than the current
     * NUMNOTA and PREST, with ISENVIADO bound last, and orders the rows by CODCLI.
     */
    private static final String RETORNA_TITULOS_ESPECIFICO =
            "SELECT [NUMNOTA],[PREST],[DTEMISSAO],[DTVENC],[CODCOB],[VALOR],[CODCLI], [ISBAIXADO], [ISDESDOBRADO], [ISENVIADO], [NUMVENDA], [NUMNOTAORIGINAL], [NUMVENDAORIGINAL], [PRESTORIGINAL] "
                    + " FROM [CreceberDB] "
                    + "WHERE NUMNOTAORIGINAL = ? AND NUMVENDAORIGINAL = ? AND PRESTORIGINAL = ? AND ISENVIADO = ? ORDER BY CODCLI";

    /**
     * Every purchase line for one CODCLI, including QT.
     */
    private static final String RETORNA_HISTORICO =
            "SELECT [CODPROD],[CODCLI],[CLIENTE],[DTEMISSAO],[PVENDA], [QT], [DESCRICAO] " + " FROM [HistoricoClienteDB] "
                    + "WHERE CODCLI = ?";

    /**
     * Bind order is CODPROD then CODCLI; QT, present in RETORNA_HISTORICO, is not selected here.
     */
    private static final String RETORNA_HISTORICO_ITEM =
            "SELECT [CODPROD],[CODCLI],[CLIENTE],[DTEMISSAO],[PVENDA], [DESCRICAO] " + " FROM [HistoricoClienteDB] "
                    + "WHERE CODPROD = ? AND CODCLI = ?" + " ORDER BY NUMPED DESC";

    /**
     * Column order is CODPRACA, NUMREGIAO, DESCRICAO, REGIAODENTROESTADO, sorted by DESCRICAO.
     */
    private static final String RETORNA_PRACA =
            "SELECT [CODPRACA],[NUMREGIAO],[DESCRICAO], [REGIAODENTROESTADO] FROM [PracaDB] ORDER BY [DESCRICAO]";

    private static final String RETORNA_RANK =
            "SELECT [CODCLI],[CLIENTE],[DTINICIAL],[DTFIM],[POSICAO],[VLTOTAL]" + " FROM [RankclienteDB]";

    private static final String RETORNA_CIDADES = "SELECT [COD],[CIDADE],[ESTADO] " + "FROM [CidadesDB]";

    /**
     * Column order here is CODPRACA, DESCRICAO, NUMREGIAO, unlike RETORNA_PRACA, so index 1 is
     * DESCRICAO rather than NUMREGIAO.
     */
    private static final String RETORNA_PRACA_BY_COD =
            "SELECT [CODPRACA],[DESCRICAO], [NUMREGIAO] FROM [PracaDB] WHERE CODPRACA = ?";

    /**
     * Each of these single-column lookups binds one CODCLI and returns one row per CLIENTESDB row
     * with that code, zero rows when none matches.
     */
    private static final String RETORNA_NOME_UNICO_CLIENTE = "SELECT [CLIENTE] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_LATITUDE_CLIENTE =
            "SELECT [LATITUDELOCALIZACAO] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_LONGITUDE_CLIENTE =
            "SELECT [LONGITUDELOCALIZACAO] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_TIPO_CLIENTE = "SELECT [TIPOFJ] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_CLIENTE_INADIPLENTE =
            "SELECT [INADIMPFREQ] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_CLIENTE_CONSUMIDORFINAL =
            "SELECT [CONSUMIDORFINAL] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_VALOR_MAX_PF =
            "SELECT [VLMAXVENDAPF] FROM CLIENTESDB WHERE [CODCLI] = ?";

    /**
     * Two columns: COBRARJURO at index 0 and COBRARMULTA at index 1.
     */
    private static final String RETORNA_PARAMETRO_CLIENTE =
            "SELECT [COBRARJURO], [COBRARMULTA] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_TIPO_TRIBUT =
            "SELECT [TIPOTRIBUT] FROM CLIENTESDB WHERE [CODCLI] = ?";

    private static final String RETORNA_USA_TRIB_PF =
            "SELECT [USATRIBPF] FROM CLIENTESDB WHERE [CODCLI] = ?";

    /**
     * The SUBSTR calls take characters 7 onward, then 4 to 5, then 1 to 2. A DIA in dd/MM/yyyy
     * form therefore becomes yyyyMMdd, so the text comparison follows calendar order, and the
     * bound value must be in yyyyMMdd form. ORDER BY uses the same yyyyMMdd form, and at most
     * five distinct days come back.
     */
    private static final String RETORNAR_DIAS_ROTA_DIARIA =
            "SELECT DISTINCT DIA FROM ROTADB WHERE SUBSTR(DIA,7)||SUBSTR(DIA,4,2)||SUBSTR(DIA,1,2) > ? ORDER BY SUBSTR(DIA,7)||SUBSTR(DIA,4,2)||SUBSTR(DIA,1,2) LIMIT 5";

    /**
     * Compares and sorts DIA as stored, without the SUBSTR reordering of the daily query, and has
     * no LIMIT, so every later day comes back.
     */
    private static final String RETORNAR_DIAS_ROTA_SEMANAL =
            "SELECT DISTINCT DIA FROM ROTASEMANALDB WHERE DIA > ? ORDER BY DIA";

    /**
     * No bind value: the first five distinct DTINICIO and DTFIM pairs by DTINICIO. Two periods
     * with the same start and different ends count as two rows.
     */
    private static final String RETORNAR_DIAS_ROTA_PERIODO =
            "SELECT DISTINCT DTINICIO, DTFIM FROM ROTADIAPERIODODB ORDER BY DTINICIO LIMIT 5";

    /**
     * One row with the count at index 0, which is 0 on an empty table.
     */
    private static final String RETORNAR_QT_CLIENTES = "SELECT COUNT(*) FROM CLIENTESDB ";

    public ClienteDAO(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Only records the arguments; the file is not opened until the first getWritableDatabase()
        // call.
        super(context, name, factory, version);

    }

    /**
     * banco becomes a folder between NOME_BANCO_EVBERA and evbera_erp.db3, giving one file per
     * banco; the version is fixed at 1.
     */
    public ClienteDAO(Context context, String banco) {
        // Example: banco "01" gives NOME_BANCO_EVBERA followed by "01/evbera_erp.db3".
        this(context, IBancoDeDados.NOME_BANCO_EVBERA + banco + "/evbera_erp.db3", null, 1);

    }

    /**
     * Uses the fixed full path from IBancoDeDados instead of building one from a banco value.
     */
    public ClienteDAO(Context context) {
        this(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
    }

    public Cursor retornaClientesDiario(int codrca, String date) {
        // Runs before the query so FV is attached on the connection it uses; an attach failure is
        // only printed and the query still runs.
        attachaDatabase();

        Cursor cursor = null;

        try {
            // A null date throws at date.toString() inside the try, so the method logs and returns
            // null rather than propagating.
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES_DIARIO,
                    new String[] { date.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * Same flow as retornaClientesDiario but against the weekly route table, so the rows follow
     * r.SEQ there.
     */
    public Cursor retornaClienteSemanal(int codrca, String date) {
        attachaDatabase();

        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES_SEMANAL_2,
                    new String[] { date.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * Returns the whole period route join: attaches first, then runs the query with a null bind
     * array.
     */
    public Cursor retornaClientesRotaPeriodo(int codrca, String datein, String datefim) {
        attachaDatabase();

        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES_ROTA_PERIODO,
                    null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * Despite sharing the name retornaClientes, this overload returns the weekly route clients
     * through the IN-subquery form, so no duplicates and no set order. A null date reaches
     * rawQuery as a null bind value, which Android rejects with an exception that is caught here,
     * so null comes back.
     */
    public Cursor retornaClientes(int codrca, String date) {
        attachaDatabase();

        Cursor cursor = null;

        try {
            cursor =
                    getWritableDatabase()
                            .rawQuery(
                                    RETORNA_CLIENTES_SEMANAL,
                                    new String[] { date });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    // Attaches the FV database under the alias FV
    public void attachaDatabase() {
        // The path is spliced into the SQL between single quotes, so NOME_BANCO_FV must not
        // contain a quote. SQLite refuses to attach an alias already in use on a connection, so a
        // second call without a detach fails and is only printed; since reads do not close the
        // helper, the alias stays until close() or detachDatabase().
        try {
            getWritableDatabase().execSQL(
                    "ATTACH DATABASE '" + IBancoDeDados.NOME_BANCO_FV
                            + "' AS FV");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detachDatabase() {
        // Errors, such as FV not being attached, are swallowed without any log.
        try {
            getWritableDatabase().execSQL(
                    "DETACH DATABASE FV");
        } catch (Exception e) {
        }
    }

    /**
     * whereValues must hold one CODCLI for the single placeholder. The fallback runs outside any
     * try, so its own failure propagates to the caller. When it is used, the cursor has CODPRACA
     * at index 20 instead of 22, EMAIL at 21 instead of 23, and OBS at 22.
     */
    public Cursor retornaClientes(String[] whereValues) {
        Cursor cursor;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES, whereValues);
        } catch (Exception e) {
            // Fallback query without the phone columns
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTE2, whereValues);
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    /**
     * On failure this switches to the RETORNA_CLIENTES2 column set; that second query is not
     * caught.
     */
    public Cursor retornaClientes() {
        Cursor cursor;

        try {
            // Success gives CODPRACA at index 22 and EMAIL at 23; the fallback puts them at 20 and
            // 21, so a caller reading by position must know which query ran.
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES_geral, null);
        } catch (Exception e) {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES2, null);
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    /**
     * Expects two values, CODCLI then ISENVIADO; a longer array makes Android throw, ending in the
     * null return, while a shorter one leaves ISENVIADO unbound as NULL and the comparison matches
     * no row.
     */
    public Cursor retornaTitulos(String[] whereValues) {

        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_TITULOS, whereValues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    /**
     * isEnviado is the whole bind array, one value for ISENVIADO; ORDER BY cr.CODCLI keeps each
     * client's receivables together.
     */
    public Cursor retornaTodosTitulos(String[] isEnviado) {

        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_TODOS_TITULOS, isEnviado);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    /**
     * Builds the same SELECT as RETORNA_TODOS_TITULOS and appends one AND clause per filter that
     * is set, adding its value to args in the same order so placeholders and values stay aligned.
     * isEnviado supplies the value for ISENVIADO = ?. codpraca, isFilial and codcob are skipped
     * when null, empty or the text "null"; nomeCli only when null or empty. tipocli names the
     * client column matched by LIKE and must be non-null whenever nomeCli is set, since
     * quoteIdentifier dereferences it.
     */
    public Cursor retornaTitulosFiltros(String[] isEnviado, String nomeCli, String codpraca,
            String isFilial, String tipocli, String codcob) {

        List<String> args = new ArrayList<String>();
        if (isEnviado != null) {
            args.addAll(Arrays.asList(isEnviado));
        }

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT [NUMNOTA],[PREST],[DTEMISSAO],[DTVENC],cr.CODCOB,[VALOR], cr.CODCLI, [ISBAIXADO], [ISDESDOBRADO], [ISENVIADO], [NUMVENDA], ");
        sql.append("[NUMNOTAORIGINAL], [NUMVENDAORIGINAL], [PRESTORIGINAL], c.cliente, c.codpraca, c.cidade, [CODFILIAL]");
        sql.append(" FROM [CreceberDB] cr inner join ClientesDB c on cr.codcli = c.codcli ");
        sql.append("WHERE ISENVIADO = ? ");
        // Example: nomeCli "%ana" has every % removed and becomes "%ana%", a contains match; "ana"
        // becomes "ana%", a prefix match, and any % inside it still acts as a wildcard. SQLite
        // LIKE ignores ASCII case by default.
        if (null != nomeCli && !nomeCli.equals("")) {
            // A column name cannot be a bind value, so it is quoted into the SQL text instead.
            sql.append(" AND c." + quoteIdentifier(tipocli) + " LIKE ? ");
            if (nomeCli.startsWith("%")) {
                args.add("%" + nomeCli.replaceAll("%", "") + "%");
            } else {
                args.add(nomeCli + "%");
            }
        }

        // Each of these clauses starts without a leading space and relies on the fragment before
        // it ending in one.
        if (null != codpraca && !codpraca.equals("") && !codpraca.equals("null")) {
            sql.append("AND c.codpraca = ? ");
            args.add(codpraca);
        }
        if (null != isFilial && !isFilial.equals("") && !isFilial.equals("null")) {
            sql.append("AND [CODFILIAL] = ? ");
            args.add(isFilial);
        }

        if (null != codcob && !codcob.equals("") && !codcob.equals("null")) {
            sql.append("AND cr.CODCOB = ? ");
            args.add(codcob);
        }

        sql.append(" ORDER BY cr.CODCLI ");

        Cursor cursor = null;

        try {
            // toArray sizes the array from args, so the count matches the placeholders appended
            // above.
            cursor = getWritableDatabase().rawQuery(sql.toString(),
                    args.toArray(new String[args.size()]));
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    /**
     * Wraps the name in double quotes and doubles any embedded quote, so cliente becomes "cliente"
     * and a"b becomes "a""b", which SQL reads as one identifier. A null identifier throws
     * NullPointerException.
     */
    private static String quoteIdentifier(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    public Cursor retornarCreceberEspecificas(String[] whereValues) {

        Cursor cursor = null;

        try {
            // whereValues supplies the four values in the order given on
            // RETORNA_TITULOS_ESPECIFICO.
            cursor = getWritableDatabase()
                    .rawQuery(RETORNA_TITULOS_ESPECIFICO, whereValues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaUnicoTitulo(String[] whereValues) {

        Cursor cursor = null;

        try {
            // Returns the cursor unmoved; an empty one means no receivable matched all four
            // values.
            cursor = getWritableDatabase()
                    .rawQuery(RETORNA_UNICO_TITULO, whereValues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaHistoricoCliente(String[] whereValues) {

        Cursor cursor = null;

        try {
            // whereValues holds one CODCLI.
            cursor = getWritableDatabase().rawQuery(RETORNA_HISTORICO, whereValues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaHistoricoItemCliente(String[] whereValues) {

        Cursor cursor = null;

        try {
            // Sorted by NUMPED descending, so moveToFirst lands on the highest NUMPED for that
            // product and client.
            cursor = getWritableDatabase()
                    .rawQuery(RETORNA_HISTORICO_ITEM, whereValues);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaPracas() {

        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_PRACA, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaRank() {

        Cursor cursor = null;

        try {
            // Returns RankclienteDB with no filter and no ORDER BY; POSICAO is selected but does
            // not sort the rows.
            cursor = getWritableDatabase().rawQuery(RETORNA_RANK, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaCidades() {

        Cursor cursor = null;

        try {
            // No filter and no ORDER BY, so CidadesDB rows come in no guaranteed order.
            cursor = getWritableDatabase().rawQuery(RETORNA_CIDADES, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaClientesInativos() {

        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTES_INATIVOS, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;

    }

    public Cursor retornaPracaByCod(Long codpraca) {
        Cursor cursor = null;

        try {
            // A null codpraca throws at toString() inside the try, so the result is null rather
            // than an exception.
            cursor = getWritableDatabase().rawQuery(RETORNA_PRACA_BY_COD,
                    new String[] { codpraca.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaUnicoClietne(String codcli) {
        Cursor cursor = null;

        try {
            // toString() on a String returns the same text, but on a null codcli it throws inside
            // the try, so in this and the following lookups a null code becomes a logged error and
            // a null cursor.
            cursor = getWritableDatabase().rawQuery(RETORNA_NOME_UNICO_CLIENTE,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaLatitudeCliente(String codcli) {
        Cursor cursor = null;

        try {
            // Latitude and longitude are separate queries, so a caller needing both runs two
            // lookups; atualizarLongitudeLatitude writes them through one ContentValues.
            cursor = getWritableDatabase().rawQuery(RETORNA_LATITUDE_CLIENTE,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaLongitudeCliente(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_LONGITUDE_CLIENTE,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaTipoCliente(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_TIPO_CLIENTE,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaInadipCli(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTE_INADIPLENTE,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaConsumidorFinal(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_CLIENTE_CONSUMIDORFINAL,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaValorMXPF(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_VALOR_MAX_PF,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornaParametroCliente(String codcli) {
        Cursor cursor = null;

        try {
            // Read COBRARJURO with index 0 and COBRARMULTA with index 1.
            cursor = getWritableDatabase().rawQuery(RETORNA_PARAMETRO_CLIENTE,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornarTipoTribut(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_TIPO_TRIBUT,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornarUsaTribPF(String codcli) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().rawQuery(RETORNA_USA_TRIB_PF,
                    new String[] { codcli.toString() });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornarDiasRotaDiaria(String data) {
        Cursor cursor = null;

        try {
            // The comparison is strict, so a DIA equal to data is excluded and only later days
            // come back.
            cursor = getWritableDatabase().rawQuery(RETORNAR_DIAS_ROTA_DIARIA,
                    new String[] { data });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornarDiasRotaSemanal(String dia) {
        Cursor cursor = null;

        try {
            // Also strict: the day equal to dia is left out.
            cursor = getWritableDatabase().rawQuery(RETORNAR_DIAS_ROTA_SEMANAL,
                    new String[] { dia });
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public Cursor retornarDiasRotaPeriodo() {
        Cursor cursor = null;

        try {
            // Takes no argument; the five-row cap and DTINICIO order come from the query.
            cursor = getWritableDatabase().rawQuery(RETORNAR_DIAS_ROTA_PERIODO, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public int atualizarCreceber(ContentValues values, String numnota, String prest,
            String numvenda) {
        try {
            // Parameters arrive as numnota, prest, numvenda but the array is ordered numvenda,
            // numnota, prest to match the placeholders. CReceberDB names the same table as
            // CreceberDB because SQLite table names ignore case. With CONFLICT_IGNORE a row whose
            // update would break a constraint is left unchanged and not counted; 0 is returned
            // both for no match and for an exception.
            int rowsUpdate =
                    getWritableDatabase().updateWithOnConflict("CReceberDB", values,
                            "NumVenda = ? AND NumNota = ? AND Prest = ? ",
                            new String[] { numvenda, numnota, prest },
                            SQLiteDatabase.CONFLICT_IGNORE);
            return rowsUpdate;
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            // Closing the helper ends the connection, so the next call reopens the file and any FV
            // attachment made earlier is gone.
            close();
        }
        return 0;

    }

    public int atualizarLongitudeLatitude(ContentValues values, String codcli) {
        try {
            // Writes whatever columns values holds to the CLIENTESDB rows with this CODCLI; it is
            // not limited to coordinate columns.
            int rowsUpdate =
                    getWritableDatabase().updateWithOnConflict("CLIENTESDB", values,
                            "CODCLI = ? ", new String[] { codcli },
                            SQLiteDatabase.CONFLICT_IGNORE);
            return rowsUpdate;
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
        return 0;

    }

    public Cursor retornarQtdClientes() {
        Cursor cursor = null;

        try {
            // Read the count with getInt(0) after moveToFirst.
            cursor = getWritableDatabase().rawQuery(RETORNAR_QT_CLIENTES, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        }
        return cursor;
    }

    public int atualizarCliente(ContentValues values, String[] whereValues) {
        try {
            // whereValues holds one CODCLI; 0 means either no row matched or the update threw.
            int rowsUpdate =
                    getWritableDatabase().updateWithOnConflict("CLIENTESDB", values,
                            "CODCLI = ? ", whereValues, SQLiteDatabase.CONFLICT_IGNORE);
            return rowsUpdate;
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
        return 0;

    }

    public int atualizarNFSaid(ContentValues values, String[] numVenda) {
        try {
            // Despite its name, numVenda must hold three values in the order NUMVENDA, NUMNOTA,
            // NUMCX.
            int rowsUpdate =
                    getWritableDatabase().updateWithOnConflict("NfsaidNfceDB", values,
                            "NUMVENDA = ? AND NUMNOTA = ? AND NUMCX = ? ", numVenda,
                            SQLiteDatabase.CONFLICT_IGNORE);
            return rowsUpdate;
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
        return 0;

    }

    public int atualizarMovimentacao(ContentValues values, String[] numVenda) {
        try {
            // numVenda holds NUMVENDA, CODPROD and NUMNOTA in that order.
            int rowsUpdate =
                    getWritableDatabase().updateWithOnConflict("MovimentacaoNfceDB",
                            values, "NUMVENDA = ? AND CODPROD = ? AND NUMNOTA = ? ", numVenda,
                            SQLiteDatabase.CONFLICT_IGNORE);
            return rowsUpdate;
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
        return 0;

    }

    public void inserirClientes(ContentValues values) {
        try {
            // A row that conflicts with a constraint is skipped by CONFLICT_IGNORE, and the insert
            // result is discarded, so callers cannot tell a skipped row from an inserted one; each
            // call also closes the helper.
            getWritableDatabase().insertWithOnConflict("CLIENTESDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public void inserirNFSaid(ContentValues values) {
        try {
            getWritableDatabase().insertWithOnConflict("NfsaidNfceDB", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public void inserirMov(ContentValues values) {
        try {
            // Same pattern as inserirClientes on MovimentacaoNfceDB; errors are logged, not
            // thrown.
            getWritableDatabase().insertWithOnConflict("MovimentacaoNfceDB", null,
                    values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public int atualizarClienteInativo(ContentValues values, String[] whereValues) {
        try {
            // Same update as atualizarCliente but on ClientesInativosDB, so active and inactive
            // rows are kept apart.
            int rowsUpdate =
                    getWritableDatabase().updateWithOnConflict("ClientesInativosDB",
                            values, "CODCLI = ? ", whereValues, SQLiteDatabase.CONFLICT_IGNORE);
            return rowsUpdate;
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
        return 0;

    }

    public void inserirClientesInativo(ContentValues values) {
        try {
            getWritableDatabase().insertWithOnConflict("ClientesInativosDB", null,
                    values, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    public void deletarNfsaidMov(String tabela) {
        try {
            SQLiteDatabase db = getWritableDatabase();

            // A null where clause removes every row of the named table; tabela goes straight into
            // the statement, so it must name an existing table.
            db.delete(tabela, null, null);
        } catch (Exception e) {
            Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
        } finally {
            close();
        }
    }

    /**
     * The two shorter constructors fix the version at 1, so for them this hook is never reached.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs only when the file's user_version is 0; it creates nothing, so the tables must already
     * be in the file or later queries fail and are logged.
     */
    public void onCreate(SQLiteDatabase sqlitedatabase) {

    }
}
