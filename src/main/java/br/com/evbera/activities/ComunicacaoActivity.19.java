package br.com.evbera.activities;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogSincronizacaoCompleta;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ComunicacaoActivity extends FragmentActivity {

    private String rca;
    private String imei;

    private String isManifesto;
    private String banco;

	private String pesquisaDinamicaAnterior;

	private ObjetoEnvio pedidosEnviados;
	private Motivoatendimento m;

	UtilsComunicacao comunicacao;

	private NegocioProduto negocioProduto;
	private NegocioPedido negocioPedido;
	private NegocioPreCadastro negocioPreCadastro;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioCliente negocioCliente;
	private NegocioBases negocioBases;
	private NegocioParametro negocioParametro;
	private Parametro parametro;

	private DialogSincronizacaoCompleta dialogSinc;
	private boolean bloqueiopedido;
	private boolean bloqueiopedidopermissao;

	private String novaVersaoSinc;
	private String mac;
	private String msgretorno = "";
	private String msg;

	private TextView tvcarga42;
	private TextView tvcarga44;

	private boolean pedidoserrados = false;


	private String caminho, filiapadraoanterior, codrcaanterior;
	private Boolean isNovaVersaoSinc;

	private void sincronizacaoCompleta() {
		dialogSinc = new DialogSincronizacaoCompleta(this);
		dialogSinc.setCancelable(false);
		dialogSinc.show();

		Thread tsinc = new Thread() {
			public void run() {
				// Gives this worker thread a Looper. Looper.prepare throws if it is called twice
				// on one thread, which is why a new Thread is created on every sync.
				Looper.prepare();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogSinc.getTxtverificandoarquivos().setText(
								"Verificando informações... ");
						dialogSinc.getTxtverificandoarquivos().setTextSize(18);
						dialogSinc.getTxtverificandoarquivos().setTextColor(
								Color.BLACK);
					}
				});

				Integer retornoacesso = comunicacao.verificaAcesso(rca,
						imei, mac);

				// Codes 1 and 99 both count as access granted. Sending finishes before receiving
				// starts, and both run on this worker thread.
				if (retornoacesso== 1 || retornoacesso == 99) {
					// This local Parametro shadows the field, so the field used later by
					// receberDadosSinc and the flex recalculation does not get the "S" flag.
					Parametro parametro = negocioParametro.retornaParametros();
					// Seta o parametro para sim quando a validação for ok
					parametro.setAplicativoliberado("S");

					negocioParametro.atualizaParametro(parametro);

					enviarDadosSinc();
					receberDadosSinc();

				} else {

					String mensagem = "";

					// Only codes 2 and 4 store "N", which blocks the app. Codes 0 and 3 leave the
					// stored flag as it was. Any other code leaves mensagem empty, so the dialog
					// shows blank red text.
					switch (retornoacesso) {
					case 0:
						mensagem = "ERRO AO VERIFICAR LIBERAÇÃO";
						break;
					case 2:
						Parametro p = negocioParametro.retornaParametros();
						p.setAplicativoliberado("N");
						negocioParametro.atualizaParametro(p);
						mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! ENTRE EM CONTATO COM A ALFAMAR INFORMATICA PARA MAIS INFORMAÇÕES.";
						break;
					case 3:
						mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICACÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ALFAMAR INFORMATICA!";
						break;
					case 4:
						Parametro p2 = negocioParametro.retornaParametros();
						p2.setAplicativoliberado("N");
						negocioParametro.atualizaParametro(p2);

						mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ALFAMAR INFORMATICA PARA MAIS INFORMAÇÕES.";
						break;
					}

					final String msg = mensagem;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialogSinc.getTxtenviandoarquivos().setText(msg);
							dialogSinc.getTxtenviandoarquivos().setTextSize(18);
							dialogSinc.getTxtenviandoarquivos().setTextColor(
									Color.RED);
						}
					});

					// This is queued after the red message, so the UI thread runs the two in this
					// order.
					runOnUiThread(changeBtnDialogSic);
				}
			}
		};
		tsinc.start();

		dialogSinc.getBtsinccomp().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogSinc.dismiss();
				runOnUiThread(changeCabecalho);
				runOnUiThread(finaleDescompactar);

				// isNovaVersaoSinc is a Boolean and is unboxed here, so it must be set before the
				// button is pressed.
				if (isNovaVersaoSinc) {
					Intent i = new Intent(ComunicacaoActivity.this,
							AtualizacaoActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("novaversao", novaVersaoSinc);

					i.putExtras(bundle);

					// The result code is set before finish so the calling activity receives 33.
					setResult(33);

					startActivity(i);
					finish();
				}
			}
		});

	}

	private void receberDadosSinc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogSinc.getTxtrecebendodados().setText(
						"Recebendo Dados...");
				dialogSinc.getTxtrecebendodados().setTextSize(18);
				dialogSinc.getTxtrecebendodados().setTextColor(Color.BLACK);
			}
		});
		File file;
		// A null or empty banco means the files sit directly under /evbera. Any other value means a
		// subfolder named after it. The old zip and version info are deleted first, so the
		// download does not see files left from an earlier run.
		if(banco!=null && !banco.equals("")){
		 file = new File(Environment.getExternalStorageDirectory()
				+ "/evbera/" + banco + "/evbera_erp.zip");
		}else
		  file = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/evbera_erp.zip");
		if (file.exists())
			file.delete();

		File fileinfo;
		if(banco!=null && !banco.equals("")){
			 fileinfo = new File(Environment.getExternalStorageDirectory()
					+ "/evbera/" + banco + "/InformacoesVersaoDB.txt");
			}else
			  fileinfo = new File(Environment.getExternalStorageDirectory()
						+ "/evbera/InformacoesVersaoDB.txt");
		
		if (fileinfo.exists())
			fileinfo.delete();

		// codrcaanterior is empty while backupDadosEvbera runs. The previous RCA code, default
		// branch and dynamic search are captured after the backup and before baixaDadosInfoDB
		// starts.
		codrcaanterior = "";

		backupDadosEvbera();

		codrcaanterior = String.valueOf(parametro.getParametroCodRca());
		filiapadraoanterior = negocioParametro.getFilialPadrao();
		pesquisaDinamicaAnterior = negocioParametro.getPesquisaDinamica();

		// Caminho de download do arquivo, parametro de parâmetro e boolean se é
		// sincronização
		baixaDadosInfoDB(caminho, this.parametro, true);
	}

	private void enviarDadosSinc() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogSinc.getTxtenviandoarquivos()
						.setText(
								"Enviando Dados...");
				dialogSinc.getTxtenviandoarquivos().setTextSize(18);
				dialogSinc.getTxtenviandoarquivos().setTextColor(Color.BLACK);
			}
		});

		try {
			// These flags are reset on every send, so a previous run cannot add extra lines below.
			bloqueiopedidopermissao = false;
			pedidoserrados = false;

			String isVendaManifesto = negocioParametro.getIsVendaManifesto();

			if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
				enviarArquivosServidor(1, true);
			} else {
				enviarArquivosServidor(1, true);
			}

			// Envia a mensagem de sincronização completa
			enviarmensagemSincronizacaoCompleta();

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialogSinc.getTxtretornoenviandoarquivos().setText(
							msgretorno);
					dialogSinc.getTxtretornoenviandoarquivos().setTextSize(18);

					// A message that starts with "Erro" is shown red; anything else, including an
					// empty message, is shown green.
					if (msgretorno != null
							&& msgretorno.startsWith("Erro")) {
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.RED);
					} else {
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.GREEN);
					}
				}
			});

		} finally {
			// This runs even if the send throws. It appends to the text already shown instead of
			// replacing it. pedidosEnviados must be set whenever bloqueiopedido is true.
			if (bloqueiopedido == true) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogSinc
								.getTxtretornoenviandoarquivos()
								.setText(
										dialogSinc.getTxtretornoenviandoarquivos()
												.getText()
												+ "\nDados(s) "
												+ pedidosEnviados
														.getPedidosBloqueados()
												+ " não enviado(s) pois você não tem permissão de enviar pedido(s) fora da data de criação do(s) mesmo(s) e/ou a hora do envio não é permitida! Entre em contato com seu Supervisor!");
						dialogSinc.getTxtretornoenviandoarquivos().setTextSize(
								18);
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.BLACK);
					}
				});
			}
			
			if (pedidoserrados == true) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogSinc
								.getTxtretornoenviandoarquivos()
								.setText(
										dialogSinc.getTxtretornoenviandoarquivos()
												.getText()
												+ "\nExistem pedidos que não foram enviados! ");
						dialogSinc.getTxtretornoenviandoarquivos().setTextSize(
								18);
						dialogSinc.getTxtretornoenviandoarquivos()
								.setTextColor(Color.BLACK);
					}
				});
			}
		}
	}

	/**
	 * The cargo panel appears only when isManifesto is "S" and cargos are returned. Each cargo
	 * label is hidden when its value is null or empty.
	 */
	private void inserirInfoCarga() {
		if (isManifesto != null && isManifesto.equals("S")) {
			findViewById(R.comunicacao.panelcargas).setVisibility(View.VISIBLE);
			Parametro parcargas = negocioParametro.retornarCargas();

			if (parcargas != null) {
				if (parcargas.getCarregamento() != null
						&& !parcargas.getCarregamento().equals("")) {
					tvcarga42.setText("Carga 42: "
							+ parcargas.getCarregamento());
				} else {
					tvcarga42.setVisibility(View.GONE);
				}

				if (parcargas.getCarregamento44() != null
						&& !parcargas.getCarregamento44().equals("")) {
					tvcarga44.setText("Carga 44: "
							+ parcargas.getCarregamento44());
				} else {
					tvcarga44.setVisibility(View.GONE);
				}
			} else {
				findViewById(R.comunicacao.panelcargas).setVisibility(
						View.GONE);
			}
		} else {
			findViewById(R.comunicacao.panelcargas).setVisibility(View.GONE);
		}
	}

	/**
	 * The business objects are rebuilt on the application context, so they do not hold a reference
	 * to this activity.
	 */
	private void reiniciarContextos() {
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());
		negocioPreCadastro = new NegocioPreCadastro(getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(
				getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioBases = new NegocioBases(getApplicationContext());
	}

	/**
	 * Starts from the stored flex balance and applies every pending order again. Nothing is saved
	 * when there are no pending orders. Offer items and items whose flags clear removeflex or
	 * validaFlex leave the balance unchanged. Order types other than 53, 1, 4 and 5 also leave it
	 * unchanged.
	 */
	private void recalculoSaldoFlexAoReceberDados() {
		// Recebe todos os pedidos pendentes
		List<Pedido> listapedpend = negocioPedido
				.retornaTodosPedidosPendentes();

		String usaSaldoFlexCredFat = negocioParametro
				.retornarUsaSaldoFlexcredfat();

		String gerasaldoflex = negocioParametro.getGeraSaldoFlex();
		
		String usadescmisto2 = negocioParametro.retornarUsaDescMisto2();

		if (listapedpend != null && !listapedpend.isEmpty()) {

			// Recebe o saldo flex atual
			double flex = parametro.getParametroDesconto();

			// Percorre os pedidos
			for (Pedido pedido : listapedpend) {
				// Recebe os itens do pedido atual
				List<ItemDoPedido> listaitens = negocioPedido
						.retornaItensDoPedido(pedido);

				// Percorre os itens
				for (ItemDoPedido it : listaitens) {

					String oferta = "N";
					if (it.getPedidoItemOferta() != null
							&& it.getPedidoItemOferta().equals("S")) {
						oferta = "S";
					}

					// Itens em oferta não alteram o saldo flex
					if (oferta != null && oferta.equals("S")) {
						continue;
					}

					boolean removeflex = true;
					if ((gerasaldoflex == null || gerasaldoflex.equals("N"))
							&& it.getPedidoItemGerarSaldoFlexVenda() != null
							&& it.getPedidoItemGerarSaldoFlexVenda().equals("N")) {
						removeflex = false;
					}
					
					boolean validaFlex = true;
					if ((usadescmisto2 == null || usadescmisto2.equals("N"))
							&& it.getPedidoUsaDescQtd() != null
							&& it.getPedidoUsaDescQtd().equals("S")) {
						validaFlex = false;
					}

					if (removeflex && validaFlex) {
						// Pedidos tipo 53 e 1 usam a diferença entre o valor
						// unitário e o de tabela
						if (pedido.getPedidoTp() == 53 || pedido.getPedidoTp() == 1 || pedido.getPedidoTp() == 1) {

							// With "PF" only a positive difference is taken off the balance. For
							// example, unit 12, table 10 and quantity 3 give 6, so flex drops by
							// 6. A negative difference is ignored.
							if (usaSaldoFlexCredFat != null
									&& usaSaldoFlexCredFat.equals("PF")) {
								// Diferença entre valor unitário e de tabela
								// vezes a quantidade do item
								Double sflex = (it.getPedidoItemVlUnit() - it
										.getPedidoItemPTabela())
										* it.getPedidoItemQtd();

								// Só remove do saldo se a diferença for positiva
								if (sflex > 0) {
									flex = flex - sflex;
								}
							} else {

								// Se houver percentual de acréscimo no
								// parâmetro, aplica-o à diferença negativa
								Double peracresflex = negocioParametro
										.retornarPerAcresSaldo();
								Double sflex = (it.getPedidoItemVlUnit() - it
										.getPedidoItemPTabela())
										* it.getPedidoItemQtd();

								// Otherwise a negative difference adds to the balance, shrunk by
								// the percentage. For example, unit 8, table 10 and quantity 3
								// give -6. With 10% that becomes -6 - (-0.6) = -5.4, so flex rises
								// by 5.4.
								if (sflex < 0) {
									if (peracresflex != null
											&& peracresflex > 0.0) {
										sflex = sflex - (sflex * peracresflex)
												/ 100;
									}
								}

								flex = flex - sflex;
							}
						} else if (pedido.getPedidoTp() == 4
								|| pedido.getPedidoTp() == 5) {
							// Pedidos tipo 4 e 5 removem do saldo o valor de
							// tabela vezes a quantidade
							flex = flex - (it.getPedidoItemPTabela() * it.getPedidoItemQtd());
						}

					}

				}

			}

			parametro.setParametroDesconto(flex);
			// Atualiza os parametros com o novo saldo flex
			negocioParametro.atualizaParametro(parametro);

		}

	}

	/**
	 * Credit and debit are checked separately, so one item can do both. The result is rounded to
	 * two decimals after each step. For example, balance 100 plus credit 2.5 x 4 gives 110, then
	 * debit 1.25 x 3 gives 106.25.
	 */
	private void recalculoVerbaAoReceberDados() {
		// Recebe todos os pedidos pendentes
		List<Pedido> listapedpend = negocioPedido
				.retornaTodosPedidosPendentes();

		String usaverba = negocioParametro.retornarUsaVerba();

		if (listapedpend != null && !listapedpend.isEmpty() && usaverba != null
				&& usaverba.equals("S")) {

			// Recebe os parametros de verba atuais
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();

			// Percorre os pedidos
			for (Pedido pedido : listapedpend) {
				// Recebe os itens do pedido atual
				List<ItemDoPedido> listaitens = negocioPedido
						.retornaItensDoPedido(pedido);

				// Percorre os itens
				for (ItemDoPedido it : listaitens) {
					if (it.getPedidoUsaVerbaFlexCred() != null
							&& it.getPedidoUsaVerbaFlexCred().equals("S")) {
						Double vlsaldo = parametroVerba
								.getParametroVlsaldoverbadesconto();

						// Adiciona ao saldo
						parametroVerba
								.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
										+ (it.getPedidoVlVerbaFlexCredito() * it
												.getPedidoItemQtd())));
					}

					if (it.getPedidoUsaVerbaFlexDeb() != null
							&& it.getPedidoUsaVerbaFlexDeb().equals("S")) {
						Double vlsaldo = parametroVerba
								.getParametroVlsaldoverbadesconto();

						// Remove do saldo
						parametroVerba
								.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
										- (it.getPedidoVlVerbaFlexDebito() * it
												.getPedidoItemQtd())));
					}

					// The balance is saved after every item, not once at the end. If a later item
					// throws, the earlier items stay applied.
					negocioParametro.atualizaParametroVerba(parametroVerba);
				}
			}

		}

	}

	class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {

			// m must already be set before a location arrives. Each update overwrites both
			// coordinates.
			m.setLatitude(location.getLatitude());
			m.setLongitude(location.getLongitude());

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(ComunicacaoActivity.this, "Gps habilitado",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProviderDisabled(String provider) {
			Toast.makeText(ComunicacaoActivity.this, "Gps desabilitado",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The string "null" counts as no reminder, the same as null or empty. An hour of "0" counts as
	 * no hour, so midnight cannot be configured. A non-numeric hour or an unparsable date throws
	 * into the empty catch, and nothing is saved.
	 */
	private void atualizarHorareceberdados() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm:ss");

			// Recebe o próximo lembrete de receber dados
			String prox = negocioPedido.retornarProxReceber();

			// Se não existir um lembrete na tabela, usa a data atual na hora
			// cadastrada; sem hora cadastrada, nada é feito
			if (prox == null || prox.equals("") || prox.equals("null")) {
				String horareceber = negocioParametro
						.retornarHoraReceberDados();

				if (horareceber != null && !horareceber.equals("")
						&& !horareceber.equals("null")
						&& !horareceber.equals("0")) {
					Calendar c = Calendar.getInstance();

					// Calendar is lenient by default, so an hour above 23 rolls into the next day.
					// For example, 25 becomes 01:00 the following day.
					c.set(Calendar.HOUR_OF_DAY,
							Integer.valueOf(horareceber).intValue());
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					prox = dateFormat.format(c.getTime());
				} else {
					return;
				}
			}

			// Faz a conversão da próxima data para Date
			Date proxdt = dateFormat.parse(prox);

			String horareceber = negocioParametro.retornarHoraReceberDados();

			Calendar c = Calendar.getInstance();
			c.setTime(proxdt);

			// Se cadastrada alguma hora específica para receber os dados, a
			// data será salva com essa hora da tabela de parametros, caso
			// contrário fica a hora do lembrete
			if (horareceber != null && !horareceber.equals("")
					&& !horareceber.equals("null") && !horareceber.equals("0")) {
				// Only the hour is replaced. A reminder at 09:30:00 with hour "14" becomes
				// 14:30:00 on the same day.
				c.set(Calendar.HOUR_OF_DAY,
						Integer.valueOf(horareceber).intValue());
			}

			String dt = dateFormat.format(c.getTime());

			// atualiza os avisos para a próxima data de receber dados
			negocioPedido.atualizarAvisos(dt, null);
		} catch (Exception ee) {

		}
	}

	/**
	 * Same rules as atualizarHorareceberdados, but it reads the send reminder and the send hour.
	 */
	private void atualizarEnviardados() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy HH:mm:ss");

			// Recebe o próximo lembrete de enviar dados
			String prox = negocioPedido.retornarProxEnviar();

			// Se não existir um lembrete na tabela, usa a data atual na hora
			// cadastrada; sem hora cadastrada, nada é feito
			if (prox == null || prox.equals("") || prox.equals("null")) {
				String horareceber = negocioParametro.retornarHoraEnviarDados();

				if (horareceber != null && !horareceber.equals("")
						&& !horareceber.equals("null")
						&& !horareceber.equals("0")) {
					Calendar c = Calendar.getInstance();

					c.set(Calendar.HOUR_OF_DAY,
							Integer.valueOf(horareceber).intValue());
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					prox = dateFormat.format(c.getTime());
				} else {
					return;
				}
			}

			// Faz a conversão da próxima data para Date
			Date proxdt = dateFormat.parse(prox);

			String horareceber = negocioParametro.retornarHoraEnviarDados();

			Calendar c = Calendar.getInstance();
			c.setTime(proxdt);

			// Se cadastrada alguma hora específica para enviar os dados, a
			// data será salva com essa hora da tabela de parametros, caso
			// contrário fica a hora do lembrete
			if (horareceber != null && !horareceber.equals("")
					&& !horareceber.equals("null") && !horareceber.equals("0")) {
				c.set(Calendar.HOUR_OF_DAY,
						Integer.valueOf(horareceber).intValue());
			}

			String dt = dateFormat.format(c.getTime());

			// atualiza os avisos para a próxima data de enviar dados
			negocioPedido.atualizarAvisos(null, dt);
		} catch (Exception ee) {

		}
	}
}
