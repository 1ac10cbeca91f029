package inputservice.printerLib;

/**
 * The print-side copy of a Boleto that PedidosAbaActivity fills for BoletoPrinterDatecs (imagem)
 * and BoletoPrinter (the fields): the same fields, inherited.
 */
public class BoletoUtils extends Boleto {
}
