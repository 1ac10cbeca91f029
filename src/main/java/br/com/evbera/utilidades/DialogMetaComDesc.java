/*
 * Builds a commission summary dialog. The constructor loads the meta records and the product rank,
 * writes the rank's period into the header, totals the records and binds them to a list through
 * AdapterMetaComDesc. somarTotais reads listaPrinc and the three total views, so both must be set
 * before it runs, as the constructor does.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.adapter.AdapterMetaComDesc;
import br.com.evbera.classes.MetaComDesc;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.RankProduto;
import br.com.evbera.negocios.NegocioMetaComDesc;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogMetaComDesc extends Dialog
{
	private TextView edtPeriodoMeta;
	private ListView listaMetaDesc;

	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private NegocioMetaComDesc negocioMetaComDesc;

	private Parametro parametro;

	private TextView edtTotalProduto;
	private TextView edtTotalComissao;
	private TextView edtTotalVlLiq;

	private List<MetaComDesc> listaPrinc;
	private List<RankProduto> listAux = new ArrayList<RankProduto>();

	public DialogMetaComDesc(Context context)
	{
		super(context);

		setTitle("Comissão por Venda / Produto");
	
		setContentView(R.layout.dialogmetacomdesc);
		
		negocioProduto = new NegocioProduto(context);
		negocioParametro = new NegocioParametro(context);
		parametro = negocioParametro.retornaParametros();
		negocioMetaComDesc = new NegocioMetaComDesc(context);
		
		edtPeriodoMeta = (TextView) findViewById(R.metadesc.periodometadesc);
		listaMetaDesc = (ListView) findViewById(R.metadesc.listametadesc);
		edtTotalProduto = (TextView) findViewById(R.metadesc.totalprodutos);
		edtTotalComissao = (TextView) findViewById(R.metadesc.totalcomissao);
		edtTotalVlLiq = (TextView) findViewById(R.metadesc.totalvlliq);
			             
		listaPrinc = 	negocioMetaComDesc.retornaMetaComDesc();	

		listAux = negocioProduto.retornaRank();
		Date data = null;
		String dataini = "";
		String datafim = "";
		// The period comes from the first rank entry only; if the rank list is empty the exception
		// is swallowed and dataini stays empty.
		try
		{
			dataini = listAux.get(0).getDtinicio();
			datafim = listAux.get(0).getDtfim();
		}
		catch(Exception ex){}
		if(parametro.getParametroDTatualizacao() == null){
			data = new Date();
		}else{
			data = new Date(parametro.getParametroDTatualizacao());
			// The period text is written only when the parameters hold an update date and a start
			// date was found; otherwise the view keeps its layout text.
			if(! dataini.equals("")){
				edtPeriodoMeta.setText("Período de "+dataini+ " à "+datafim);
			}
			
		}
		
		somarTotais();	

		AdapterMetaComDesc adapter = new AdapterMetaComDesc(context, R.layout.linhadetalhemetadesc, listaPrinc);
		listaMetaDesc.setAdapter(adapter);

	}
	
	/**
	 * Counts the records, averages their commission percentage and sums their net sale value; two
	 * records at 2.0 and 4.0 percent show a commission of 3.0 and a product count of 2.
	 */
	public void somarTotais(){
		
		int totalprod = 0;
		
		double percent = 0;
		
		double totalvlliq = 0;

		for(MetaComDesc meta : listaPrinc){
			
			totalprod += 1;
			percent += meta.getPercom();
			totalvlliq += meta.getVlvendaliq();
		}
		// Começando o total percentual da comissão
		double pc = (double)totalprod;
		
		// The guard keeps an empty list from dividing 0 by 0.0, which would give NaN, so the
		// average stays 0.
		if (totalprod > 0) {
			percent = percent /pc;
		}
		
		edtTotalComissao.setText(Double.toString(percent));
		edtTotalProduto.setText(Integer.toString(totalprod));
		edtTotalVlLiq.setText(Double.toString(totalvlliq));
	
	}

}
