package br.com.evbera.utilidades;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.classes.PedidoEnvio;

/**
 * Static helpers shared by the screens and the service layer: number rounding, date strings,
 * field checks and masks, toasts, device and network checks.
 *
 * Numbers: the strings have a dot and no grouping ("112.50"), because callers parse them back
 * with Double.valueOf. Rounding is HALF_UP on the decimal value of the double.
 *
 * Dates: each parser reads what the matching formatter writes. The day strings are dd/MM/yyyy
 * (orders, RotaDB.dia), yyyy-MM-dd (SQLite Datetime(?) and the ERP dates) and MM-dd-yyyy
 * (messages); formataData reads all three, so "02/05/2024", "2024-05-02" and "05-02-2024" give
 * the same midnight. Text that fits no pattern throws IllegalArgumentException, null throws
 * NullPointerException.
 */
public class Utils {

	private static final String DATA = "dd/MM/yyyy";
	private static final String DATA_ISO = "yyyy-MM-dd";
	private static final String DATA_MENS = "MM-dd-yyyy";
	private static final String HORA = "HH:mm:ss";
	private static final String CELULAR = "(##)#####-####";

	/**
	 * Same rule as PedidosAbaActivity.POR_CODIGO_MESCLAR, for PedidoEnvio: descending by
	 * getNumpedorigmesclarandroid.
	 */
	public static final Comparator<PedidoEnvio> POR_CODIGO_MESCLAR = new Comparator<PedidoEnvio>() {
		public int compare(PedidoEnvio p1, PedidoEnvio p2) {
			Long numped1 = p1.getNumpedorigmesclarandroid();
			Long numped2 = p2.getNumpedorigmesclarandroid();
			return numped2.compareTo(numped1);
		}
	};

	// Números

	public static BigDecimal arredondarDuasCasas(double valor) {
		return BigDecimal.valueOf(valor).setScale(2, RoundingMode.HALF_UP);
	}

	public static double converterDoubleDoisDecimais(double valor) {
		return arredondarDuasCasas(valor).doubleValue();
	}

	public static String converterDoubleString(double valor) {
		return arredondarDuasCasas(valor).toPlainString();
	}

	//Compara duas versoes parte a parte: positivo se v1 for maior, negativo se menor, zero se iguais
	public static int compararVersoes(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length && a[i].length() > 0 ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length && b[i].length() > 0 ? Integer.parseInt(b[i]) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}

	public static double arredondarZeroCasas(double valor) {
		return BigDecimal.valueOf(valor).setScale(0, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * "7.125" with 2 casas gives "7.13"; "10" with 3 casas gives "10.000".
	 */
	public static String converterDoubleDecimais(String num, int casas) {
		return new BigDecimal(num.trim()).setScale(casas, RoundingMode.HALF_UP).toPlainString();
	}

	public static String converterDoubleDoisDecimais2(String num) {
		return converterDoubleDecimais(num, 2);
	}

	public static double arredondarCasas(String num, int casas) {
		return Double.parseDouble(converterDoubleDecimais(num, casas));
	}

	// Datas

	private static String formatar(String padrao, Date data) {
		return new SimpleDateFormat(padrao).format(data);
	}

	private static Date ler(String texto, String... padroes) {
		for (String padrao : padroes) {
			SimpleDateFormat formato = new SimpleDateFormat(padrao);
			formato.setLenient(false);
			try {
				return formato.parse(texto);
			} catch (ParseException e) {
			}
		}
		throw new IllegalArgumentException("Data inválida: " + texto);
	}

	public static String formataData_yyyy_mm_dd(Date data) {
		return formatar(DATA_ISO, data);
	}

	public static String formataData_yyyy_mm_dd2(Date data) {
		return formatar(DATA_ISO + " " + HORA, data);
	}

	public static String formataData_dd_mm_yyyy(Date data) {
		return formatar(DATA, data);
	}

	/**
	 * The route day as ServicoPedido.persisteRota writes RotaDB.dia: dd/MM/yyyy.
	 */
	public static String formata_MM_dd_yyyy2(Date data) {
		return formatar(DATA, data);
	}

	public static String formataData_MM_dd_yyyy_mens(Date data) {
		return formatar(DATA_MENS, data);
	}

	public static String formataData_MM_dd_yyyy_mens2(Date data) {
		return formatar(DATA_MENS + " " + HORA, data);
	}

	public static String formataHora(Date data) {
		return formatar(HORA, data);
	}

	/**
	 * Reads a day in any of the three day patterns (a time after it is ignored) as its midnight.
	 */
	public static Date formataData(String texto) {
		return ler(texto, DATA_ISO, DATA, DATA_MENS);
	}

	public static Date formataData2(String texto) {
		return formataData(texto);
	}

	public static Date formata(String texto) {
		return formataData(texto);
	}

	/**
	 * Reads what formataData_yyyy_mm_dd2 and formataData_MM_dd_yyyy_mens2 write, keeping the time.
	 */
	public static Date formataData22(String texto) {
		return ler(texto, DATA_ISO + " " + HORA, DATA_MENS + " " + HORA);
	}

	/**
	 * Drops the time of day.
	 */
	public static Date formataData_dd_MM_yyyy(Date data) {
		return formataData(formataData_dd_mm_yyyy(data));
	}

	/**
	 * Any day formataData reads, as dd/MM/yyyy: "2024-05-02 10:00:00" gives "02/05/2024".
	 */
	public static String formataData_dd_MM_yyyy(String texto) {
		return formataData_dd_mm_yyyy(formataData(texto));
	}

	public static String formataData_ddMMyyy(String texto) {
		return formataData_dd_MM_yyyy(texto);
	}

	public static String formataData_ddMMyyy2(String texto) {
		return formataData_dd_MM_yyyy(texto);
	}

	// Campos

	public static void showToast(Context context, String mensagem) {
		Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
	}

	public static void setError(EditText et, String mensagem) {
		if (et.getText().toString().trim().length() == 0) {
			et.setError(mensagem);
		}
	}

	public static boolean verificarCaracteres(EditText et) {
		return et.getText().toString().matches("[\\p{L}0-9\\s.,:;/()&ºª°-]*");
	}

	public static void setErrorCaracter(EditText et, String mensagem) {
		if (!verificarCaracteres(et)) {
			et.setError(mensagem);
		}
	}

	public static boolean verificarCaracteresEmail(EditText et) {
		return et.getText().toString().matches("[A-Za-z0-9@._-]*");
	}

	public static void setErrorCaracterEmail(EditText et, String mensagem) {
		if (!verificarCaracteresEmail(et)) {
			et.setError(mensagem);
		}
	}

	/**
	 * Same rule as PreCadastroCaptacaoActivity.validarTamanhoIE: fewer than 6 characters.
	 */
	public static void setErroTamanho(EditText et, String mensagem) {
		if (et.getText().toString().length() < 6) {
			et.setError(mensagem);
		}
	}

	public static boolean checkemail(EditText et) {
		boolean valido = Patterns.EMAIL_ADDRESS.matcher(et.getText().toString()).matches();
		if (!valido) {
			et.setError("Email Invalido!");
		}
		return valido;
	}

	/**
	 * Check digits of a CPF (11 digits) or CNPJ (14 digits); mask characters are ignored.
	 */
	public static boolean check(String doc) {
		String numeros = doc.replaceAll("\\D", "");
		int pesoMaximo = numeros.length() == 11 ? 11 : numeros.length() == 14 ? 9 : 0;
		if (pesoMaximo == 0 || numeros.matches("(\\d)\\1*")) {
			return false;
		}
		String base = numeros.substring(0, numeros.length() - 2);
		int d1 = digito(base, pesoMaximo);
		int d2 = digito(base + d1, pesoMaximo);
		return numeros.equals(base + d1 + d2);
	}

	private static int digito(String base, int pesoMaximo) {
		int soma = 0;
		int peso = 2;
		for (int i = base.length() - 1; i >= 0; i--) {
			soma += (base.charAt(i) - '0') * peso;
			peso = peso == pesoMaximo ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return resto < 2 ? 0 : 11 - resto;
	}

	public static String unmask(String s) {
		return s.replaceAll("[.\\-/() ]", "");
	}

	/**
	 * Rewrites the field through the mask on every change: each '#' takes the next character
	 * typed, "12345678901" with "###.###.###-##" shows "123.456.789-01".
	 */
	public static TextWatcher mask(String mask, EditText et) {
		return mascara(mask, null, et);
	}

	/**
	 * Like mask, switching to (##)#####-#### when more digits are typed than the mask holds.
	 */
	public static TextWatcher maskTelefone(String mask, EditText et) {
		return mascara(mask, CELULAR, et);
	}

	private static TextWatcher mascara(final String mask, final String maskLonga, final EditText et) {
		return new TextWatcher() {
			boolean atualizando;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (atualizando) {
					return;
				}
				String numeros = unmask(s.toString());
				String m = mask;
				if (maskLonga != null && numeros.length() > mask.length() - mask.replace("#", "").length()) {
					m = maskLonga;
				}
				StringBuilder texto = new StringBuilder();
				int i = 0;
				for (char c : m.toCharArray()) {
					if (i == numeros.length()) {
						break;
					}
					texto.append(c == '#' ? numeros.charAt(i++) : c);
				}
				atualizando = true;
				et.setText(texto);
				et.setSelection(texto.length());
				atualizando = false;
			}
		};
	}

	// Aparelho

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The screen diagonal in inches: below 4 is "p", 4 up to but not including 6 is "pln", 6 or
	 * more is "pl". Any error yields "p". (The rule of InsercaoActivity.getDeviceType.)
	 */
	public static String getDeviceType(Context context) {
		String s = "p";
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			s = (size >= 4 && size < 6) ? "pln" : (size >= 6) ? "pl" : "p";
		} catch (Throwable t) {
		}
		return s;
	}

	public static boolean isTablet(Context context) {
		return getDeviceType(context).equals("pl");
	}

	/**
	 * The product image as Base64 (PNG preferred, else JPG, named as ImagemDialog looks them up:
	 * <external storage>/evbera/imagens/<codprod>.png), or null when there is none.
	 */
	public static String retornarImagens(long codprod) {
		String caminho = Environment.getExternalStorageDirectory() + "/evbera/imagens/" + codprod;
		File arquivo = new File(caminho + ".png");
		if (!arquivo.exists()) {
			arquivo = new File(caminho + ".jpg");
		}
		if (!arquivo.exists()) {
			return null;
		}
		try {
			byte[] bytes = new byte[(int) arquivo.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(arquivo));
			try {
				in.readFully(bytes);
			} finally {
				in.close();
			}
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
