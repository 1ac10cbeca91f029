/*
 * Activity that shows one client's stored coordinates and can hand them to a map app. onCreate
 * reads the client from the Intent and looks up latitude and longitude through NegocioCliente by
 * the client's code. The button's listener checks the coordinates and builds the geo: Intent.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.negocios.NegocioCliente;

/**
 * Shows the client of the extra "cliente" with the coordinates stored for it; the button opens the
 * route to them in an outside app (ACTION_VIEW of a geo: URI).
 */
public class RotaClienteActivity extends Activity {
	private NegocioCliente negocioCliente;
	private Clientefv cliente;
	private Double latitude;
	private Double longitude;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		setTitle(R.string.rota);
		negocioCliente = new NegocioCliente(getApplicationContext());
		cliente = getIntent().getParcelableExtra("cliente");
		// The coordinate lookups take the client code as a String.
		String codcli = String.valueOf(cliente.getClienteCodigo());
		latitude = negocioCliente.retornarLatitudeCliente(codcli);
		longitude = negocioCliente.retornaLongitudeCliente(codcli);

		TextView map = (TextView) findViewById(R.id.map);
		// A missing coordinate shows as "null", because string concatenation prints a null Double
		// that way.
		map.setText(cliente.getClienteCodigo() + " - " + cliente.getClienteNome() + "\nLatitude: " + latitude
				+ "\nLongitude: " + longitude);

		Button btmap = (Button) findViewById(R.id.btmap);
		btmap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If either coordinate is null, the route stops here with a message and no URI is
				// built.
				if (latitude == null || longitude == null) {
					Toast.makeText(RotaClienteActivity.this, "Cliente sem localização!", Toast.LENGTH_LONG).show();
					return;
				}
				String coordenadas = latitude + "," + longitude;
				// Example: latitude -23.5, longitude -46.6 and name "Mercado Central" give
				// "geo:-23.5,-46.6?q=-23.5,-46.6(Mercado%20Central)", a point labelled with the
				// encoded name.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + coordenadas + "?q=" + coordenadas + "("
						+ Uri.encode(cliente.getClienteNome()) + ")"));
				try {
					// startActivity throws ActivityNotFoundException when no installed app handles
					// geo: URIs; the catch turns that into a message instead of a crash.
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(RotaClienteActivity.this, "Nenhum aplicativo de mapas encontrado!", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
