/*
 * Checks the configuration password by passing it to ServicoConfiguracao, which is built from the
 * Context given to the constructor.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.interfaces.ConfiguracaoInterface;
import br.com.evbera.servicos.ServicoConfiguracao;

public class NegocioConfiguracao implements ConfiguracaoInterface {
	
	private Context context;
	private ServicoConfiguracao servicoConfiguracao;
	
	
	
	/**
	 * Creates no ServicoConfiguracao, so validarSenhaConfiguracao needs an instance built with a
	 * Context.
	 */
	public NegocioConfiguracao(){
		
	}
	
	public NegocioConfiguracao(Context context){
		this.context = context;
		servicoConfiguracao = new ServicoConfiguracao(context); 
	}
	
	 @Override
	 public boolean validarSenhaConfiguracao(String senha){
		 return servicoConfiguracao.validarSenhaConfiguracao(senha);
	 }

}
