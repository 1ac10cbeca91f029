package br.com.evbera.activities;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Produto;
import br.com.evbera.utilidades.Utils;

public class InsercaoActivity extends Activity {

    String isVendaManifesto = "";

    private Produto produto;
    private Parametro parametro;
    private EmbalagemRegiao precoEmb;
    private EditText etQtd, etValor, etDesconto, etTotal;
    private TextView tvPrecoUnit;
    private String embalagem, usaConversaoEmb;
    private String apresentaST, tpcalcST;
    double precoMin, valorTabela;
    private double perDescItem = 0;
    private String permiteDescItem = "";
    private boolean ignoraPerDescItem;
    private boolean caixa = false;

    private void descontoChange(){

        try {
            // Empty or non-numeric discount text throws here and jumps to the catch block, which
            // drops the discount and shows the full table price.
            double desconto = Double.valueOf(etDesconto.getText().toString());
            if ( desconto > 100 ){
                desconto = 100;
                etDesconto.setText( String.valueOf(desconto) );
            }

            // Largest discount that keeps the price at or above precoMin, e.g. table 50.00 and
            // minimum 40.00 give 100 - 80 = 20%.
            double descmin = (100 - ((precoMin * 100) / valorTabela));
            descmin = Utils.converterDoubleDoisDecimais(descmin);

            if (!ignoraPerDescItem){

                if ((permiteDescItem.equalsIgnoreCase("N")) && (perDescItem > 0)) {
                    // The item clamp applies only when saldo flex is set and not "S"; with it
                    // null, the ceiling at the later check still enforces perDescItem.
                    if ((desconto > perDescItem) && (parametro.getUsasaldoflex() != null && !parametro.getUsasaldoflex().equalsIgnoreCase("S"))) {
                        desconto = perDescItem;
                        etDesconto.setText(String.valueOf(desconto) );
                    }
                }

                // Limita o desconto máximo ao percentual permitido para o item
                if ((permiteDescItem.equalsIgnoreCase("N")) && (perDescItem > 0)) {
                    // Runs after the clamp above, so this item limit replaces the minimum-price
                    // ceiling even when it allows more discount.
                    descmin = perDescItem;
                }
            }

            // A null flag counts as a non-manifesto sale. With saldo flex "S" the ceiling becomes
            // 100%, overriding both limits above, so this must stay after them.
            if ( ((isVendaManifesto == null) || (isVendaManifesto.equals("N"))) ){
                if ( (parametro.getUsasaldoflex()!= null)&&(parametro.getUsasaldoflex().equalsIgnoreCase("S")) ){
                    descmin = 100;
                }
            }

            if (desconto > descmin) {
                desconto = descmin;
                etDesconto.setText( String.valueOf(Utils.converterDoubleDoisDecimais(desconto)));
            }

            // For example, table 10.00 with 15% gives 8.50.
            double valor = valorTabela - ((valorTabela * desconto) / 100);
            double qt = Double.parseDouble(etQtd.getText().toString());
            if (!caixa){
                etValor.setText( String.valueOf(Utils.converterDoubleDoisDecimais(valor)) );
            }else if (caixa) {
                valor = Utils.converterDoubleDoisDecimais(valor);
                etValor.setText( String.valueOf( Utils.converterDoubleDoisDecimais(valor)) );
            }
            // Re-reads the field so the total uses the rounded price actually shown.
            Double valorAtual = Double.parseDouble(etValor.getText().toString());

            if (caixa){
                // In box mode the unit price is multiplied by units per box, e.g. 2.50 × 12 =
                // 30.00, and 3 boxes total 90.00.
                valorAtual = valorAtual * produto.getProdutoQtdEmb();
            }

            valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
            etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual * qt)));

            // Taxes are recalculated only when ST is shown and the calculation type is "2".
            if ( (apresentaST != null && apresentaST.equals("S")) && (tpcalcST != null && tpcalcST.equals("2")) ) {
                calcularImpostos();
            }

            double valorPunit = Double.parseDouble(etValor.getText().toString());

            // Only "N" and "ER" update the label; any other value leaves it as it was.
            if (embalagem.equalsIgnoreCase("N")){

                if (produto.getProdutoQtdEmb() > 0) {
                    if (usaConversaoEmb.equalsIgnoreCase("S")){

                        if (!caixa){
                            tvPrecoUnit.setText("P. Unit.:"
                                    + Utils.converterDoubleDoisDecimais(valorPunit));
                        } else if (caixa){
                            tvPrecoUnit.setText("P. CX.:"
                                    + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb()* valorPunit));
                        }
                    }else{
                        tvPrecoUnit.setText("P. Unit.:"
                                + Utils.converterDoubleDoisDecimais(valorPunit));
                    }
                }else{
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }else if (embalagem.equalsIgnoreCase("ER")){

                // The guard avoids dividing by zero; 24.00 over 12 units shows 2.00.
                if (precoEmb.getQtunit() > 0) {
                    tvPrecoUnit.setText("P. Unit.:"
                            + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
                } else {
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }

            embalagemFV();

        } catch (Exception e) {
            // The fallback leaves the discount field text as typed.
            double qt = Double.parseDouble(etQtd	.getText()
                    .toString());
            if (!caixa) {
                etValor.setText(String.valueOf(valorTabela));
            } else if (caixa){
                etValor.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorTabela)));
            }

            Double valorAtual = Double.parseDouble(etValor.getText().toString());

            if (caixa){
                valorAtual = valorAtual * produto.getProdutoQtdEmb();
            }

            valorAtual = Utils.converterDoubleDoisDecimais(valorAtual);
            etTotal.setText(String.valueOf(Utils.converterDoubleDoisDecimais(valorAtual * qt)));

            if ( (apresentaST != null && apresentaST.equals("S")) && (tpcalcST != null && tpcalcST.equals("2")) ) {
                calcularImpostos();
            }

            double valorPunit = Double.parseDouble(etValor.getText().toString());

            if (embalagem.equalsIgnoreCase("N")){

                if (produto.getProdutoQtdEmb() > 0) {
                    if (usaConversaoEmb.equalsIgnoreCase("S")){

                        if (!caixa){
                            tvPrecoUnit.setText("P. Unit.:"
                                    + Utils.converterDoubleDoisDecimais(valorPunit));
                        }else if (caixa){
                            tvPrecoUnit.setText("P. CX.:"
                                    + Utils.converterDoubleDoisDecimais(produto.getProdutoQtdEmb()* valorPunit));
                        }
                    }else{
                        tvPrecoUnit.setText("P. Unit.:"
                                + Utils.converterDoubleDoisDecimais(valorPunit));
                    }
                }else{
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }else if (embalagem.equalsIgnoreCase("ER")){

                if (precoEmb.getQtunit() > 0) {
                    tvPrecoUnit.setText("P. Unit.:"
                            + Utils.converterDoubleDoisDecimais(valorPunit / precoEmb.getQtunit()));
                } else {
                    tvPrecoUnit.setText("P. Unit.: 0.0");
                }
            }

            embalagemFV();

        }
    }
}
