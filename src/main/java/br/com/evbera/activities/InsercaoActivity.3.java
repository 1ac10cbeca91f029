package br.com.evbera.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.PoliticaDesconto;
import br.com.evbera.classes.Produto;
import br.com.evbera.utilidades.Utils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Item-entry screen: quantity, unit price and discount fields recompute one another and the total,
 * in units or, when caixa is true, in boxes of produto.getProdutoQtdEmb() units.
 */
public class InsercaoActivity extends Activity {
	private List<DescontoQuantidade> ldescontoQuantidade;
	private DescontoQuantidade descontoQuantidade;
	private PoliticaDesconto politicaDesconto;
	double precoOferta;
	private double qtdoferta = 0;
	private Parametro parametro;
	
	private String embalagem;
	private String usaConversaoEmb;
	private EmbalagemRegiao precoEmb;
	private String usadescmaxperm;
	private String usoudescqt;
	private String exibirBtnPMinimo;

	private String apresentaST;
	private String tpcalcST;

	//CAMPO PARA TRATAR O TIPO DE DESCONTO APLICADO
	private String tipodesconto = "";

	//INDICA SE A AÇÃO ESTÁ SENDO FEITA UTILIZANDO UNIDADE (und) OU CAIXA (cx)
	private boolean caixa = false;
	private TextView tvPrecoUnit;

	private TextWatcher textWatcherQuantidade;
	private TextWatcher textWatcherValor;
	private TextWatcher textWatcherDesconto;

	boolean jaaplicoudescqt = false;

	private void carregaWatchers() {

		//QUANTIDADE
		textWatcherQuantidade = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {

				// Any exception in this watcher is swallowed, leaving the fields as they were.
				try{
					String qtDigitadaStr = etQtd.getText().toString();
					double qtDigitada = 0.0;
					if(qtDigitadaStr != null){
						try{
							qtDigitada = Double.parseDouble(qtDigitadaStr);
						} catch(Exception e){
							etTotal.setText(String.valueOf("0.0"));
							// Taxes are recalculated only when apresentaST is "S" and tpcalcST is
							// "2"; every recalculation below uses the same rule.
							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}
						}
					}

					// Empty or non-numeric quantity stays 0.0, so nothing below runs and only the
					// total is reset.
					if(qtDigitada > 0.0){
						
						double qt;
						
						if (produto.getAceitavendafrac().equalsIgnoreCase("S")) {
							
							qt = Double.parseDouble(etQtd.getText().toString());
							
							Double qtcx = Double.valueOf(etQtd.getText().toString());
							
							if(caixa){
								// The box field shows quantity times units per box, e.g. 3 x 12 =
								// 36.
								etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
							}
							
						} else {
						
							// Products that do not accept fractional sale drop the decimals, e.g.
							// 2.7 becomes 2.
							qt = Double.valueOf(etQtd.getText().toString()).intValue();
						
							Double qtcx = Double.valueOf(etQtd.getText().toString());
							
							if(caixa){
								etQtdCx.setText(String.valueOf(qtcx * produto.getProdutoQtdEmb()));
							}
						}

						if (tipodesconto.equals("descontoquantidade")) {

							descontoQuantidade = null;
							// The first range containing qt wins; both ends are inclusive.
							for(DescontoQuantidade d: ldescontoQuantidade){
								if((qt <= d.getQtdefim()) && (qt >= d.getQtdeinicio())){
									descontoQuantidade = d;
									break;
								}
							}

							if(descontoQuantidade != null){

								//SALVA O PRECO MIN ANTES DE APLICAR O DESCONTO QUANTIDADE
								precoMinAux = precoMin;

								//CASO A POLITICA PERMITIR, MANTEM CAMPO VALOR HABILITADO
								String permiteAlterarDescontoqtde = parametro.getAlterarPrecDescQtd();
								double desconto = descontoQuantidade.getPerdesc();

								etDesconto.setText(String.valueOf(desconto));
								// Discounted price from the table price, e.g. 10.00 at 5% gives
								// 9.50.
								double valor = valorTabela - (valorTabela * desconto / 100);

								if(! caixa) {
									etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
								} else {
									if(caixa) {
										valor = Utils.converterDoubleDoisDecimais(valor);
										etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
									}
								}

								// Reads back the two-decimal text so the total uses the price
								// shown, not the unrounded one.
								Double valorAtual = Double.parseDouble(etValor.getText().toString());

								precoMin = Utils.converterDoubleDoisDecimais(valorTabela - (valorTabela * desconto / 100)); 

								if(caixa) {
									// In box mode the field holds a unit price, so it is scaled to
									// a box price before multiplying by the box count.
									valorAtual = valorAtual * produto.getProdutoQtdEmb();
								}

								valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

								double total = qt * valorAtual;

								etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

								if(apresentaST != null 
										&& apresentaST.equals("S")
										&& tpcalcST != null
										&& tpcalcST.equals("2")){
									calcularImpostos();
								}
								btnprctab.setVisibility(View.GONE);
								if(! caixa) {
									btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
								} else {
									if(caixa) {
										btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
									}
								}
								btPrecoMax.setVisibility(View.GONE);
								btPrecoOferta.setVisibility(View.GONE);

								// A null or "N" parameter locks price and discount editing while
								// the quantity discount holds.
								if((permiteAlterarDescontoqtde == null || permiteAlterarDescontoqtde.equals("N"))){
									btnmenosp.setVisibility(View.GONE);
									btnmaisp.setVisibility(View.GONE);
									btnmenosd.setVisibility(View.GONE);
									btnmaisd.setVisibility(View.GONE);
									etValor.setEnabled(false);
									etDesconto.setEnabled(false);
								}

								if (!jaaplicoudescqt) {
									Utils.showToast(InsercaoActivity.this, "Desconto quantidade aplicado. " +
											"Desc: "+ desconto +" %");
									jaaplicoudescqt = true;
									usoudescqt = "S";
									camposVerbaFlex();
								}

							} else{

								// No range matches, so the minimum saved before the discount is
								// restored and the price returns to the table price.
								precoMin = precoMinAux;

								if (jaaplicoudescqt) {
									Utils.showToast(InsercaoActivity.this, "Desconto quantidade retirado.");
									jaaplicoudescqt = false;
									usoudescqt = "N";
									camposVerbaFlex();
								}
								if(! caixa) {
									etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
								} else {
									if(caixa) {
										etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
									}
								}
								etDesconto.setText(String.valueOf("0.0"));

								double valor = Double.parseDouble(etValor.getText().toString());

								if(caixa) {
									valor = valor * produto.getProdutoQtdEmb(); 
								}

								valor = Utils.converterDoubleDoisDecimais(valor);

								double total = qt * valor;

								etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

								if(apresentaST != null 
										&& apresentaST.equals("S")
										&& tpcalcST != null
										&& tpcalcST.equals("2")){
									calcularImpostos();
								}

								btnprctab.setVisibility(View.VISIBLE);

								if(exibirBtnPMinimo != null && exibirBtnPMinimo.equals("S")){
									btPrecoMin.setVisibility(View.VISIBLE);
								} else{
									btPrecoMin.setVisibility(View.GONE);
								}
								if(! caixa) {
									btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin));
								} else {
									if(caixa) {
										btPrecoMin.setText("Mín: " + Utils.converterDoubleString(precoMin * produto.getProdutoQtdEmb()));
									}
								}
								if(precoOferta > 0.0){
									btPrecoOferta.setVisibility(View.VISIBLE);
								}
								// The max-price button appears only when precoMax is not below the
								// table price and usadescmaxperm is "S".
								if ((precoMax >= valorTabela) && (usadescmaxperm != null && usadescmaxperm.equals("S"))) {
									btPrecoMax.setVisibility(View.VISIBLE);
								}
								btnmenosp.setVisibility(View.VISIBLE);
								btnmaisp.setVisibility(View.VISIBLE);
								btnmenosd.setVisibility(View.VISIBLE);
								btnmaisd.setVisibility(View.VISIBLE);
								etValor.setEnabled(true);
								etDesconto.setEnabled(true);
							}
						} else if(tipodesconto.equals("oferta")){

							//CASO QTD DIGITADA SEJA MAIOR QUE A QTD DA OFERTA, MANDA MENSAGEM DE AVISO
							if(qtdoferta != 0){
								// A qtdoferta of 0 means no cap. Above the cap, quantity is
								// clamped to it and written back to the field.
								if(qt > qtdoferta){
									Utils.showToast(InsercaoActivity.this, "Quantidade não permitida! Máxima: "+ qtdoferta);
									qt = qtdoferta;
									etQtd.setText(String.valueOf(qtdoferta));
									if (caixa) {
										etQtdCx.setText(String.valueOf(qtdoferta * produto.getProdutoQtdEmb()));
									}
								}
							}

							double valor = Double.parseDouble(etValor.getText().toString());


							if(caixa) {
								valor = valor * produto.getProdutoQtdEmb();
							}

							valor = Utils.converterDoubleDoisDecimais(valor);

							double total = qt * valor;

							etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}

						} else if(tipodesconto.equals("politicadesconto")){

							double desconto = politicaDesconto.getPoliticaDescontoPerDesc();

							etDesconto.setText(String.valueOf(desconto));
							double valor = valorTabela - (valorTabela * desconto / 100);

							if(! caixa) {
								etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
							} else {
								if(caixa) {
									etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valor)));
								}
							}

							Double valorAtual = Double.parseDouble(etValor.getText().toString());

							if(caixa) {
								valorAtual = valorAtual * produto.getProdutoQtdEmb();
							}

							valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);

							double total = qt * valorAtual;

							etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}

							// Shown on every quantity change while this policy is active.
							Utils.showToast(InsercaoActivity.this, "Política de desconto aplicada!");
						} else {

							double valor = Double.parseDouble(etValor.getText().toString());

							if(caixa) {
								valor = valor * produto.getProdutoQtdEmb();
							}

							valor = Utils.converterDoubleDoisDecimais(valor);

							double total = qt * valor;

							etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

							if(apresentaST != null 
									&& apresentaST.equals("S")
									&& tpcalcST != null
									&& tpcalcST.equals("2")){
								calcularImpostos();
							}
						}
					}

				} catch(Exception e){
				}
			}


			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};

		//VALOR
		textWatcherValor = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {

				// Reacts only while the user edits the price, so text set by the other watchers
				// does not trigger a recalculation here.
				if (etValor.hasFocus()) {
					try {

						double valor = Double.parseDouble(etValor.getText().toString());
						
						double qt = Double.parseDouble(etQtd.getText().toString());

						Double vlaux = valor;
						if(caixa) {
							vlaux = vlaux * produto.getProdutoQtdEmb(); 
						}

						double total = qt * vlaux;

						etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(total)));

						if(apresentaST != null 
								&& apresentaST.equals("S")
								&& tpcalcST != null
								&& tpcalcST.equals("2")){
							calcularImpostos();
						}

						double desconto = 0.0;
						if(! caixa) {
							// Discount implied by the typed price, e.g. 9.50 against 10.00 gives
							// 5%.
							desconto = 100 - (100 * valor / valorTabela);
						} else {
							if(caixa) {
								desconto = 100 - (100 * valor / valorTabela);
							}
						}
						etDesconto.setText(String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));

						double valorPunit = Double.parseDouble(etValor.getText().toString());

						// "N" shows the price per unit or, with conversion in box mode, per box;
						// "ER" divides by the region package quantity.
						if(embalagem.equalsIgnoreCase("N")){
							if (produto.getProdutoQtdEmb() > 0) {
								if(usaConversaoEmb.equalsIgnoreCase("S")) {
									if(! caixa) {
										tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
									} else {
										if(caixa) {
											tvPrecoUnit.setText("P. CX.:" + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb() * valorPunit));
										}
									}
								} else {
									tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais(valorPunit));
								}
							} else {
								tvPrecoUnit.setText("P. Unit.: 0.0");
							}
						} else if(embalagem.equalsIgnoreCase("ER")){

							if (precoEmb.getQtunit() > 0) {
								// Per-unit price of the package, e.g. 24.00 / 12 = 2.00. The
								// qtunit check avoids dividing by zero.
								tvPrecoUnit.setText("P. Unit.:" + Utils.converterDoubleDoisDecimais((valorPunit/ precoEmb.getQtunit())));
							} else {
								tvPrecoUnit.setText("P. Unit.: 0.0");
							}
						}
						
						embalagemFV();
						
					} catch (Exception e) {
						// An empty or non-numeric price clears total and discount instead of
						// showing stale values.
						etTotal.setText(String.valueOf(""));
						etDesconto.setText("");
						tvPrecoUnit.setText("P. Unit.: 0.0");
						if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {
							calcularImpostos();
						}
					}
				}

			}


			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};

		//DESCONTO
		textWatcherDesconto = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, 
					int before, int count) {

				// Replaces "-0.0" with "0.0". The setText fires the watchers again with the
				// corrected text.
				if(etDesconto.getText().toString().equals("-0.0")){
					etDesconto.setText(String.valueOf("0.0"));
				}

				if (etDesconto.hasFocus()) {
					descontoChange();
				}
			}


			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		};
	}

	
	private ImageButton btnmenosd;
	private ImageButton btnmaisd;
	private ImageButton btnmenosp;
	private ImageButton btnmaisp;
	private Button btPrecoOferta;
	private Button btPrecoMax;
	private Button btPrecoMin;
	private Button btnprctab;
	
	private EditText etTotal;
	private EditText etValor;
	private EditText etQtdCx;
	private EditText etQtd;
	private EditText etDesconto;
	
	private Produto produto;
	private ImageView imgvproduto;
	double valorTabela;
	double precoMax;
	double precoMin;
	double precoMinAux;
	
	/**
	 * Same range search as the quantity watcher. It also leaves the match in descontoQuantidade,
	 * or null when none matches.
	 */
	private boolean verificaDesconto(double qt){

		descontoQuantidade = null;
		for(DescontoQuantidade d: ldescontoQuantidade){
			if((qt <= d.getQtdefim()) && (qt >= d.getQtdeinicio())){
				descontoQuantidade = d;
				break;
			}
		}
		
		if(descontoQuantidade != null){
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Looks for <codigo>.png first, then .jpg, under evbera/imagens on external storage. It falls
	 * back to the noimage drawable when neither exists or decoding throws.
	 */
	private void setImgProduto(){
		if (imgvproduto != null) {
			try {
				File file = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/"+ produto.getProdutoCodigo() +".png");
				File file2 = new File(Environment.getExternalStorageDirectory() + "/evbera/imagens/"+ produto.getProdutoCodigo()+ ".jpg");
				if(file.exists()){
					Bitmap mIcon1 = decodeFile(file);
					imgvproduto.setImageBitmap(mIcon1);
				} else if (file2.exists()){
					Bitmap mIcon1 = decodeFile(file2);
					imgvproduto.setImageBitmap(mIcon1);
				} else {
					Bitmap mIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.noimage);
					imgvproduto.setImageBitmap(mIcon2);
				}
			} catch (Exception e) {
				Bitmap mIcon2 = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.noimage);
				imgvproduto.setImageBitmap(mIcon2);
	
			}
		}
	}

	private Bitmap decodeFile(File f) throws IOException {

		int IMAGE_MAX_SIZE = 600;

		//Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		// First pass reads only the image size and allocates no pixels; the stream is then
		// consumed, so it is reopened for the real decode.
		o.inJustDecodeBounds = true;

		FileInputStream fis = new FileInputStream(f);
		BitmapFactory.decodeStream(fis, null, o);
		fis.close();

		int scale = 1;
		if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
			// Rounds the shrink factor up to a power of two so the longer side ends at or below
			// 600. Example: 2000x1500 gives log(0.3)/log(0.5) = 1.74, ceil 2, scale 4, decoding
			// 500x375.
			scale = (int)Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / 
					(double) Math.max(o.outHeight, o.outWidth)) / 
					Math.log(0.5)));
		}

		//Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		fis = new FileInputStream(f);
		Bitmap b = BitmapFactory.decodeStream(fis, null, o2);
		fis.close();

		return b;
	}
	
}
