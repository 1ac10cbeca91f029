/*
 * Reads and updates a local SQLite database of products, prices by region and packaging, offers,
 * stock, discounts, BRINDE and BONIFICACAO rules and recent sales. The class extends
 * SQLiteOpenHelper but builds no schema, because onCreate and onUpgrade are empty, so the tables
 * must already exist in the file the constructor names. Most read methods open the database with
 * getWritableDatabase, run one prepared query with ? placeholders bound from their arguments, and
 * return the Cursor, which the caller then owns and must close. On an exception most of them log
 * under the "EVBERA FV >>PRODUTODAO" tag and return null. Some product queries have a wider
 * variant that is tried first, with a narrower one run when the first fails to prepare. Each of
 * the five stock write methods closes the helper when it finishes, so the next call reopens the
 * database.
 */
package br.com.evbera.daos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import br.com.evbera.utilidades.Filtro;

import java.util.Collections;

public class ProdutoDAO extends SQLiteOpenHelper {


	private static final String ATUALIZA_ESTOQUE = ".separator ';' .import ESTOQUEDB.txt ESTOQUEDB";

	/**
	 * Takes one placeholder, the product code, and returns every BRINDECDB row for that CODPROD.
	 * Each row carries its own CODBRINDE, which the BRINDECOBRANCA and BRINDEPLANO queries take as
	 * their key.
	 */
	private static final String RETORNAR_BRINDEC = "SELECT [CODBRINDE], [CODPROD], [DTINICIO], [DTFIM], [QTD], [MULTIPLO], [TIPOFJ], [VLMINVENDA], [CODPROD_BRINDE], [QT_BRINDE], [DESCRICAO_BRINDE], [CODBARRA_BRINDE]" +
			" FROM BRINDECDB WHERE CODPROD = ?";

	/**
	 * Takes the CODBRINDE read from a BRINDECDB row and returns the CODCOB values linked to it. An
	 * empty cursor means no rows are linked.
	 */
	private static final String RETORNAR_BRINDECOBRANCA = "SELECT [CODBRINDE], [CODCOB] FROM BRINDECOBRANCADB WHERE CODBRINDE = ?";

	/**
	 * Works like RETORNAR_BRINDECOBRANCA, but returns the CODPLPAG values linked to one CODBRINDE.
	 */
	private static final String RETORNAR_BRINDEPLANO = "SELECT [CODBRINDE], [CODPLPAG] FROM BRINDEPLANODB WHERE CODBRINDE = ?";

	/**
	 * Used only as the fallback in retornaProdutosFiltro. Its two placeholders are a NUMREGIAO and
	 * then VENDAMANIFESTO. The PrecosDB subquery keeps only products that have a price row in that
	 * region.
	 */
	private static final String RETORNA_PRODUTOS = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [CODFAB], [EMBALAGEMASTER], [MARCA],[DIASBLOQPROD], [DTVALIDADE],[DEPARTAMENTO]  FROM ProdutosDB WHERE CODPROD IN (SELECT [CODPROD] FROM PrecosDB WHERE [NUMREGIAO] = ?) AND VENDAMANIFESTO = ?";

	private static final String RETORNA_PRODUTOS_ORIG = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [COR], [VERIFICAMULTIPLO] , [ACEITAVENDAFRAC], [EMBALAGEMASTER] FROM ProdutosDB WHERE ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) ";

	/**
	 * Reads only CODPROD and FILIAL and has one placeholder for the branch. The FILIAL test keeps
	 * rows whose FILIAL is empty, the text 'null', '0' or equal to the bound value, and most
	 * product queries below repeat this test.
	 */
	private static final String RETORNA_PRODUTOS_ORIG_LIST = "SELECT [CODPROD], [FILIAL] FROM ProdutosDB WHERE ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) ";

	/**
	 * The narrower all-products query. It has no COR, VERIFICAMULTIPLO or ACEITAVENDAFRAC, and
	 * CODFAB comes right after FILIAL. Its placeholders are {filial, manifesto}.
	 */
	private static final String RETORNA_TODOS_PRODUTOS = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [CODFAB], [EMBALAGEMASTER],[MARCA],[QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]  FROM ProdutosDB WHERE ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	/**
	 * The wider all-products query, tried first by retornaTodosProdutos. From the thirteenth
	 * column on, its column order differs from RETORNA_TODOS_PRODUTOS (COR here against CODFAB
	 * there), so callers must read by column name, not by index.
	 */
	private static final String RETORNA_TODOS_PRODUTOS_ORIGINAL = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [COR], [VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA],[QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE],[DEPARTAMENTO], [CODFAB]   FROM ProdutosDB WHERE ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	/**
	 * The single-product fallback, with placeholders {product, filial, manifesto}. It lacks the
	 * three columns that RETORNA_PRODUTOS_COD_ORIG adds after FILIAL, and neither query reads
	 * CODFAB.
	 */
	private static final String RETORNA_PRODUTOS_COD = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO], [DEPARTAMENTO]  FROM ProdutosDB WHERE [CODPROD] = ? AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	/**
	 * Tried first by retornaProdutoCodigo, with the same three placeholders. It has three extra
	 * columns after FILIAL, so every later column index is shifted by three against
	 * RETORNA_PRODUTOS_COD.
	 */
	private static final String RETORNA_PRODUTOS_COD_ORIG = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [COR], [VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER],[MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DEPARTAMENTO]   FROM ProdutosDB WHERE [CODPROD] = ? AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	/**
	 * Joins each product to its DescontoQtdeDB rows, so a product with three discount rows for the
	 * branch comes back three times. The placeholders, in order, are the FILIAL test, D.CODFILIAL
	 * and the region used by the PrecosDB subquery. Columns without a prefix resolve to ProdutosDB
	 * only while DescontoQtdeDB has no column of the same name; adding one such as DESCRICAO would
	 * make the name ambiguous.
	 */
	private static final String RETORNA_PRODUTOS_DESC_QTDE = "SELECT P.[CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [COR], [VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], D.[NUMREGIAO], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO], D.[DTINI], D.[DTFIM],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO] FROM ProdutosDB P, [DescontoQtdeDB] D WHERE P.[CODPROD] = D.[CODPROD] AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND D.[CODFILIAL] = ? AND P.CODPROD IN (SELECT [CODPROD] FROM PrecosDB WHERE [NUMREGIAO] = ?)";

	/**
	 * A reduced column set with no PESOBRUTO, VOLUME, PERCOM, CODEPTO or CODSEC. Its placeholders
	 * are {filial, manifesto}.
	 */
	private static final String RETORNA_PRODUTOS_TROCA = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[EMBALAGEM],[CODBARRA],[FILIAL], [EMBALAGEMASTER], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO]  FROM ProdutosDB WHERE ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	/**
	 * Matches on CODBARRA instead of CODPROD, with placeholders {barcode, filial, manifesto}. If
	 * several products share a barcode, each one comes back as its own row.
	 */
	private static final String RETORNA_PRODUTOS_TROCA_COD = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[EMBALAGEM],[CODBARRA],[FILIAL], [EMBALAGEMASTER],[QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO]  FROM ProdutosDB WHERE CODBARRA = ? AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	private static final String RETORNA_PRODUTOS_SEM_PRECO = "SELECT [CODPROD],[DESCRICAO], [UNIDADE] ,[QTUNITCX] ,[PESOBRUTO] ,[VOLUME] ,[PERCOM] ,[EMBALAGEM],[CODBARRA],[CODEPTO],[CODSEC], [FILIAL], [COR], [VERIFICAMULTIPLO], [EMBALAGEMASTER]  FROM ProdutosDB WHERE CODPROD IN (SELECT [CODPROD] FROM PrecosDB WHERE [NUMREGIAO] = ?) AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) ";

	private static final String RETORNA_TAB_COMISSOES = "SELECT TabComissaoCodigo, TabComissaoDescricao, TabComissaoPerDescIni, TabComissaoPerDescFim, TabComissaoPerCom FROM  TabComissao ";

	/**
	 * Takes one placeholder, TabComissaoCodigo, and returns the same columns as the unfiltered
	 * RETORNA_TAB_COMISSOES.
	 */
	private static final String RETORNA_TAB_COMISSOES_COD = "SELECT TabComissaoCodigo, TabComissaoDescricao, TabComissaoPerDescIni, TabComissaoPerDescFim, TabComissaoPerCom FROM  TabComissao WHERE TabComissaoCodigo = ?";

	private static final String RETORNA_PROD_OFERTAS = "SELECT ProdOfertaCodigo, ProdOfertaDescricao FROM  ProdOfertaDB";

	private static final String RETORNA_DEPTS = "SELECT [CODEPTO],[DESCRICAO] FROM [DepartamentoDB]";

	/**
	 * Takes one CODEPTO. retornaSecoesDepto builds the form that accepts several departments.
	 */
	private static final String RETORNA_SECS = "SELECT [CODSEC],[CODEPTO],[SECAO] FROM [SecoesDB] WHERE [CODEPTO] = ? ";

	/**
	 * Sorted by CODEPTO, so the sections of one department come back next to each other.
	 */
	private static final String RETORNA_TODAS_SECS = "SELECT [CODSEC],[CODEPTO],[SECAO] FROM [SecoesDB] ORDER BY [CODEPTO]";

	private static final String RETORNA_TODAS_MARCAS = "SELECT [COD],[DESCRICAO] FROM [MarcasDB] ORDER BY [DESCRICAO]";


	/**
	 * Placeholders are {region, product, branch}. Besides the seven prices, it reads CODTRIBUT,
	 * IVAPRECO and PTABELA; of these three, RETORNA_PRECOS_PRODUTO_COD reads only PTABELA.
	 */
	private static final String RETORNA_PRECOS_REGIAO_PRODUTO = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [CODTRIBUT], [IVAPRECO], [PTABELA] FROM PrecosDB WHERE [NUMREGIAO] = ?  AND [CODPROD] = ? AND [CODFILIAL] = ?";

	private static final String RETORNA_PRECOS_PRODUTO = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA] FROM PrecosDB WHERE [NUMREGIAO] = ?";

	/**
	 * Has no region filter, so {product, branch} returns one row for each NUMREGIAO that prices
	 * the product.
	 */
	private static final String RETORNA_PRECOS_PRODUTO_COD = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [PTABELA] FROM PrecosDB WHERE [CODPROD] = ? AND [CODFILIAL] = ?";

	/**
	 * Looks up packaging prices in EmbalagemRegiaoDB across all regions, keyed by {product,
	 * branch, EMBALAGEM, barcode}. It does not read QTUNIT.
	 */
	private static final String RETORNA_PRECOS_PRODUTO_COD_EMB = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA]  FROM EmbalagemRegiaoDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? AND [EMBALAGEM] = ? AND [CODBARRA] = ?";

	/**
	 * The same as RETORNA_PRECOS_REGIAO_PRODUTO_EMB without the EMBALAGEM test. Its placeholders
	 * are {region, product, branch, barcode}, so every packaging with that barcode in the region
	 * matches.
	 */
	private static final String RETORNA_PRECOS_REGIAO_PRODUTO_EMB_CAPTACAO = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemRegiaoDB WHERE [NUMREGIAO] = ?  AND [CODPROD] = ? AND [CODFILIAL] = ?  AND [CODBARRA] = ? ";

	/**
	 * Placeholders are {region, product, branch, EMBALAGEM, barcode}. It also reads QTUNIT.
	 */
	private static final String RETORNA_PRECOS_REGIAO_PRODUTO_EMB = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemRegiaoDB WHERE [NUMREGIAO] = ?  AND [CODPROD] = ? AND [CODFILIAL] = ? AND [EMBALAGEM] = ? AND [CODBARRA] = ? ";

	/**
	 * Reads EmbalagemDB, which these queries never filter by region. Its placeholders are
	 * {product, branch, barcode}.
	 */
	private static final String RETORNA_PRECOS_REGIAO_PRODUTO_E = "SELECT [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemDB WHERE [CODPROD] = ? AND [CODFILIAL] = ?  AND [CODBARRA] = ? ";

	/**
	 * Placeholders are {product, branch, EMBALAGEM, barcode}, which narrows to a single packaging
	 * of the product.
	 */
	private static final String RETORNA_PRECOS_EMBALAGEM_PRODUTO = "SELECT [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? AND [EMBALAGEM] = ? AND [CODBARRA] = ? ";

	/**
	 * Uses the same columns and the same filter as RETORNA_PRECOS_REGIAO_PRODUTO_E.
	 */
	private static final String RETORNA_PRECOS_EMBALAGEM_PRODUTO_CAPTACAO = "SELECT  [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemDB WHERE [CODPROD] = ? AND [CODFILIAL] = ?  AND [CODBARRA] = ? ";

	/**
	 * Takes {product, branch} and returns every packaging row the product has in EmbalagemDB.
	 */
	private static final String RETORNA_TODAS_EMBALAGEM = "SELECT [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? ";

	/**
	 * Has the same text as RETORNA_TODAS_EMBALAGEM_REGIAO, so the two methods that use them return
	 * the same rows. Its placeholders are {product, branch, region}.
	 */
	private static final String RETORNA_TODAS_EMBALAGEM_REGIAO_MANIFESTO = "SELECT [NUMREGIAO], [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA]  FROM EmbalagemRegiaoDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? AND [NUMREGIAO] = ?";

	private static final String RETORNA_TODAS_EMBALAGEM_REGIAO = "SELECT [NUMREGIAO], [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA]  FROM EmbalagemRegiaoDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? AND [NUMREGIAO] = ?";

	/**
	 * Placeholders are {region, product, branch}. Unlike RETORNA_TODAS_EMBALAGEM_REGIAO, it
	 * includes QTUNIT.
	 */
	private static final String RETORNA_PRECOS_REGIAO_EMBALAGEM_REGIAO = "SELECT [NUMREGIAO] , [CODPROD], [PVENDA1] , [PVENDA2] , [PVENDA3] , [PVENDA4] , [PVENDA5] ,[PVENDA6] , [PVENDA7] , [PERDESC] , [PERACRES] ,[POFERTA], [CODFILIAL], [EMBALAGEM], [CODBARRA], [QTUNIT]  FROM EmbalagemRegiaoDB WHERE [NUMREGIAO] = ?  AND [CODPROD] = ? AND [CODFILIAL] = ? ";

	/**
	 * Placeholders are {region, branch}. Rows with a PRECOOFERTA of zero or less are left out.
	 * There is no date test, so the caller must check DTINIOFERTA and DTVALIDADEOFERTA.
	 */
	private static final String RETORNA_PRECOS_OFERTA = "SELECT [CODPROD],[FILIAL],[NUMREGIAO],[PRECOOFERTA],[QTMAXVENDA],[DTVALIDADEOFERTA], [DTINIOFERTA] FROM [PrecoOfertaDB] WHERE NUMREGIAO = ? AND FILIAL = ? AND PRECOOFERTA > 0";

	/**
	 * Works like RETORNA_PRECOS_OFERTA but over packaging offers, which carry CODBARRA in place of
	 * QTMAXVENDA.
	 */
	private static final String RETORNA_PRECOS_OFERTA_EMB_REG = "SELECT [CODPROD],[FILIAL],[NUMREGIAO],[PRECOOFERTA],[CODBARRA],[DTVALIDADEOFERTA], [DTINIOFERTA]  FROM [PrecoOfertaEmbalagemDB] WHERE NUMREGIAO = ? AND FILIAL = ? AND PRECOOFERTA > 0";

	/**
	 * Placeholders are {product, region, branch, barcode}. Unlike the list query, it has no
	 * PRECOOFERTA > 0 test, so a zero-price row is returned as well.
	 */
	private static final String RETORNA_PRECOS_OFERTA_ER = "SELECT [CODPROD],[FILIAL],[NUMREGIAO],[PRECOOFERTA],[CODBARRA],[DTVALIDADEOFERTA], [DTINIOFERTA]  FROM [PrecoOfertaEmbalagemDB] WHERE CODPROD = ? AND NUMREGIAO = ? AND FILIAL = ? AND CODBARRA = ?";

	/**
	 * Placeholders are {product, region, branch}. This query also has no PRECOOFERTA > 0 test.
	 */
	private static final String RETORNA_PRECOS_OFERTA_COD = "SELECT [CODPROD],[FILIAL],[NUMREGIAO],[PRECOOFERTA],[QTMAXVENDA],[DTVALIDADEOFERTA], [DTINIOFERTA]  FROM [PrecoOfertaDB] WHERE CODPROD = ? AND NUMREGIAO = ? AND FILIAL = ?";

	/**
	 * Placeholders are {product, branch}. It returns every QTDEINICIO to QTDEFIM band with its
	 * PERDESC, across all regions, with no ordering and no date test.
	 */
	private static final String RETORNA_DESC_QUANTIDADE = "SELECT [CODPROD],[QTDEINICIO],[QTDEFIM],[PERDESC], [CODFILIAL], [NUMREGIAO], [DTINI], [DTFIM] FROM [DescontoQtdeDB] WHERE CODPROD = ? AND CODFILIAL = ?";

	/**
	 * COUNT(*) always yields exactly one row, which is 0 for an empty table.
	 */
	private static final String RETORNA_QT_PRODUTOS = "SELECT COUNT(*) FROM ProdutosDB ";

	private static final String RETORNA_QT_PRECOS = "SELECT COUNT(*) FROM PrecosDB ";

	private static final String RETORNA_RANK = "SELECT [CODPROD],[DESCRICAO],[QT],[PRECO],[POSICAO],[DTINICIO],[DTFIM] FROM [RankProdutoDB]";

	/**
	 * Takes one placeholder, CODCLI.
	 */
	private static final String RETORNA_ULTIMANEGOCIACAO_CLI = "SELECT [CODCLI],[CLIENTE],[NUMPED],[DTEMISSAO],[VLTOTCONT],[VLTABELA],[CODPLPAG],[CODCOB],[TIPO],[DESCPLANO] FROM [UltimaNegociacaoDB] where CODCLI = ?";

	/**
	 * Takes one placeholder, NUMPED, and returns that order's items.
	 */
	private static final String RETORNA__ITENS_ULTIMANEGOCIACAO_CLI = "SELECT [NUMPED],[CODPROD],[DESCRICAO],[QTPEDIDA],[PVENDA] FROM [UltimaNegociacaoItemDB] WHERE NUMPED = ?";

	/**
	 * Takes one CODPROD and returns its items from every order, whatever the client.
	 */
	private static final String RETORNA__ITENS_ULTIMANEGOCIACAO_PROD = "SELECT [NUMPED],[CODPROD],[DESCRICAO],[QTPEDIDA],[PVENDA] FROM [UltimaNegociacaoItemDB] WHERE CODPROD = ?";

	/**
	 * Placeholders are {product, client}. The subquery limits the items to orders that
	 * UltimaNegociacaoDB lists for that client.
	 */
	private static final String RETORNA__ITENS_ULTIMANEGOCIACAO_PROD_CLI = "SELECT [NUMPED],[CODPROD],[DESCRICAO],[QTPEDIDA],[PVENDA] FROM [UltimaNegociacaoItemDB] WHERE CODPROD = ? AND NUMPED IN (SELECT NUMPED FROM UltimaNegociacaoDB where CODCLI = ? ORDER BY NUMPED DESC)";

	private static final String RETORNA_CODCOR_PRODUTO = "SELECT [COR] FROM  ProdutosDB WHERE CODPROD = ?";

	/**
	 * The single value is passed through SQLite datetime(), and the comparison with DTULTENT is
	 * done as text. Stored dates must therefore use the "YYYY-MM-DD HH:MM:SS" form to compare in
	 * date order. If datetime() cannot parse the input, it yields NULL and no rows match. Rows
	 * holding the text 'null' are left out.
	 */
	private static final String RETORNA_PRODUTOS_ENTRADA = "SELECT [CODPROD] , [DESCRICAO], [DTULTENT] , [QTULTENT] FROM EstoqueDB where [DTULTENT] > Datetime(?) and [DTULTENT] <> 'null'";

	/**
	 * Placeholders are {region, product, branch}, and it reads only IVAPRECO.
	 */
	private static final String RETORNA_IVA_PRECO = "SELECT [IVAPRECO] FROM PrecosDB WHERE [NUMREGIAO] = ?  AND [CODPROD] = ? AND [CODFILIAL] = ?";

	private static final String RETORNA_EMBALAGEM_MASTER = "SELECT [EMBALAGEMASTER] FROM ProdutosDB WHERE [CODPROD] = ?  ";

	private static final String RETORNA_QTUNITCX = "SELECT [QTUNITCX] FROM ProdutosDB WHERE [CODPROD] = ?  ";

	/**
	 * Placeholders are {product, filial, manifesto}, and it reads only QTUNITCX.
	 */
	private static final String RETORNA_PRODUTO_QT_EMB_MASTER = "SELECT [QTUNITCX]  FROM ProdutosDB WHERE [CODPROD] = ? AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND VENDAMANIFESTO = ?";

	private static final String RETORNA_QTMULTIPLO = "SELECT [QTMULTIPLO] FROM ProdutosDB WHERE [CODPROD] = ?  ";

	private static final String RETORNA_CODFABRIC = "SELECT [CODFAB] FROM ProdutosDB WHERE [CODPROD] = ? ";

	/**
	 * Takes one CODPLPAG and reads its PLANOVALIDOFERTA.
	 */
	private static final String RETORNA_PLANO_VALIDO_OFERTA = "SELECT [PLANOVALIDOFERTA] FROM PlanoPagtoDB WHERE [CODPLPAG] = ? ";

	/**
	 * Takes one CODPROD and returns its rows sorted by CODFILIAL.
	 */
	private static final String RETORNA_FILIAIS_EXCLUSIVAS = "SELECT [CODPROD], [CODFILIAL], [FILIAL] FROM ProdFilialExcDB WHERE [CODPROD] = ? ORDER BY CODFILIAL";

	/**
	 * The LEFT OUTER JOIN keeps products that have no matching department; they group together
	 * under a NULL CODEPTO with a NULL DESCRICAO. The DISTINCT count means the same CODPROD stored
	 * twice, for two FILIAL values, counts once. For example, rows for products 1, 1 and 2 in one
	 * department give a count of 2.
	 */
	private static final String RETORNA_GRAF_PROD_DEPTO = "SELECT count(DISTINCT p.CODPROD), d.DESCRICAO  FROM PRODUTOSDB p LEFT OUTER JOIN DEPARTAMENTODB d ON p.CODEPTO = d.CODEPTO group by d.CODEPTO ";

	/**
	 * Placeholders are {product, region, client}. DTINICIO and DTFIM are returned but not tested.
	 */
	private static final String RETORNA_POLITICA_DESCONTO = "SELECT  [CODPROD],[NUMREGIAO],[CODCLI],[PERDESC],[DTINICIO],[DTFIM] FROM [PoliticaDescontoDB] WHERE CODPROD = ? AND NUMREGIAO = ? AND CODCLI = ? ";

	/**
	 * Placeholders are {product, branch}. Every EstoqueDB row for that pair is returned, which can
	 * be more than one if rows also differ by CODBARRA.
	 */
	private static final String RETORNA_ESTOQUE = "SELECT [QTDISP], [CODFILIAL], [QTDISPAUX], [QTAUX] FROM EstoqueDB WHERE [CODPROD] = ? AND [CODFILIAL] = ?";

	/**
	 * Sums the stock of all rows for one product and branch. For example, QTDISP values of 10 and
	 * 5 give one row with 15. If no row matches, the cursor is empty rather than holding a zero.
	 */
	private static final String RETORNA_ESTOQUE_TOTAL_EMB_REGIAO = "SELECT SUM([QTDISP]), [CODFILIAL], SUM([QTDISPAUX]), SUM([QTAUX]) FROM EstoqueDB WHERE [CODPROD] = ? AND [CODFILIAL] = ?  GROUP BY CODPROD, CODFILIAL";

	/**
	 * Placeholders are {product, branch, barcode}.
	 */
	private static final String RETORNA_ESTOQUE_EMBREGIAO_MANIFESTO = "SELECT [QTDISP], [CODFILIAL], [QTDISPAUX], [QTAUX], [CODBARRA] FROM EstoqueDB WHERE [CODPROD] = ? AND [CODFILIAL] = ? AND [CODBARRA] = ?";

	/**
	 * Takes one placeholder, ID.
	 */
	private static final String RETORNAR_BONIFICACAO_VALOR = "SELECT [ID], [VALOR], [PERPFISICA], [PERPJURIDICA] FROM BONIFICACAOVALORDB WHERE ID = ?";

	/**
	 * Reads the whole table with no filter. RETORNAR_BONIFICACAOCOBRANCA and
	 * RETORNAR_BONIFICACAOPLANO below do the same.
	 */
	private static final String RETORNAR_BONIFICACAORCA = "SELECT [CODVEND] FROM BONIFICACAORCADB ";

	private static final String RETORNAR_BONIFICACAOCOBRANCA = "SELECT [CODCOB] FROM BONIFICACAOCOBRANCADB ";

	private static final String RETORNAR_BONIFICACAOPLANO = "SELECT [CODPLPAG] FROM BONIFICACAOPLANODB ";

	/**
	 * Gives the log tag suffix "PRODUTODAO", so entries appear as "EVBERA FV >>PRODUTODAO".
	 */
	private static final String CLASS_INFO = ProdutoDAO.class.getSimpleName().toUpperCase();

	/**
	 * Opens the file named by banco at the given version. Because onUpgrade is empty, a higher
	 * version only records the new number. A lower version makes the default onDowngrade throw
	 * when the database opens, and each method here catches and logs that.
	 */
	public ProdutoDAO(Context context, String banco,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, banco, factory, version);
	}

	/**
	 * Opens NOME_BANCO_EVBERA_FULL at version 1 with the default cursor factory.
	 */
	public ProdutoDAO(Context context) {
		super(context, IBancoDeDados.NOME_BANCO_EVBERA_FULL, null, 1);
	}

	public ProdutoDAO(Context context, String banco) {
		// banco names a folder under NOME_BANCO_EVBERA. For example, "x" opens NOME_BANCO_EVBERA +
		// "x/evbera_erp.db3".
		super(context, IBancoDeDados.NOME_BANCO_EVBERA + banco + "/evbera_erp.db3", null, 1);
	}

	/**
	 * Runs only when the file has no schema version yet. It creates no tables, so on a fresh file
	 * every query here fails to prepare and the read methods return null.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Contains no migration, so tables keep whatever layout the file already has. This is why
	 * several queries come in wide and narrow variants.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * whereValues must be {filial, manifesto}, bound in that order to the FILIAL test and to
	 * VENDAMANIFESTO.
	 */
	public Cursor retornaProdutos(String[] whereValues) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// The last array element holds many names joined by commas. query() joins the array
			// with commas, so those names still land in the select list as separate columns.
			cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO], [DIASBLOQPROD], [DTVALIDADE],[DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ?",
					whereValues, null, null, null);
		} catch (Exception e) {
			// If the first query throws, the same two values are bound to RETORNA_TODOS_PRODUTOS,
			// which also reads them as {filial, manifesto}. That query has no COR, VERIFICAMULTIPLO or
			// ACEITAVENDAFRAC columns, so callers should look columns up by name and handle a
			// missing one.
			try {
				cursor = getWritableDatabase().rawQuery(RETORNA_TODOS_PRODUTOS,
						whereValues);
			} catch (Exception f) {
				// Logs the exception from the first query, not the one from
				// RETORNA_TODOS_PRODUTOS.
				Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			}

		}
		// Null only when both queries failed.
		return cursor;
	}

	/**
	 * Chooses the WHERE clause by the exact, case-sensitive string that filtro.getMetodo()
	 * returns. Every branch selects the columns of retornaProdutos and adds one LIKE test, so
	 * whereValues is {filial, manifesto, pattern}. The pattern is bound as given, so the caller
	 * supplies the % signs: '%CAFE%' matches anywhere in the column, while 'CAFE' matches only the
	 * whole value.
	 */
	public Cursor retornaProdutosFiltro(String[] whereValues, Filtro filtro) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// A null filtro or a null getMetodo() throws NullPointerException here. The catch
			// below turns that into the RETORNA_PRODUTOS fallback.
			if (filtro.getMetodo().equals("getProdutoDescricao")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
						"DESCRICAO", "UNIDADE", "QTUNITCX",
						"PESOBRUTO", "VOLUME",
						"PERCOM", "[EMBALAGEM]",
						"[CODBARRA]",
						"[CODEPTO]", "[CODSEC]",
						"[FILIAL]",
						"[CODFAB]",
						"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
						" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND DESCRICAO LIKE ?",
						whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoCoDePto")) {
				// Matches CODEPTO with LIKE, so the pattern is compared as text. For example, '1%'
				// matches both 1 and 15.
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
						"DESCRICAO", "UNIDADE", "QTUNITCX",
						"PESOBRUTO", "VOLUME",
						"PERCOM", "[EMBALAGEM]",
						"[CODBARRA]",
						"[CODEPTO]", "[CODSEC]",
						"[FILIAL]",
						"[CODFAB]",
						"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
						" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND CODEPTO LIKE ?",
						whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoDepartamento")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
						"DESCRICAO", "UNIDADE", "QTUNITCX",
						"PESOBRUTO", "VOLUME",
						"PERCOM", "[EMBALAGEM]",
						"[CODBARRA]",
						"[CODEPTO]", "[CODSEC]",
						"[FILIAL]",
						"[CODFAB]",
						"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
						" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND DEPARTAMENTO LIKE ?",
						whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoCodFab")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND CODFAB LIKE ?",
					whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoMarca")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND MARCA LIKE ?",
					whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoCodigo")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND CODPROD LIKE ?",
					whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoCodBarra")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND CODBARRA LIKE ?",
					whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoCodFornec")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND CODFORNEC LIKE ?",
					whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoFornecedor")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND FORNECEDOR LIKE ?",
					whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getDescMarca")) {
				// The combined search needs the pattern twice, once for DESCRICAO and once for
				// MARCA, so {filial, manifesto, p} becomes {filial, manifesto, p, p}.
				String par1 = whereValues[0];
				String par2 = whereValues[1];
				String par3 = whereValues[2];
				whereValues = new String[0];
				whereValues = new String[] { par1, par2, par3, par3 };
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
						"DESCRICAO", "UNIDADE", "QTUNITCX",
						"PESOBRUTO", "VOLUME",
						"PERCOM", "[EMBALAGEM]",
						"[CODBARRA]",
						"[CODEPTO]", "[CODSEC]",
						"[FILIAL]",
						"[CODFAB]",
						"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
						" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND (DESCRICAO LIKE ? OR MARCA LIKE ?)",
						whereValues, null, null, null);
			} else if (filtro.getMetodo().equals("getProdutoSecao")) {
				cursor = db.query("ProdutosDB", new String[] {"CODPROD",
					"DESCRICAO", "UNIDADE", "QTUNITCX",
					"PESOBRUTO", "VOLUME",
					"PERCOM", "[EMBALAGEM]",
					"[CODBARRA]",
					"[CODEPTO]", "[CODSEC]",
					"[FILIAL]",
					"[CODFAB]",
					"[COR]", "[VERIFICAMULTIPLO], [ACEITAVENDAFRAC], [EMBALAGEMASTER], [MARCA], [QUANTIDADEUNITCX], [EMBFV], [FORNECEDOR], [CODFORNEC], [SECAO],[DIASBLOQPROD], [DTVALIDADE], [DEPARTAMENTO]" },
					" ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?) AND [VENDAMANIFESTO] = ? AND SECAO LIKE ?",
					whereValues, null, null, null);
			}

		} catch (Exception e) {
			// Binds the same whereValues array to RETORNA_PRODUTOS, whose two placeholders are
			// NUMREGIAO and VENDAMANIFESTO. That query has no LIKE test and keeps only products
			// priced in the bound region.
			try {
				cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS,
						whereValues);
			} catch (Exception f) {
				Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			}

		}
		// If no branch name matched, nothing threw, so null comes back here with no log entry and
		// no fallback.
		return cursor;
	}

	/**
	 * whereValues is {product, manifesto}, and the method returns CODPRODSIMILAR for that product.
	 */
	public Cursor retornaCodSilimar(String[] whereValues) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query("ProdutosDB", new String[] { "CODPRODSIMILAR" },
					"[CODPROD] = ? AND [VENDAMANIFESTO] = ?",
					whereValues, null, null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {product, manifesto}, and the method returns that product's CODPRODPAI.
	 */
	public Cursor retornaCodProdPrinc(String[] whereValues) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query("ProdutosDB", new String[] { "CODPRODPAI" },
					"[CODPROD] = ? AND [VENDAMANIFESTO] = ?",
					whereValues, null, null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Does the inverse of retornaCodProdPrinc: it returns the products whose CODPRODPAI is the
	 * given code. whereValues is {parent code, manifesto, filial}, which puts filial last, unlike
	 * the other product queries where it comes before manifesto.
	 */
	public Cursor retornarProdutosCodPai(String[] whereValues) { 
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query("ProdutosDB", new String[] { "CODPROD" },
					"[CODPRODPAI] = ? AND [VENDAMANIFESTO] = ? AND ([FILIAL] = null OR [FILIAL] = '' OR [FILIAL] = 'null' OR [FILIAL] = '0' OR [FILIAL] = ?)",
					whereValues, null, null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * whereValues is {product, filial, manifesto}.
	 */
	public Cursor retornarProdutoQtEmbMaster(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTO_QT_EMB_MASTER, whereValues);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Reads QTUNIT, not QTUNITCX. whereValues is {product, manifesto}.
	 */
	public Cursor retornaQtUnitProd(String[] whereValues) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query("ProdutosDB", new String[] { "QTUNIT" },
					"[CODPROD] = ? AND [VENDAMANIFESTO] = ?",
					whereValues, null, null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {filial, manifesto}. On a failure it runs the same query once more and logs
	 * the first exception only if the retry also throws.
	 */
	public Cursor retornaProdutosTroca(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_TROCA,whereValues);
		} catch (Exception e) {
			try {
				cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_TROCA,whereValues);
			} catch (Exception f) {
				Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			}
		}
		return cursor;
	}

	/**
	 * whereValues is {filial}. Any failure is dropped without a log entry, and null is returned.
	 */
	public Cursor retornaProdutoslist(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_ORIG_LIST,
					whereValues);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * codFilial and isManifesto are bound in that order to the FILIAL test and to VENDAMANIFESTO.
	 */
	public Cursor retornaTodosProdutos(String codFilial, String isManifesto) {

		Cursor cursor = null;

		try {
			// This variant also reads COR, VERIFICAMULTIPLO and ACEITAVENDAFRAC, and CODFAB last.
			// rawQuery compiles the SQL at once, so a table without those columns throws here and
			// the call drops to the reduced query.
			cursor = getWritableDatabase().rawQuery(RETORNA_TODOS_PRODUTOS_ORIGINAL, new String[] { codFilial, isManifesto });
		} catch (Exception e) {
			// If the reduced query also fails, null is returned and nothing is logged.
			try {
				cursor = getWritableDatabase().rawQuery(RETORNA_TODOS_PRODUTOS, new String[] { codFilial, isManifesto });
			} catch (Exception f) {
			}
		}
		return cursor;

	}

	/**
	 * Tries the wider query first. For example, a ProdutosDB without COR makes the first prepare
	 * throw, and the row then comes from RETORNA_PRODUTOS_COD without COR, VERIFICAMULTIPLO or
	 * ACEITAVENDAFRAC. Only when both fail does it log, and then it logs the first exception.
	 */
	public Cursor retornaProdutoCodigo(String codProduto, String codFilial, String isManifesto) {

		Cursor cursor = null;

		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_COD_ORIG, new String[] { codProduto, codFilial, isManifesto });
		} catch (Exception e) {
			try {
				cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_COD, new String[] { codProduto, codFilial, isManifesto });
			} catch (Exception f) {
				Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			}

		}

		return cursor;
	}

	/**
	 * whereValues is {region, product, branch}.
	 */
	public Cursor retornaPrecosRegiaoProduto(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA_PRECOS_REGIAO_PRODUTO, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {region, product, branch}, and the method reads only IVAPRECO.
	 */
	public Cursor retornaIvaPreco(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_IVA_PRECO,
					whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * The column is joined into the SQL text rather than bound, because a placeholder cannot name
	 * a column. For example, numpreco 3 gives SELECT [PVENDA3]. The PrecosDB queries here read
	 * PVENDA1 to PVENDA7; a number such as 0 or 8, naming a column the table lacks, fails to
	 * prepare and the method returns null.
	 */
	public Cursor retornaPrecosRegiaoProduto2(String[] whereValues, int numpreco) {
		Cursor cursor = null;
		try {
			String sqlPreco = "SELECT [PVENDA" + numpreco
					+ "] FROM PrecosDB WHERE [NUMREGIAO] = ?  AND [CODPROD] = ? AND [CODFILIAL] = ?";
			cursor = getWritableDatabase().rawQuery(sqlPreco, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Binds {codProduto, codFilial} with no region, so the result has one row per region.
	 */
	public Cursor retornaPrecosProduto(String codProduto, String codFilial) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_PRODUTO_COD,
					new String[] { codProduto, codFilial });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {region, product, branch, EMBALAGEM, barcode}.
	 */
	public Cursor retornaPrecosRegiaoProdutoEmb(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_REGIAO_PRODUTO_EMB, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * whereValues is {product, branch, EMBALAGEM, barcode}, looked up in EmbalagemDB.
	 */
	public Cursor retornaPrecosEmbalagemProduto(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_EMBALAGEM_PRODUTO, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * whereValues is {region, product, branch}, which returns every packaging of the product in
	 * that region.
	 */
	public Cursor retornaPrecosRegiaoEmbalagemRegiao(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_REGIAO_EMBALAGEM_REGIAO, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	


	/**
	 * whereValues is {region, product, branch, barcode}, which matches any EMBALAGEM with that
	 * barcode.
	 */
	public Cursor retornaPrecosRegiaoProdutoEmbCaptacao(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_REGIAO_PRODUTO_EMB_CAPTACAO, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * whereValues is {product, branch, barcode}.
	 */
	public Cursor retornaPrecosEmbalagemProdutoCaptacao(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_EMBALAGEM_PRODUTO_CAPTACAO, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * codbarra goes through String.valueOf(Object). A null Long therefore binds the text "null"
	 * instead of throwing, while 123L binds "123".
	 */
	public Cursor retornaPrecosProdutoEmb(String codProduto, String codFilial,String embalagem, Long codbarra) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_PRODUTO_COD_EMB, new String[] { codProduto, codFilial,embalagem, String.valueOf(codbarra) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {product, region, client}.
	 */
	public Cursor retornaPoliticaDesconto(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_POLITICA_DESCONTO,whereValues);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaEstoque(String codProduto, String codFilial) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_ESTOQUE, new String[] { codProduto, codFilial });
		} catch (Exception e) {
			Log.e("EVBERA FV >>"+CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Returns at most one summed row for the pair, as RETORNA_ESTOQUE_TOTAL_EMB_REGIAO groups by
	 * product and branch.
	 */
	public Cursor retornaEstoqueTotalEmbRegiao(String codProduto, String codFilial) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_ESTOQUE_TOTAL_EMB_REGIAO, new String[] { codProduto, codFilial });
		} catch (Exception e) {
			Log.e("EVBERA FV >>"+CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * Binds {codProduto, codFilial, codbarra} and returns the stock of one barcode.
	 */
	public Cursor retornaEstoqueEmbRegiao(String codProduto, String codFilial, String codbarra) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_ESTOQUE_EMBREGIAO_MANIFESTO, new String[] { codProduto, codFilial, codbarra });
		} catch (Exception e) {
			Log.e("EVBERA FV >>"+CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaTabComissoes() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_TAB_COMISSOES, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaTabComissoesCodigo(String codComissao) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_TAB_COMISSOES_COD,new String[] { codComissao });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaProdOferta() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PROD_OFERTAS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaDepartamentos() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_DEPTS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaSecoes(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_SECS, whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaTodasSecoes() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_TODAS_SECS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaMarcas() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_TODAS_MARCAS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Builds one ? per value, so {"1","4","9"} gives IN (?,?,?) and any number of departments is
	 * bound as parameters. An empty array gives IN (), which SQLite accepts and which matches
	 * nothing. A null array throws inside the try, and the method returns null.
	 */
	public Cursor retornaSecoesDepto(String[] whereValues) {
		Cursor cursor = null;
		try {
			final String RETORNA_SECS_DEPTO = "SELECT [CODSEC],[CODEPTO],[SECAO] FROM [SecoesDB] WHERE [CODEPTO] IN ("
					+ TextUtils.join(",",
							Collections.nCopies(whereValues.length, "?"))
					+ ") ";
			cursor = getWritableDatabase().rawQuery(RETORNA_SECS_DEPTO,
					whereValues);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Returns one row per department group, holding a product count and DESCRICAO, which is NULL
	 * for products with no department.
	 */
	public Cursor retornaGrafDeptoProd() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_GRAF_PROD_DEPTO,
					null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product, branch, barcode}.
	 */
	public Cursor retornaPrecosProdutoE(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA_PRECOS_REGIAO_PRODUTO_E, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product, branch}, which returns every discount band the product has across
	 * regions.
	 */
	public Cursor retornaDescontoQuantidade(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_DESC_QUANTIDADE,
					strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {region, branch}. Only offers with a positive PRECOOFERTA come back.
	 */
	public Cursor retornaPrecosOferta(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase()
					.rawQuery(RETORNA_PRECOS_OFERTA, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * strings is {region, branch}, with the same positive-price filter, over packaging offers.
	 */
	public Cursor retornaPrecosOfertaEmbalagemRegiao(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_OFERTA_EMB_REG, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product, region, branch}. A zero-price offer row is returned too.
	 */
	public Cursor retornaPrecosOfertaCod(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_OFERTA_COD,strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaPrecosRegiaoProdutoE(String[] args) {
		return null;
	}

	/**
	 * The query has no ORDER BY, so rows are not guaranteed to come back in POSICAO order.
	 */
	public Cursor retornaRank() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_RANK, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * The primitive long always binds as digits, for example 42 as "42".
	 */
	public Cursor getCodcor(long codprod) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_CODCOR_PRODUTO,new String[] { String.valueOf(codprod) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;

	}

	/**
	 * A null where clause deletes every row of EstoqueDB. close() in the finally block shuts the
	 * helper's database even when the delete fails.
	 */
	public void deleteEstoque() {
		try {
			getWritableDatabase().delete("EstoqueDB", null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());

		} finally {
			close();
		}
	}

	/**
	 * Matches rows on codprod and codfilial and returns the number changed. A result of 0 means
	 * either no match or a logged failure, and the caller cannot tell the two apart. With
	 * CONFLICT_IGNORE, a row whose update would break a constraint stays as it was instead of
	 * aborting the statement.
	 */
	public int updateEstoque(ContentValues values, String codprod,
			String codfilial) {
		try {
			return getWritableDatabase().updateWithOnConflict("EstoqueDB", values,
					"codprod = ? AND codfilial = ?", new String[] {
							codprod, codfilial }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			return 0;
		} finally {
			close();

		}
	}

	/**
	 * Keyed on codprod alone, so every EstoqueUnificadoDB row with that code is updated. A result
	 * of 0 is as ambiguous as in updateEstoque.
	 */
	public int updateEstoqueUnificado(ContentValues values, String codprod) {
		try {
			return getWritableDatabase().updateWithOnConflict("EstoqueUnificadoDB", values,
					"codprod = ? ", new String[] { codprod }, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			return 0;
		} finally {
			close();

		}
	}

	/**
	 * With CONFLICT_IGNORE, a row that clashes with a unique or primary key is skipped. The method
	 * returns nothing, so the caller cannot tell an inserted row from a skipped one.
	 */
	public void inserirEstoque(ContentValues values) {
		try {
			getWritableDatabase().insertWithOnConflict("EstoqueDB", null, values,SQLiteDatabase.CONFLICT_IGNORE);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());

		} finally {
			close();
		}

	}

	/**
	 * Works like inserirEstoque but writes to EstoqueUnificadoDB, and it also closes the helper
	 * afterwards.
	 */
	public void inserirEstoqueUnificado(ContentValues values) { 
		try {
			 getWritableDatabase().insertWithOnConflict("EstoqueUnificadoDB", null, values,SQLiteDatabase.CONFLICT_IGNORE);
			
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
			
		} finally {
			close();
		}
		
	}

	/**
	 * A null Long binds the text "null" through String.valueOf, which matches only a CODCLI stored
	 * as that text. The three methods that follow bind their Long in the same way.
	 */
	public Cursor getUltimanegociacao(Long codcli) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA_ULTIMANEGOCIACAO_CLI,
					new String[] { String.valueOf(codcli) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getUltimanegociacaoitens(Long numped) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA__ITENS_ULTIMANEGOCIACAO_CLI,
					new String[] { String.valueOf(numped) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor getUltimanegociacaoitemcodigo(Long codprod) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA__ITENS_ULTIMANEGOCIACAO_PROD,
					new String[] { String.valueOf(codprod) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Binds {codprod, codcli} in that order, matching the query's CODPROD placeholder and then the
	 * client placeholder of the subquery.
	 */
	public Cursor getUltimanegociacaoitemcodigoCli(Long codprod, Long codcli) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA__ITENS_ULTIMANEGOCIACAO_PROD_CLI,
					new String[] { String.valueOf(codprod),
							String.valueOf(codcli) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * dtFinal must be text that SQLite datetime() can parse, such as "2000-01-31" or "2000-01-31
	 * 08:00:00"; otherwise no rows are returned.
	 */
	public Cursor retornaProdutoEntrada(String dtFinal) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA_PRODUTOS_ENTRADA,
					new String[] { dtFinal });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {filial, branch, region}. Failures are swallowed without a log entry, and the
	 * method returns null.
	 */
	public Cursor retornaProdutosDescQtde(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_DESC_QTDE,
					strings);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * whereValues binds the subquery's {region, branch}, while pvenda is joined into the SQL to
	 * name a price column.
	 */
	public Cursor retornaProdutosSemPreco(String[] whereValues, String pvenda, String embalagem) {
		Cursor cursor = null;
		String where = "";
		// Only "N" (PrecosDB) and "ER" (EmbalagemRegiaoDB) build a subquery. For any other value
		// the clause stays "CODPROD IN " and fails to prepare, so the method logs and returns
		// null. A null embalagem throws NullPointerException out of the method, because this check
		// runs before the try.
		if (embalagem.equalsIgnoreCase("N")) {
			where = " (SELECT [CODPROD] FROM PrecosDB WHERE [NUMREGIAO] = ?" +
				" AND PVENDA" + pvenda + " = 0  AND [CODFILIAL] = ?)";
			}
		 else if (embalagem.equalsIgnoreCase("ER")) {
			where = " (SELECT [CODPROD] FROM EmbalagemRegiaoDB WHERE [NUMREGIAO] = ?" +
				" AND PVENDA" + pvenda + " = 0  AND [CODFILIAL] = ?)";
			}
		 

		// For example, embalagem "N" with pvenda "2" builds CODPROD IN (SELECT [CODPROD] FROM
		// PrecosDB WHERE [NUMREGIAO] = ? AND PVENDA2 = 0 AND [CODFILIAL] = ?).
		try {
			cursor = getWritableDatabase().query("ProdutosDB", new String[] { "[CODPROD]" },
							"CODPROD IN " + where,
							whereValues, null, null, null);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {product, branch}, and it returns every EmbalagemDB row with its QTUNIT.
	 */
	public Cursor retornaTodasEmbalagem(String[] whereValues) {
		Cursor cursor = null;
		try {

			cursor = getWritableDatabase().rawQuery(
					RETORNA_TODAS_EMBALAGEM, whereValues);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * whereValues is {product, branch, region}. The SQL text matches the one used by
	 * retornaTodasEmbalagemRegiaoManifesto.
	 */
	public Cursor retornaTodasEmbalagemRegiao(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA_TODAS_EMBALAGEM_REGIAO, whereValues);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	public Cursor retornaTodasEmbalagemRegiaoManifesto(String[] whereValues) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(
					RETORNA_TODAS_EMBALAGEM_REGIAO_MANIFESTO, whereValues);

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product, region, branch, barcode}.
	 */
	public Cursor retornaPrecosOfertaEmbalagem(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRECOS_OFERTA_ER,
					strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product}, and the method reads only EMBALAGEMASTER.
	 */
	public Cursor retornaEmbalagemMaster(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_EMBALAGEM_MASTER,
					strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product}. Unlike retornarProdutoQtEmbMaster, it has no filial or manifesto
	 * filter.
	 */
	public Cursor retornaQtunitcx(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_QTUNITCX, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product}, and the method reads QTMULTIPLO.
	 */
	public Cursor retornarQtMultiplo(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_QTMULTIPLO,
					strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornaCodFabric(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_CODFABRIC, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {CODPLPAG}.
	 */
	public Cursor retornaPlanoValidoOferta(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PLANO_VALIDO_OFERTA, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * strings is {product}, and rows come back sorted by CODFILIAL.
	 */
	public Cursor retornaFiliaisExclusivas(String[] strings) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_FILIAIS_EXCLUSIVAS, strings);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Binds {codbarra, codFilial, manifesto} in the order RETORNA_PRODUTOS_TROCA_COD expects.
	 */
	public Cursor retornaProdutoTroca(String codbarra, String codFilial,String manifesto) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_PRODUTOS_TROCA_COD,
					new String[] { codbarra, codFilial, manifesto });

		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());

		}

		return cursor;
	}

	/**
	 * A null codprod binds the text "null" through String.valueOf.
	 */
	public Cursor retornarBrindeC(Long codprod) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BRINDEC, new String[] { String.valueOf(codprod) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarBrindeCobranca(Long codbrinde) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BRINDECOBRANCA, new String[] { String.valueOf(codbrinde) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * id is a one-element array holding the ID.
	 */
	public Cursor retornarBonificacaoValor(String[] id) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BONIFICACAO_VALOR, id);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	public Cursor retornarBrindePlano(Long codbrinde) {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BRINDEPLANO, new String[] { String.valueOf(codbrinde) });
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	public Cursor retornarBonificacaoRCA() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BONIFICACAORCA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	public Cursor retornarBonificacaoCobracanca() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BONIFICACAOCOBRANCA, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	public Cursor retornarBonificacaoPlanos() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNAR_BONIFICACAOPLANO, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}

	/**
	 * Builds one ? per code and always returns one row whose QTDE is the total number of BRINDECDB
	 * rows across all the codes. For example, codes with 1 and 2 rules give QTDE 3. An empty array
	 * gives IN () and a QTDE of 0.
	 */
	public Cursor temBrinde(String[] codprod) {
		Cursor cursor = null;
		try {
			final String RETORNAR_TEM_BRINDE = "SELECT COUNT(*) AS QTDE FROM BRINDECDB WHERE CODPROD IN ("
					+ TextUtils.join(",", Collections.nCopies(codprod.length, "?"))
					+ ") " ;
			cursor = getWritableDatabase().rawQuery(RETORNAR_TEM_BRINDE, codprod);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * Has no filial or manifesto filter, so a product stored for several FILIAL values returns one
	 * DTVALIDADE row each.
	 */
	public Cursor retornaDtVal(String[] whereValues) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query("ProdutosDB", new String[] { "DTVALIDADE" },
					"[CODPROD] = ? ",
					whereValues, null, null, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	public Cursor retornarQtdProduto() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_QT_PRODUTOS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
	/**
	 * Always returns one row, the total number of PrecosDB rows across every region and branch.
	 */
	public Cursor retornarQtdPrecos() {
		Cursor cursor = null;
		try {
			cursor = getWritableDatabase().rawQuery(RETORNA_QT_PRECOS, null);
		} catch (Exception e) {
			Log.e("EVBERA FV >>" + CLASS_INFO, e.toString());
		}
		return cursor;
	}
	
}
