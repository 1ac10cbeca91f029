/*
 * Handles the alarm for receiving data: it shows a notification that opens ComunicacaoActivity
 * when PrincipalActivity.isStop is set, and otherwise it opens the DialogAvisos activity. It then
 * moves the stored next-receive time forward by one day through NegocioPedido. The branch
 * description comes from NegocioParametro and becomes the notification title.
 */
package br.com.evbera.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import br.com.evbera.activities.ComunicacaoActivity;
import br.com.evbera.activities.PrincipalActivity;
import br.com.evbera.activities.R;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogAvisos;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BroadcastReceiverReceberDados extends BroadcastReceiver {

	/**
	 * Both are rebuilt in every onReceive before atualizarHorareceberdados uses them.
	 */
	private NegocioPedido 			negocioPedido;
	private NegocioParametro 		negocioParametro;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("Script", "-> Alarme");
		
		final Intent intentcomunicacao = new Intent(context, ComunicacaoActivity.class);

		negocioPedido = new NegocioPedido(context);
		negocioParametro = new NegocioParametro(context);
		
		Parametro parametro = negocioParametro.retornaParametros();
		
		
		String filial = "";
				
		// With no parameters, filial stays empty and the notification has a blank title.
		if(parametro != null){
			filial = parametro.getParametroDescFilial();
		}
		
		if(PrincipalActivity.isStop) {
			gerarNotificacao(context, intentcomunicacao, "Nova mensagem", filial, "Descrição nova mensagem");
		}
		else {
			
			Intent intentDialog = new Intent(context, DialogAvisos.class);
			// A receiver is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intentDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentDialog);
			
		}
		
		atualizarHorareceberdados();
	}
	
	/**
	 * Builds an auto-cancelling notification with vibration and the default sound; tapping it
	 * fires intent.
	 */
	public void gerarNotificacao(Context context, Intent intent, CharSequence ticker, CharSequence titulo, CharSequence descricao) {

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);			

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.evbera_fv)
		.setContentTitle(titulo)
		.setAutoCancel(true)
		.setTicker("Atenção!")
		.setVibrate(new long[] { 100L, 200L, 300L, 400L, 500L})
		.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		.setContentText("Realizar a comunicação para Receber Dados!");

		TaskStackBuilder.create(context);

		mBuilder.setContentIntent(pendingIntent);
		NotificationManager mNotificationManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 replaces any earlier notification with id 0 from this app, including the one from
		// the send-data receiver.
		mNotificationManager.notify(0, mBuilder.getNotification());
	}
	
	
	/**
	 * Example: with no stored time and hour setting "7", prox becomes today 07:00:00 and is saved
	 * as tomorrow 07:00:00. A stored time is moved one day on. If the hour is empty, "null" or
	 * "0", it returns when nothing is stored, or else saves the stored time unchanged. Parse or
	 * number errors are only logged.
	 */
	private void atualizarHorareceberdados(){
		try{
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			
			String prox = negocioPedido.retornarProxReceber();
			
			if(prox == null || prox.equals("") || prox.equals("null")){
				String horareceber = negocioParametro.retornarHoraReceberDados();
				
				if(horareceber == null || horareceber.equals("") || horareceber.equals("null") || horareceber.equals("0")){
					return; 
				}
				
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(horareceber));
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				
				prox = dateFormat.format(c.getTime());
			}
			
			Date proxdt = dateFormat.parse(prox);
			
			String horareceber = negocioParametro.retornarHoraReceberDados();
			
			
			Calendar c = Calendar.getInstance();
			c.setTime(proxdt);
			
			if(horareceber != null && !horareceber.equals("") && !horareceber.equals("null") && !horareceber.equals("0")){
				c.add(Calendar.DATE, 1);
			}
			
			String dt2 = dateFormat.format(c.getTime());
			
			// The new time goes in the first argument, and the send receiver uses the second.
			negocioPedido.atualizarAvisos(dt2, null);
							
		}catch(Exception e){
			Log.e("Script", "Erro ao atualizar hora de receber dados", e);
		}
	}
}
