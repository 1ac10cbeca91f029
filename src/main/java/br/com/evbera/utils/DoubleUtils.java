package br.com.evbera.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DoubleUtils {
	
	//Arredonda HALF_UP para o numero de casas decimais informado
	public static double arredondarCima( double numero, int casasDecimais) {
	    // new BigDecimal(double) keeps the exact binary value. 1.005 is stored slightly below
	    // 1.005, so at 2 places it would round to 1.00; BigDecimal.valueOf uses the decimal text and gives 1.01.
	    return BigDecimal.valueOf(numero)
	        .setScale(casasDecimais, RoundingMode.HALF_UP)
	        .doubleValue();
	}
	
	
}
