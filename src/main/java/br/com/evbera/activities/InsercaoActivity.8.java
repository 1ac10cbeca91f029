package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import br.com.evbera.classes.DescontoQuantidade;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.DialogQtd;
import br.com.evbera.utilidades.DialogVisualizarEstoque;
import br.com.evbera.utilidades.ImagemDialog;

import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InsercaoActivity extends Activity {
	//CONTROLES
	private EditText etQtd;
	private EditText etQtdCx;
	private TextView txtqtd;
	private TextView txtqtdcx;
	private TextView txtqtdprinc;
	private RadioGroup radioGroupCXUN;
	private ProgressDialog dialog;
	ImagemDialog imagemDialog; 
	
	//ATRIBUTOS
	private int porta;
	private String msgretorno;
	private String estoqueunificado;
	String isVendaManifesto = "";
	private String embalagem;
	private String codFilialItem = ""; 
	private List<DescontoQuantidade> ldescontoQuantidade;
	private String tipodesconto = ""; 
	
	//OBJETOS/CLASSES	
	private ItemDoPedido itemDoPedido;
	private Produto produto;
	private Parametro parametro;
	private Estoque estoque;
	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private NegocioParametro negocioParametro;
	private String usaConversaoEmb;
	private boolean caixa = false;

	/**
	 * Applies only when packaging conversion is on ("S") and the packaging is not "ER". An item
	 * already on the order keeps its stored master-factor choice. A new item defaults to box mode
	 * when its package holds more than one unit.
	 */
	private void verificaUsaFatorMaster() {
		if(usaConversaoEmb.equalsIgnoreCase("S") && !embalagem.equalsIgnoreCase("ER")){
			if(itemDoPedido != null){
				final String fatorMaster = negocioPedido.retornaFatorMaster(itemDoPedido.getPedidoItemNumero(),itemDoPedido.getPedidoItemProduto());
				// An empty factor, or any value other than "S" or "N", leaves the current mode and
				// field visibility unchanged.
				if(!fatorMaster.equals("")){
					if(fatorMaster.equalsIgnoreCase("S")){
						caixa = true;
						radioGroupCXUN.check(R.insercao.rdCX);
						etQtdCx.setVisibility(View.VISIBLE);
						txtqtd.setVisibility(View.VISIBLE);
						txtqtdcx.setVisibility(View.VISIBLE);
						txtqtdprinc.setVisibility(View.GONE);
					} else if(fatorMaster.equalsIgnoreCase("N")){
						caixa = false;
						radioGroupCXUN.check(R.insercao.rdUN);
						etQtdCx.setVisibility(View.GONE);
						txtqtd.setVisibility(View.GONE);
						txtqtdcx.setVisibility(View.GONE);
						txtqtdprinc.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (produto.getProdutoQtdEmb() > 1) {
					caixa = true;
					radioGroupCXUN.check(R.insercao.rdCX);
					etQtdCx.setVisibility(View.VISIBLE);
					txtqtd.setVisibility(View.VISIBLE);
					txtqtdcx.setVisibility(View.VISIBLE);
					txtqtdprinc.setVisibility(View.GONE);
				} else {
					caixa = false;
					radioGroupCXUN.check(R.insercao.rdUN);
					etQtdCx.setVisibility(View.GONE);
					txtqtd.setVisibility(View.GONE);
					txtqtdcx.setVisibility(View.GONE);
					txtqtdprinc.setVisibility(View.VISIBLE);
				}
			}
		}
	}
		
	private void atualizaEstoque() {
		try{
			
			// Stock is fetched for the main product when one is linked. A null or zero link falls
			// back to the product's own code.
			String codfiliaisunificado= negocioParametro.retornarFiliaisUnificado();
			
			Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(),"N");
			String codprodestoque = String.valueOf(produto.getProdutoCodigo());
			
			if(codprodprinc != null && codprodprinc != 0){
				codprodestoque = String.valueOf(codprodprinc);
			}
			
			@SuppressWarnings("deprecation")
			DefaultHttpClient httpClient = new DefaultHttpClient(); 
			DefaultHttpClient httpClient1 = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(
				"http://" + parametro.getParametroServidorOnline() + ":" + porta +
				"/EVBERAWebService/rest/service/getestoque/" + codFilialItem + "/" + codprodestoque + "/" + estoqueunificado + "/" + codfiliaisunificado);

			getRequest.addHeader("accept", "application/json");
			// The response body is expected to be a bare JSON number, for example "12.0", which
			// becomes the Double 12.0.
			HttpResponse response = httpClient1.execute(getRequest);

			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			final StringBuilder retorno = new StringBuilder();
			String linha;
			while ((linha = rd.readLine()) != null) {
				retorno.append(linha);
			}

			final Double est =  new GsonBuilder().create().fromJson(retorno.toString(),Double.class);
			// The in-memory stock is set before the local save. If the save fails, the screen
			// already shows the new value, but the message reports an error.
			estoque.setEstoqueQTD(est);

			negocioProduto.persistirEstoque(est,Long.valueOf(codprodestoque),codFilialItem,estoqueunificado);

			msgretorno = "Estoque atualizado com sucesso!";

		} catch (Exception e) {
			msgretorno = "Erro ao atualizar estoque!";
		} finally {
			// The progress dialog is dismissed on both success and failure.
			dialog.dismiss();
		}
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(imagemDialog != null && imagemDialog.isShowing()) {
			imagemDialog.dismiss();
			// The image dialog is rebuilt and shown again so it follows the new configuration. It
			// is reopened only if it was showing.
			imagemDialog = new ImagemDialog(this, produto);
			imagemDialog.show();			
		}
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onResume(){
		// Keeps the soft keyboard hidden whenever the screen returns to the foreground.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etQtd.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}
	
	/**
	 * Classifies the screen by its diagonal in inches: below 4 is "p", 4 up to but not including 6
	 * is "pln", and 6 or more is "pl". For example, 1080x1920 px at 400 dpi gives 2.7 by 4.8 in, a
	 * diagonal of about 5.5, so "pln". Any error yields "p".
	 */
	public static String getDeviceType(Context context) {  
        String s = "p";  
        try {  
            DisplayMetrics dm = context.getResources().getDisplayMetrics();  
            float screenWidth  = dm.widthPixels / dm.xdpi;  
            float screenHeight = dm.heightPixels / dm.ydpi;  
            double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));  
            s = (size >= 4 && size < 6) ? "pln" : (size >= 6) ? "pl" : "p";
        } catch (Throwable t) {  
        }  
        return s;  
    }
	
	public void confirmacao(String titulo, String mensagem) {
		final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		dialogConfig.setTitle(titulo);
		dialogConfig.setMessage(mensagem);
		dialogConfig.setCancelable(true);
		dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogConfig.dismiss();
			}
		});
		dialogConfig.show();
	}
	
	/**
	 * Unlike confirmacao, this dialog cannot be cancelled, so only OK closes it.
	 */
	public void confirmacaoBrinde(String titulo, String mensagem) {
		final AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		dialogConfig.setTitle(titulo);
		dialogConfig.setMessage(mensagem);
		dialogConfig.setCancelable(false);
		dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogConfig.dismiss();
			}
		});
		dialogConfig.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids 1 to 5 must match the cases in onOptionsItemSelected. An exception here is
		// swallowed, so the menu can end up with only the items added before it.
		try{
			if(tipodesconto.equalsIgnoreCase("descontoquantidade")){
				MenuItem menuNovo = menu.add(0, 1, 0,"Info Desc. Qtde");
				menuNovo.setShortcut('0', 'D');
				menuNovo.setIcon(android.R.drawable.ic_menu_info_details);
			}
			
			MenuItem menuNovo = menu.add(0, 2, 0,"Incluir");
			menuNovo.setShortcut('0', 'I');
			
			menuNovo.setIcon(R.drawable.ic_save_white_24dp);
			
			if(itemDoPedido != null){
				MenuItem menuNovo1 = menu.add(0, 3, 0,"Excluir");
				menuNovo1.setShortcut('0', 'E');
				menuNovo1.setIcon(R.drawable.ic_close_white_24dp);
			}			
			if(isVendaManifesto== null || isVendaManifesto.equals("N")){
				MenuItem menuNovo2 = menu.add(0, 4, 0,"Atualizar Estoque");
				menuNovo2.setShortcut('0', 'A');
				menuNovo2.setIcon(R.drawable.ic_refresh_white_24dp);
			}		
			
			MenuItem menuNovo3 = menu.add(0, 5, 0,"Ver Estoque");
			menuNovo3.setShortcut('0', 'V');
			menuNovo3.setIcon(R.drawable.ic_more_white_24dp);
		}
		catch(Exception e) {}
		
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			final DialogQtd dialogQtd;
			dialogQtd = new DialogQtd(InsercaoActivity.this, ldescontoQuantidade);
			dialogQtd.show();
			break;
		case 2:
			incluir();
			break;
		case 3:
			remover();
			break;
		case 4:
			atualiza();
			break;
		case 5:
			visualizarEstoque();
			break;
		}

		// Every selection is reported as handled, including unknown ids.
		return true;
	}
	
	private void visualizarEstoque() {
		DialogVisualizarEstoque dialogVisualizarEstoque = new DialogVisualizarEstoque(this,produto.getProdutoCodigo());
		dialogVisualizarEstoque.setCanceledOnTouchOutside(true);
		dialogVisualizarEstoque.show();
	}
}
