/*
 * Shows a product search bar as a full-width, untitled dialog pinned to the top of the screen. The
 * constructor fills the layout's ActionBar with a home action, the title Produtos, a SearchAction
 * over the given product list and a ConfirmAction of type 0, which opens the product filters. The
 * search key closes the dialog instead of being passed on.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Produto;

import java.util.List;

public class DialogBarra extends Dialog {
	

	Context mContext;

	public ActionBar actionBar;
	public Action searAction; 
	public Action searActionc; 
	
	public DialogBarra(Context context,int tipo,List<Produto> listaDeProdutos) {
		super(context);
		mContext=context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogbarra);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		getWindow().getAttributes().width =  getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		getWindow().getAttributes().gravity = Gravity.TOP;
		
		actionBar =    (ActionBar) findViewById(R.produto.actionbar);
		actionBar.setHomeAction(new IntentAction(mContext, createIntent(mContext)),false);

		actionBar.setTitle("Produtos");
		
		actionBar.addAction(null,1);

		
		try{
			// Both fields are still null when this runs inside the constructor; any exception from
			// removing them is ignored.
			actionBar.removeAction(searAction);
			actionBar.removeAction(searActionc);
		}catch (Exception e) {
		}
		
		

		searAction = new SearchAction<Produto>(mContext, 0, android.R.drawable.ic_menu_search,listaDeProdutos,new Produto());
		actionBar.addAction(searAction,0);
		
		searActionc = new ConfirmAction(mContext, 0, R.drawable.filter);
		actionBar.addAction(searActionc, 0);	
		
		
	}
	public Intent createIntent(Context context) {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: {
			
			try{
				dismiss();
			  }catch (Exception e) {
			   }

			// Returning false after dismissing reports the search key as not handled.
			result=false;
			break;
		}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}



}
