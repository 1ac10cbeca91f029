/*
 * Loads and saves stock quantities through EstoqueDAO. Cursor rows become Estoque or EstoqueVisual
 * objects by column position, and Estoque fields become ContentValues. The database is chosen from
 * the "banco" preference as in the other services, and the no-argument constructor leaves the DAO
 * null. Readers close their cursor in finally and swallow exceptions. The single-row lookups
 * return an empty Estoque on a miss, except retornarEstoqueUnificado, which returns null. Both
 * update methods follow one rule: estoqueunificado equal to "S" updates by product code alone, and
 * any other value also filters by branch.
 */
package br.com.evbera.servicos;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.EstoqueVisual;
import br.com.evbera.daos.EstoqueDAO;

import java.util.ArrayList;
import java.util.List;

public class ServicoEstoque {

    private EstoqueDAO estoqueDAO;

	public ServicoEstoque() {
	}

	public ServicoEstoque(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String dbname = pref.getString("banco", null);
		if ((dbname == null) || dbname.equals(""))
			this.estoqueDAO = new EstoqueDAO(context);
		else this.estoqueDAO = new EstoqueDAO(context, dbname);
	}

    /**
     * Reads the first row only: column 0 is the available quantity, 1 the branch code, 2 the
     * product code, and 3 and 4 the auxiliary quantities. With no row, the returned Estoque keeps
     * its default field values.
     */
    public Estoque retornaEstoque(String codigoProduto, String filial) {
        Estoque estoque = new Estoque();
        Cursor cursor = null;
        try {
            cursor = this.estoqueDAO.retornaEstoque(codigoProduto, filial);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    estoque.setEstoqueQTD(cursor.getDouble(0));
                    estoque.setEstoqueCodFilialPro(cursor.getString(1));
                    estoque.setCodprod(cursor.getLong(2));
                    estoque.setQtdispAux(cursor.getDouble(3));
                    estoque.setQtaux(cursor.getDouble(4));
                }
            }
            return estoque;

        } catch (Exception ex) {
            return estoque;
        } finally {
            fecharCursor(cursor);
        }
    }

    /**
     * Works like retornaEstoque but also filters by barcode and reads the barcode back from column
     * 5.
     */
    public Estoque retornaEstoqueEmbRegiaoManifesto(String codigoProduto, String filial, String codbarra) {
        Estoque estoque = new Estoque();
        Cursor cursor = null;
        try {
            cursor = this.estoqueDAO.retornaEstoqueEmbRegiaoManifesto(codigoProduto, filial, codbarra);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    estoque.setEstoqueQTD(cursor.getDouble(0));
                    estoque.setEstoqueCodFilialPro(cursor.getString(1));
                    estoque.setCodprod(cursor.getLong(2));
					estoque.setQtdispAux(cursor.getDouble(3));
					estoque.setQtaux(cursor.getDouble(4));
                    estoque.setCodbarra(cursor.getLong(5));
                }
            }
            return estoque;

        } catch (Exception ex) {
            return estoque;
        } finally {
            fecharCursor(cursor);
        }
    }
    /**
     * Returns the integer in column 0 of the first row of the DAO query, or 0 when there is no row
     * or reading fails.
     */
    public Integer retornarQtdEstoque() {
        Integer qtd = 0;
        Cursor cursor = null;
        try {
            cursor = this.estoqueDAO.retornarQtdEstoque();
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    qtd = cursor.getInt(0);
                }
            }
            return qtd;

        } catch (Exception ex) {
            return qtd;
        } finally {
            fecharCursor(cursor);
        }
    }
	/**
	 * Builds the insert with capitalised column keys. The auxiliary quantities are not written
	 * here, only by the update methods.
	 */
	public void inserirEstoque(Estoque estoque) {
		ContentValues content = new ContentValues();
		content.put("CodProd", estoque.getCodprod());
        content.put("Descricao", estoque.getDescricao());
        content.put("CodFilial", estoque.getEstoqueCodFilialPro());
        content.put("QtDisp", estoque.getEstoqueQTD());
		content.put("DtUltEnt", estoque.getDtUltEnt());
		content.put("QtUltEnt", estoque.getQtUltEnt());
		this.estoqueDAO.inserirEstoque(content);
	}

    /**
     * Returns the DAO's count of updated rows. Example: with "S" and codprod 123, every row for
     * product 123 is updated. With "N", null or lower-case "s", only the row for 123 at the
     * Estoque's branch is updated.
     */
    public int atualizarEstoque(Estoque estoque, String estoqueunificado) {
        ContentValues content = new ContentValues();
        content.put("QtDispAux", estoque.getQtdispAux());
        content.put("QtAux", estoque.getQtaux());
        content.put("QtDisp", estoque.getEstoqueQTD());
        int retorno;
        if(estoqueunificado != null && estoqueunificado.equals("S")){
            retorno = this.estoqueDAO.atualizarEstoqueUnificado(content, String.valueOf(estoque.getCodprod()));
        }else{
            retorno = this.estoqueDAO.atualizarEstoque(content, String.valueOf(estoque.getCodprod()), estoque.getEstoqueCodFilialPro());
        }
        return retorno;
    }

	/**
	 * Works like atualizarEstoque, except that the non-unified path also matches the barcode,
	 * passed as String.valueOf(getCodbarra()).
	 */
	public int atualizarEstoqueEmbRegiao(Estoque estoque, String estoqueunificado) {
		ContentValues content = new ContentValues();
		content.put("QtDispAux", estoque.getQtdispAux());
		content.put("QtAux", estoque.getQtaux());
		content.put("QtDisp", estoque.getEstoqueQTD());
		int retorno;
		if(estoqueunificado != null && estoqueunificado.equals("S")){
			retorno = this.estoqueDAO.atualizarEstoqueUnificado(content, String.valueOf(estoque.getCodprod()));
		}else{
			retorno = this.estoqueDAO.atualizarEstoqueEmbRegiao(content, String.valueOf(estoque.getCodprod()), estoque.getEstoqueCodFilialPro(), String.valueOf(estoque.getCodbarra()));
		}
		return retorno;
	}

    /**
     * Closes an open cursor and ignores any failure from close.
     */
    public void fecharCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Adds one EstoqueVisual per row (quantity, branch, product, description). Unlike the other
     * readers, it returns after the finally block, so a partial list also comes back on error.
     */
    public List<EstoqueVisual> retornarEstoqueVisual(String codigoProduto) {
        List<EstoqueVisual> listaEst = new ArrayList<EstoqueVisual>();
        Cursor cursor = null;
        try {
            cursor = this.estoqueDAO.retornaEstoqueVisual(codigoProduto);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    EstoqueVisual estoque = new EstoqueVisual();
                    estoque.setQt(cursor.getDouble(0));
                    estoque.setCodfilial(cursor.getString(1));
                    estoque.setCodprod(cursor.getLong(2));
                    estoque.setDescricao(cursor.getString(3));
                    listaEst.add(estoque);
                }
            }
        } catch (Exception ex) {
        } finally {
            fecharCursor(cursor);
        }
        return listaEst;
    }

    /**
     * Returns null, not an empty object, when the product has no unified row, so callers must
     * null-check. The column order differs from retornaEstoque: product code comes first, then
     * quantity and description.
     */
    public Estoque retornarEstoqueUnificado(String codigoProduto) {
        Estoque estoque = null;
        Cursor cursor = null;
        try {
            cursor = this.estoqueDAO.retornaEstoqueUnificado(codigoProduto);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    estoque = new Estoque();
                    estoque.setCodprod(cursor.getLong(0));
                    estoque.setEstoqueQTD(cursor.getDouble(1));
                    estoque.setDescricao(cursor.getString(2));
                    estoque.setQtdispAux(cursor.getDouble(3));
                    estoque.setQtaux(cursor.getDouble(4));
                }
            }
            return estoque;

        } catch (Exception ex) {
            return estoque;
        } finally {
            fecharCursor(cursor);
        }
    }
}
