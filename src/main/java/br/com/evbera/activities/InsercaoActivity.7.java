package br.com.evbera.activities;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.utilidades.DialogTrocaProduto;
import br.com.evbera.utilidades.Utils;

/**
 * Activity holding the price, discount and quantity checks run when an item is added to a Pedido.
 * Each validator returns false to block the insertion, and tells the user why with a Toast or a
 * confirmacao dialog.
 */
public class InsercaoActivity extends Activity {

	private EditText etDesconto;
	private EditText etQtd;

	private Pedido pedido;

	private Preco preco;
	private String embalagem;
	private CheckBox chkSaldoFlex;
	private CheckBox chkVerbaFlex;
	private Parametro parametro;
	private String usaverba;
	private String usadescmisto2;
	private String usoudescqt;
	private String gerarsaldoflexvenda;
	private String usaSaldoFlexCredFat;
	DialogTrocaProduto diTroca;
	double precoMin;
	String isVendaManifesto = "";
	private Parametro parametroVerba;
	private String tipodesconto = "";
	/**
	 * Added to parametro.getParametroDesconto() to form the discount cap in validarSaldoFlexivel.
	 */
	private double descaux;

	/**
	 * Rejects the exchange split when vencidos + mofados + avarias exceed the quantity typed in
	 * etQtd. A blank split field counts as 0. Example: 2 + 1 + blank = 3 against a quantity of 2
	 * is rejected; against 3 it passes.
	 */
	private boolean validarMofadosVencidosAvarias(){

		Double vencidos;
		Double mofados;
		Double avarias;

		vencidos  = Double.parseDouble(diTroca.vencidos.getText().toString() != null && !diTroca.vencidos.getText().toString().equals("") ? diTroca.vencidos.getText().toString() : "0.0");
		mofados  = Double.parseDouble(diTroca.mofados.getText().toString() != null && !diTroca.mofados.getText().toString().equals("") ? diTroca.mofados.getText().toString() : "0.0");
		avarias  = Double.parseDouble(diTroca.avarias.getText().toString() != null && !diTroca.avarias.getText().toString().equals("") ? diTroca.avarias.getText().toString() : "0.0");

		// etQtd is parsed with no blank check, so it must already hold a number here.
		if((vencidos + mofados + avarias) > Double.parseDouble(etQtd.getText().toString())){
			Toast.makeText(this, "Quantidade de Mofados e Vencidos e Avarias maior que a quantidade real!", Toast.LENGTH_LONG).show();
			return false;
		}else
			return true;
		
	}

	/**
	 * Checks the discount valDesc and the final price val against the saldo flex rules. The rules
	 * apply only to pedido types 1, 53, 21, 4 and 5, plus manifesto sales of types 12, 41 and 6.
	 * Every other type returns true.
	 */
	private boolean validarSaldoFlexivel(Double valDesc, Double val) {
		/**
		 * Parâmetro  para validar desconto no pedido conforme o saldo flexível.
		 */

		boolean validaflex = true;

		// Using the quantity discount while mixed discount 2 is off or unset clears validaflex.
		// Then the saldo flex cap is skipped and the branch returns true, though the minimum price
		// check for mode "P" still runs first.
		if((usadescmisto2 == null || usadescmisto2.equals("N")) && usoudescqt.equals("S"))
		{
			validaflex = false;
		}	

		// A gerarsaldoflexvenda set to anything but "N" enforces the rules regardless of
		// chkSaldoFlex. The checkbox is only consulted when this parameter is null or "N".
		if (gerarsaldoflexvenda != null && !gerarsaldoflexvenda.equals("N")) {

			if ((pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 53)
					|| pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
				// With usaSaldoFlexCredFat null, or neither "PP" nor "PF", nothing returns here.
				// Control falls through to the manifesto check and then to true.
				if(usaSaldoFlexCredFat != null){
					if (usaSaldoFlexCredFat.equals("PP")) {
						// In mode "S" only the discount cap applies. Mode "P" first requires val
						// >= precoMin, unless the discount comes from politicadesconto or
						// perdescliente. Any other value skips the cap and checks only the minimum
						// price.
						if (parametro.getUsasaldoflex() != null && 
								(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
										parametro.getUsasaldoflex().equals("P"))) {

							if (parametro.getUsasaldoflex().equals("S")) {

								// The cap applies only when parametroDescSaldoNegativo is "N". Any
								// other value, including null, accepts the discount.
								if (parametro.getParametroDescSaldoNegativo() != null  
										&& parametro.getParametroDescSaldoNegativo()
										.equals("N")) {
									
									if(validaflex){
										Double parametrodesc = parametro
												.getParametroDesconto();

										// Cap = parameter discount + descaux, rounded to two
										// decimals. Example: 5.0 + 1.25 = 6.25, so a valDesc of
										// 7.0 is refused and 6.25 passes.
										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


										// For types 4 and 5 the cap is checked against valDesc
										// alone.
										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {

											if ((parametrodesc - valDesc) < 0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else {

												return true;

											}

										} else {

											// For the other types, exceeding the cap blocks only
											// when etDesconto holds a positive value. A blank or
											// zero field lets it through.
											if ((parametrodesc - valDesc) < 0 
													&& Double.parseDouble(etDesconto.getText().toString()
															.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else
												return true;

										}
									}else
										return true;
									
								}else
									return true;

							} else if (parametro.getUsasaldoflex()
									.equals("P")) {
								
								if(val >= precoMin 
										|| tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){
								
									if (parametro.getParametroDescSaldoNegativo() != null 
											&& parametro.getParametroDescSaldoNegativo()
											.equals("N")) {
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0 
														&& Double.parseDouble(etDesconto.getText().toString()
																.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}
										}else
											return true;
									}else
										return true;
								}else{
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",
											Toast.LENGTH_LONG).show();
									return false;
								}
							} else 
								return false;
							 
						}else{
							
							// Without a saldo flex mode only politicadesconto bypasses the minimum
							// price. perdescliente does not here, unlike the mode "P" branches.
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							 
						}
					} else if (usaSaldoFlexCredFat.equals("PF")) {
						// PF applies the same checks as PP.
						if (parametro.getUsasaldoflex() != null && 
								(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
								parametro.getUsasaldoflex().equals("P"))) {
							
							if (parametro .getUsasaldoflex().equals("S")) {

								/**
								 * Ajustar desconto verificando o tipo do pedido.
								 */
								if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
									if(validaflex){
										Double parametrodesc = parametro.getParametroDesconto();

										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);

										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {
											if ((parametrodesc - valDesc) < 0) {
												confirmacao(
														"Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida!"
																+ " Máximo permitido: " + parametrodesc);
												return false;
											} else
												return true;
										} else if ((parametrodesc - valDesc) < 0 
												&& Double.parseDouble(etDesconto.getText().toString().equals("") 
														? "0.0" : etDesconto.getText().toString()) > 0.0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida!"
																+ " Máximo permitido: " + parametrodesc);
																return false;
										} else
											return true;
									}else
										return true;
								}else
									return true;
							}else if(parametro.getUsasaldoflex().equals("P")){
								
								if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){

									if (parametro.getParametroDescSaldoNegativo() != null 
											&& parametro.getParametroDescSaldoNegativo().equals("N")) {
										
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0 
														&& Double.parseDouble(etDesconto.getText().toString()
																.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}
										}else
											return true;
									}else
										return true;
								}else{
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",
											Toast.LENGTH_LONG).show();
									return false;
								}

							}else
								return false;
							
						}else{
							
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							
						}
					}
				}
			}

		} else if (chkSaldoFlex.isChecked()) {

			if ((pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 53)
					|| pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {
				if(usaSaldoFlexCredFat != null){
					if (usaSaldoFlexCredFat.equals("PP")) {
						if (parametro.getUsasaldoflex() != null && 
								(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
								parametro.getUsasaldoflex().equals("P"))) {

							if (parametro.getUsasaldoflex().equals("S")) {

								if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
									if(validaflex){
										Double parametrodesc = parametro
												.getParametroDesconto();

										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {

											if ((parametrodesc - valDesc) < 0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else {

												return true;

											}

										} else {

											if ((parametrodesc - valDesc) < 0
													&& Double.parseDouble(etDesconto.getText().toString()
															.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else
												return true;
										}
									}else
										return true;
								}else
									return true;
							}else if(parametro.getUsasaldoflex().equals("P")){
								
								if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){

									if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0 
														&& Double.parseDouble(etDesconto.getText().toString().equals("") ? "0.0" 
																: etDesconto.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}	
										}else
											return true;
									}else
										return true;
								}else{
									
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",Toast.LENGTH_LONG).show();
									return false;
								}
							}else
								return false;
						}else{
							
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							
						}
					} else if (usaSaldoFlexCredFat.equals("PF")) {
						if (parametro.getUsasaldoflex() != null && 
									(parametro.getUsasaldoflex().equalsIgnoreCase("S") ||
									parametro.getUsasaldoflex().equals("P"))) {
							
							/**
							 * Ajustar desconto verificando o tipo do pedido.
							 */
							if (parametro .getUsasaldoflex().equals("S")) {
								if (parametro.getParametroDescSaldoNegativo() != null && 
										parametro.getParametroDescSaldoNegativo().equals("N")) {
									if(validaflex){
										Double parametrodesc = parametro.getParametroDesconto();

										parametrodesc = parametrodesc + descaux ;

										parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


										if (pedido.getPedidoTp() == 4
												|| pedido.getPedidoTp() == 5) {

											if ((parametrodesc - valDesc) < 0) {

												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else {

												return true;

											}

										} else {
											if ((parametrodesc - valDesc) < 0
													&& Double.parseDouble(etDesconto.getText().toString()
															.equals("") ? "0.0" : etDesconto.getText().toString()) > 0.0) {
												confirmacao("Desconto Não Permitido",
														"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																+ parametrodesc);
												return false;
											} else
												return true;
										}
									}else
										return true;
								}else
									return true;
							}else if(parametro.getUsasaldoflex().equals("P")){
								
								if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
										|| tipodesconto.equalsIgnoreCase("perdescliente")){

									if (parametro.getParametroDescSaldoNegativo() != null && 
											parametro.getParametroDescSaldoNegativo().equals("N")) {
										if(validaflex){
											Double parametrodesc = parametro.getParametroDesconto();

											parametrodesc = parametrodesc + descaux ;

											parametrodesc = Utils.converterDoubleDoisDecimais(parametrodesc);


											if (pedido.getPedidoTp() == 4
													|| pedido.getPedidoTp() == 5) {

												if ((parametrodesc - valDesc) < 0) {

													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else {

													return true;

												}

											} else {

												if ((parametrodesc - valDesc) < 0
														&& Double.parseDouble(etDesconto
																.getText().toString().equals("") ? "0.0" : etDesconto
																		.getText().toString()) > 0.0) {
													confirmacao("Desconto Não Permitido",
															"O desconto dado ultrapassa o máximo permitido pelo saldo flexível devido a parametrização escolhida! Máximo permitido: "
																	+ parametrodesc);
													return false;
												} else
													return true;

											}	
										}else
											return true;
									}else
										return true;
								}else{
								
									Toast.makeText(this,"Preço Menor que o mínimo permitido!",Toast.LENGTH_LONG).show();
									return false;
								}
								
							}else
								return false;
						}else{
							
							if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")){
	  							return true;
	  						}else{
	  							Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  							return false;
	  						}
							
						}
					}
				}
			}

		} else if ((pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 53)
				|| pedido.getPedidoTp() == 21 || pedido.getPedidoTp() == 4 || pedido.getPedidoTp() == 5) {

			if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
					|| tipodesconto.equalsIgnoreCase("perdescliente")){
	  			return true;
	  		}else{
	  			Toast.makeText(this,"Preço Menor que o mínimo permitido!",Toast.LENGTH_LONG).show();
	  			return false;
	  		}
			
		}

		// Manifesto sales of types 12, 41 and 6 get the same minimum price rule. Earlier branches
		// return for types 1, 53, 21, 4 and 5 unless usaSaldoFlexCredFat sends them through, so in
		// practice this mostly covers the manifesto types.
		if (isVendaManifesto != null && isVendaManifesto.equals("S") && ((pedido.getPedidoTp() == 12)
				|| (pedido.getPedidoTp() == 41) || (pedido.getPedidoTp() == 6))) {

			if(val >= precoMin || tipodesconto.equalsIgnoreCase("politicadesconto")
					|| tipodesconto.equalsIgnoreCase("perdescliente")){
	  			return true;
	  		}else{
	  			Toast.makeText(this,"Preço Menor que o mínimo permitido!",	Toast.LENGTH_LONG).show();
	  			return false;
	  		}
		}

		return true;
	}


	/**
	 * Checks a Verba Flex discount against the maximum allowed and the remaining verba balance. qt
	 * multiplies the per-unit saving. The check applies only when chkVerbaFlex is ticked,
	 * embalagem is "N", usaverba is "S", the discount is not an "oferta", and no quantity discount
	 * was used. In every other case it returns true.
	 */
	private boolean validarUsaVerba(Double qt){

		// Runs before any check, so it happens even when the method returns true without
		// validating or rejects the discount.
		removerVerba();
		if(chkVerbaFlex.isChecked() && embalagem.equalsIgnoreCase("N")){
			if(usaverba != null && usaverba.equals("S")){
				if(!tipodesconto.equals("oferta")){
					if(!usoudescqt.equals("S")){
						// A blank discount field counts as 0. That gives a negative saving, which
						// always passes the balance check.
						Double descontodado = Double.parseDouble(etDesconto
								.getText().toString().equals("") ? "0.0"
										: etDesconto.getText().toString());
						Double desc36 = preco.getPrecoPerdesc();
						Double maxdesc = parametroVerba.getParametroDescmaxverba();
						Double valortabela = preco.getPtabela();
						Double descontoMaximo = desc36;

						// The maximum starts at the product's perdesc and is raised by
						// descmaxverba only when that is set and positive. Example: 10 + 5 allows
						// up to 15; a null or 0 descmaxverba leaves 10.
						if(maxdesc != null)
							if(maxdesc > Double.valueOf("0"))
								descontoMaximo = desc36 + maxdesc ; 


						if(descontodado > descontoMaximo){
							confirmacao("Desconto Não Permitido", "Desconto máximo da Verba Flex");
							return false;
						}
							
						// Only the part of the discount above perdesc is charged to the verba.
						// Example: ptabela 50, discount 12, perdesc 10, qt 4 gives 50 * 2 / 100 =
						// 1.00 per unit, so 4.00 is compared with the balance.
						Double desceconomizado = descontodado - desc36; 
						Double vleconomizado = (valortabela * desceconomizado)/100;
						vleconomizado = vleconomizado * qt;

						Double parametrodesconto = parametroVerba.getParametroVlsaldoverbadesconto();
						// The comparison uses the unrounded value. Rounding to two decimals only
						// affects the number shown to the user.
						if (vleconomizado > parametrodesconto){ 
							vleconomizado = Utils.converterDoubleDoisDecimais(vleconomizado);
							confirmacao("Saldo Verba Flex é insuficiente!", "O valor do desconto informado é: "+ vleconomizado + " e a verba: "+ parametrodesconto);
							return false; 
						}
					}
				}
			}
		}
		
		return true;
	}

}
