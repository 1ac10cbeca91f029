/*
 * Schedules two one-shot timers when the service is created, one for receiving and one for sending
 * data, each set to the hour read from NegocioParametro and minute 28 of the current day. When a
 * timer fires, its task blocks on ForegroundCheckTask and then posts a DisplayToast through
 * mHandler. The timers are static, so a re-created service cancels the earlier timer before
 * scheduling its own task.
 */
package br.com.evbera.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.DisplayToast;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

public class Avisos extends IntentService {
	
	private Context context;
	
	private NegocioParametro negocioParametro;
	
	private static Timer timerReceberDados;
	
	private static Timer timerEnviarDados;

	TimerTask taskReceberDados = new TimerTask() {
		
		@Override
		public void run() {
			try {
				// get() blocks the timer thread until the AsyncTask finishes; an interruption or a
				// failure inside the check lands in the catches below, and then nothing is posted.
				boolean appForeground = new ForegroundCheckTask().execute(getApplicationContext()).get();
				
				if(appForeground){
					// The toast runnable goes to mHandler so it runs on the Handler's thread, not
					// on the timer thread.
					mHandler.post(new DisplayToast(getApplicationContext(), "Hello World!"));
				}else{
					mHandler.post(new DisplayToast(getApplicationContext(), "Hello World!"));
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	};
	
	TimerTask taskEnviarDados = new TimerTask() {
		
		@Override
		public void run() {
			try {
				
				boolean appForeground = new ForegroundCheckTask().execute(getApplicationContext()).get();
				
				if(appForeground){
					mHandler.post(new DisplayToast(getApplicationContext(), "Hello World!"));
				}else{
					mHandler.post(new DisplayToast(getApplicationContext(), "Hello World!"));
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	};
	
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			
		}
	};
	
	/**
	 * Built during construction, so it is bound to the Looper of the thread that instantiates the
	 * service.
	 */
	Handler mHandler = new Handler();

	public Avisos(String name) {
		super(name);
	}
	
	public Avisos() {
		super("Avisos");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		negocioParametro = new NegocioParametro(getApplicationContext());
		
		context = this.getApplicationContext();
		
		String horareceberdados = negocioParametro.retornarHoraReceberDados();
		String horaenviardados = negocioParametro.retornarHoraEnviarDados();
		
		if(horareceberdados != null && !horareceberdados.equals("") && !horareceberdados.equals("null")){
			Calendar calendar = Calendar.getInstance();
			// Example: "8" gives today at 08:28, keeping the current seconds; if that moment has
			// already passed, Timer runs the task at once. A non-numeric value makes
			// Integer.valueOf throw out of onCreate.
			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(horareceberdados));
			calendar.set(Calendar.MINUTE, 28);
			
			if(timerReceberDados != null){
				timerReceberDados.cancel();
			}
			timerReceberDados = new Timer();
			timerReceberDados.schedule(taskReceberDados, calendar.getTime());
		}
		
		if(horaenviardados != null && !horaenviardados.equals("") && !horaenviardados.equals("null")){
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(horaenviardados));
			calendar.set(Calendar.MINUTE, 28);
			
			if(timerEnviarDados != null){
				timerEnviarDados.cancel();
			}
			timerEnviarDados = new Timer();
			timerEnviarDados.schedule(taskEnviarDados, calendar.getTime());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
