/*
 * Implements ParametroInterface mostly by forwarding each call to a ServicoParametro built in the
 * Context constructor and returning its result unchanged. A few methods add logic:
 * retornaTodasFiliais sorts branches by code, and the getRel* chart methods reshape the service's
 * report objects into labeled chart entries. atualizarInformacoesVersao falls back to an insert
 * when its update reports 0. Writers take parameter objects or single values, plus a codrca for
 * the route and first-access settings.
 */
package br.com.evbera.negocios;

import android.content.Context;
import android.database.Cursor;

import br.com.evbera.classes.CobrancaTitulo;
import br.com.evbera.classes.DevolucoesVend;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.GrafCobranca;
import br.com.evbera.classes.GrafCobrancaMofadosVencidos;
import br.com.evbera.classes.GrafCobrancaValor;
import br.com.evbera.classes.GrafDesempenho;
import br.com.evbera.classes.GrafRegiao;
import br.com.evbera.classes.GrafRendimento;
import br.com.evbera.classes.GrafVendedor;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.ParametroFinanceiro;
import br.com.evbera.classes.ResultGraph;
import br.com.evbera.classes.ResultGraphCobrancaValor;
import br.com.evbera.classes.ResultGraphVendaMofadosVencidos;
import br.com.evbera.classes.ResumoVenda;
import br.com.evbera.classes.TotalPeso;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.interfaces.ParametroInterface;
import br.com.evbera.servicos.ServicoParametro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NegocioParametro implements ParametroInterface {

    /**
     * Assigned only by the Context constructor. Every method except fecharCursor calls it, so on
     * an instance from the no-argument constructor those calls throw NullPointerException.
     */
    private ServicoParametro servicoParametro;

    public NegocioParametro() {

    }

    public NegocioParametro(Context context){
        servicoParametro = new ServicoParametro(context);
    }

    @Override
    public Parametro retornaParametros() {
        return servicoParametro.retornaParametros();
    }

    /**
     * Reads through retornaParametroVerba, the read counterpart of atualizaParametroVerba in this
     * class; both use the Parametro type.
     */
    public Parametro retornarParametroVerba() {
        return servicoParametro.retornaParametroVerba();
    }

    public Long retornaNumPedRCA(){
        return servicoParametro.retornaNumPedRCA();
    }

    /**
     * Both password checks return the service's boolean directly; nothing is cached or counted
     * here.
     */
    @Override
    public boolean validarSenhaConfiguracao(String senha) {
        return servicoParametro.validarSenhaConfiguracao(senha);
    }

    public boolean validarSenhaApp(String senha){
        return servicoParametro.validarSenhaApp(senha);
    }

    /**
     * The body is empty. The finally blocks of the four chart methods, which always pass a null
     * cursor, therefore do nothing, and any real cursor passed here stays open.
     */
    @Override
    public void fecharCursor(Cursor cursor){

    }

    /**
     * Returns the service's int as is; atualizaParametroVerba below is a separate write path for
     * the same Parametro type.
     */
    @Override
    public int atualizaParametro(Parametro parametro) {
        return servicoParametro.atualizaParametro(parametro);
    }

    public int atualizaParametroVerba(Parametro parametro) {
        return servicoParametro.atualizaParametroVerba(parametro);
    }

    /**
     * These single-value writers return the service's int unchanged and do not inspect it, so a
     * caller that needs to know the outcome must check the return itself.
     */
    public int atualizarImpressora(String impressora){
        return servicoParametro.atualizarImpressora(impressora);
    }

    public int atualizarFilialPadrao(String filialpadrao){
        return servicoParametro.atualizarFilialPadrao(filialpadrao);
    }

    public int atualizarPesquisaDinamica(String pesquisaDinamica){
        return servicoParametro.atualizarPesquisaDinamica(pesquisaDinamica);
    }


    /**
     * Unlike the setters above, the first-access, route and flex-balance writers return void, so
     * callers get no result back from them.
     */
    public void atualizarParametroPrimeiroAcesso(Parametro parametro,String codrca){
        servicoParametro.atualizarParametroPrimeiroAcesso(parametro,codrca);
    }

    public void atualizarUsaRota(String usarota,String codrca){
        servicoParametro.atualizarParametroUsaRota(usarota,codrca);
    }

    public void atualizarTipoRota(String tipo,String codrca){
        servicoParametro.atualizarParametroTipoRota(tipo,codrca);
    }

    public void atualizarSaldoFlex(Parametro parametro){
        servicoParametro.atualizarSaldoFlex(parametro);
    }

    /**
     * Passes caller-built SQL text to the service with no checking or rewriting in this layer.
     */
    @Override
    public void execUpdateTable(String sql){
        servicoParametro.execUpdateTable(sql);
    }

    /**
     * Returns Parametro objects rather than Filiais and, unlike retornaTodasFiliais, is not sorted
     * here.
     */
    @Override
    public List<Parametro> retornaFiliais() {
        return servicoParametro.retornaFiliais();
    }

    public Filiais retornaFilial(String cod) {
        return servicoParametro.retornaFilial(cod);
    }

    @Override
    public List<Filiais> retornaTodasFiliais(){
        List<Filiais> clis = servicoParametro.retornaTodasFiliais();
        // Sorts the service's list in place and returns that same object, ascending by the natural
        // compareTo order of getFiliaisCodigo. A null list, or a null code on which compareTo is
        // called, throws NullPointerException out of this method because nothing catches it.
        Collections.sort(clis, new Comparator<Filiais>() {

            @Override
            public int compare(Filiais lhs, Filiais rhs) {
                return lhs.getFiliaisCodigo().compareTo(rhs.getFiliaisCodigo());
            }
        });
        return clis;
    }

    /**
     * Builds one entry per GrafCobranca, with the count from getQtd and the label from getCodcob;
     * three rows give three entries in the service's order.
     */
    public ArrayList<ResultGraph> getRelCob() {
        ArrayList<ResultGraph> lisResultGraphs = new ArrayList<ResultGraph>();

        Cursor cursor = null;

        // Called before the try, so exceptions from the service reach the caller. A null list (the
        // for-each throws) or a failure inside the loop is swallowed, and the entries built so far
        // are returned.
        List<GrafCobranca> lista = servicoParametro.getRelCob();

        try {
            for (GrafCobranca c : lista) {
                ResultGraph resultGraph = new ResultGraph();
                resultGraph.setQtd(c.getQtd());
                resultGraph.setCriterio(c.getCodcob());
                lisResultGraphs.add(resultGraph);
            }
        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }

        return lisResultGraphs;
    }


    /**
     * Same shape and error handling as getRelCob, but each entry carries getValor, a value rather
     * than a count, in a ResultGraphCobrancaValor.
     */
    public ArrayList<ResultGraphCobrancaValor> getRelCobValor() {
        ArrayList<ResultGraphCobrancaValor> lisResultGraphs = new ArrayList<>();

        Cursor cursor = null;

        List<GrafCobrancaValor> lista = servicoParametro.getRelCobValor();

        try {

            for (GrafCobrancaValor c : lista) {
                ResultGraphCobrancaValor resultGraph = new ResultGraphCobrancaValor();
                resultGraph.setValor(c.getValor());
                resultGraph.setCriterio(c.getCodcob());
                lisResultGraphs.add(resultGraph);
            }

        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }

        return lisResultGraphs;
    }


    /**
     * Each service row expands into five entries in fixed order: Total, Venda Líquida, Mofados,
     * Vencidos, Avarias. Two rows give ten entries with every label twice, so consumers reading by
     * position should expect the pattern to repeat every five. Errors are handled as in getRelCob.
     */
    public ArrayList<ResultGraphVendaMofadosVencidos> getRelVendaMofadosVencidos() {
        ArrayList<ResultGraphVendaMofadosVencidos> lisResultGraphs = new ArrayList<>();

        Cursor cursor = null;
        List<GrafCobrancaMofadosVencidos> lista = servicoParametro.getRelVendaMofadosVencidos();
        try {
            for (GrafCobrancaMofadosVencidos c : lista) {
                ResultGraphVendaMofadosVencidos resultGraph = new ResultGraphVendaMofadosVencidos();
                resultGraph.setValor(c.getQttotalpedido());
                resultGraph.setCriterio("Total");
                lisResultGraphs.add(resultGraph);

                resultGraph = new ResultGraphVendaMofadosVencidos();
                resultGraph.setValor(c.getQtliquido());
                resultGraph.setCriterio("Venda Líquida");
                lisResultGraphs.add(resultGraph);

                resultGraph = new ResultGraphVendaMofadosVencidos();
                resultGraph.setValor(c.getQtmofados());
                resultGraph.setCriterio("Mofados");
                lisResultGraphs.add(resultGraph);

                resultGraph = new ResultGraphVendaMofadosVencidos();
                resultGraph.setValor(c.getQtvencidos());
                resultGraph.setCriterio("Vencidos");
                lisResultGraphs.add(resultGraph);

                resultGraph = new ResultGraphVendaMofadosVencidos();
                resultGraph.setValor(c.getQtavarias());
                resultGraph.setCriterio("Avarias");
                lisResultGraphs.add(resultGraph);
            }

        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }

        return lisResultGraphs;
    }

    /**
     * Also the data source for getRelCli, which calls the service directly rather than through
     * this method.
     */
    public GrafVendedor getRelVend() {
        return servicoParametro.getRelVend();
    }

    public List<GrafDesempenho> getRelDesempenho() {
        return  servicoParametro.getRelDesempenho();
    }

    public GrafRendimento getRelRend() {
        return servicoParametro.getRelRend();
    }

    /**
     * Builds exactly two entries from getRelVend, or none if it returns null, since that
     * NullPointerException is caught. Example: qtcli 50 and qtatend 30 give "Atendidos" 30 and
     * "Não Atendidos" 20.0.
     */
    public ArrayList<ResultGraph> getRelCli() {
        ArrayList<ResultGraph> lisResultGraphs = new ArrayList<ResultGraph>();

        Cursor cursor = null;
        // Fetched before the try, so exceptions raised by the service call itself propagate
        // instead of producing an empty list.
        GrafVendedor lista = servicoParametro.getRelVend();
        try {

            ResultGraph resultGraph = new ResultGraph();
            resultGraph.setQtd(lista.getQtatend());
            resultGraph.setCriterio("Atendidos");
            ResultGraph resultGraph2 = new ResultGraph();
            // Computed in double, and nothing here stops it from going negative: 30 clients and 35
            // attended give -5.0.
            resultGraph2.setQtd((double) lista.getQtcli() - lista.getQtatend());
            resultGraph2.setCriterio("Não Atendidos");
            lisResultGraphs.add(resultGraph);
            lisResultGraphs.add(resultGraph2);

        } catch (Exception e) {

        } finally {
            fecharCursor(cursor);
        }

        return lisResultGraphs;
    }

    public List<GrafRegiao> getRelRegiao(){
        return servicoParametro.getRelRegiao();
    }

    /**
     * Discount limits come straight from the service; this class applies no range or default to
     * them.
     */
    public double getPerdescVend() {
        return servicoParametro.getPerdescVend();
    }

    public double getPerdescItem() {
        return servicoParametro.getPerdescItem();
    }

    public String getPermiteDescItem(){
        return servicoParametro.getPermiteDescItem();
    }

    public int getQtdediasexportacao() {
        return servicoParametro.getQtdediasexportacao();
    }

    public double getVlminimopedido() {
        return servicoParametro.getVlminimopedido();
    }

    /**
     * Passes the Double on as given, null included, to the service method named atualizaPerDesc.
     */
    public void atualizarPerDesc(Double perdesc) {
        servicoParametro.atualizaPerDesc(perdesc);
    }

    public String retornaDiasInativos() {
        return servicoParametro.retornaDiasInativos();
    }

    public String retornaAplicaDesc() {
        return servicoParametro.retornaAplicaDesc();
    }

    public int retornaTempoBackup(){
        return servicoParametro.retornaTempoBackup();
    }

    public int getDiasProdEntrada() {
        return servicoParametro.getDiasProdEntrada();
    }

    public int getPorta() {
        return servicoParametro.getPorta();
    }

    public String getTipoVenda() {
        return servicoParametro.getTipoVenda();
    }

    /**
     * Forwards to getBuscaPrecificacao. Several getters here, such as getImpressora and
     * getUsaConversaoEmb, call service methods with a getBusca prefix, which matters when
     * searching for the implementation.
     */
    public String getPrecificacao() {
        return servicoParametro.getBuscaPrecificacao();
    }

    public String getUsaPreVenda() {
        return servicoParametro.getUsaPreVenda();
    }

    public String getImpressora() {
        return servicoParametro.getBuscaImpressora();
    }

    public String getFilialPadrao() {
        return servicoParametro.getFilialPadrao();
    }

    public String getPesquisaDinamica() {
        return servicoParametro.getPesquisaDinamica();
    }

    public String getUsaConversaoEmb() {
        return servicoParametro.getBuscaUsaConversaoEmb();
    }

    public String getGeraSaldoFlex() {
        return servicoParametro.getGeraSaldoFlex();
    }

    public String getPermiteAlterarFator(){
        return servicoParametro.getPermiteAlterarFator();
    }


    public String getRetiraFilial(){
        return servicoParametro.getRetiraFilial();
    }

    public String getUsaTrocaProd(){
        return servicoParametro.getUsaTrocaProd();
    }

    public String getIsVendaManifesto(){
        return servicoParametro.getIsVendaManifesto();
    }

    public String getPermiteVenderSemEstoque(){
        return servicoParametro.getPermiteVenderSemEstoque();
    }

    /**
     * The service method name is singular: getControlaBandeja.
     */
    public String getControlaBandejas(){
        return servicoParametro.getControlaBandeja();
    }

    /**
     * getVlminBK and retornarCodVend return wrapper types, so a null from the service reaches
     * callers unchanged. The primitive-returning getters above cannot return null.
     */
    public Double getVlminBK(){
        return servicoParametro.getVlminBK();
    }

    public String getPermiteBaixarDesd() {
        return servicoParametro.getPermiteBaixarDesd();
    }

    public Long retornarCodVend()
    {
        return servicoParametro.retornarCodVend();
    }

    public String getPermiteVenderSemLimite()
    {
        return servicoParametro.getPermiteVenderSemLimite();
    }

    /**
     * Forwards to getBloqPedSemLimite, not to a method named getBloqSemLimite.
     */
    public String getBloqSemLimite()
    {
        return servicoParametro.getBloqPedSemLimite();
    }

    public String getNomeRelatorio(){
        return servicoParametro.getNomeRelatorio();
    }

    public String getReprocessaValor(){
        return servicoParametro.getReprocessaValor();
    }

    public String getReprocessaValorAlterar(){
        return servicoParametro.getReprocessaValorAlterar();
    }

    public String getUsaGPS(){
        return servicoParametro.getUsaGPS();
    }

    public String getUsaChekin(){
        return servicoParametro.getUsaChekin();
    }

    public ParametroFinanceiro retornarParametroFinanceiro(){
        return servicoParametro.retornarParametroFinanceiro();
    }

    public String retornarVersaoExp() {
        return servicoParametro.retornarVersaoExp();
    }

    /**
     * Updates first. Only when the update returns 0 are the same four values inserted; a nonzero
     * result never triggers the insert.
     */
    public void atualizarInformacoesVersao(String trava, String novaversao,String isinstalacao,String descompactarBD) {
        if(servicoParametro.atualizarInformacoesVersao(trava,novaversao,isinstalacao,descompactarBD) == 0){
            servicoParametro.inserirInformacoesVersao(trava,novaversao,isinstalacao,descompactarBD);
        }
    }


    /**
     * These readers return the service's string unchanged; the local variables only hold it for
     * the return.
     */
    public String retornarTravaApk(){
        String trava = servicoParametro.retornarTravaApk();

        return trava;
    }

    public String retornarInstalacao(){
        String trava = servicoParametro.retornarInstalacao();

        return trava;
    }

    public String retornarDescompactarBanco(){
        String des = servicoParametro.retornarDescompactarBanco();

        return des;
    }

    public String retornarNovaVersao(){
        return servicoParametro.retornarNovaVersao();
    }

    public String retornarEstoqueUnificado(){
        return servicoParametro.retornarEstoqueUnificado();
    }

    public String retornarPermiteTrocarFilTp(){
        return servicoParametro.retornarPermiteTrocarFilTp();
    }

    public String retornarUsaDescMaxPermitido(){
        return servicoParametro.retornarUsaDescMaxPermitido();
    }

    public String retornarFiliaisUnificado(){
        return servicoParametro.retornarFiliaisUnificado();
    }

    /**
     * Nothing in this class calls attachaDatabaseERP or detachDatabaseERP, so the order and
     * pairing of these two calls is left to callers.
     */
    public void attachaDatabaseERP(){
        servicoParametro.attachaDatabaseERP();
    }

    public void detachDatabaseERP(){
        servicoParametro.detachDatabaseERP();
    }

    /**
     * saldoFlexAux, usaSaldoFlex and apresentaST forward to retornarSaldoFlexAux,
     * retornarUsaSaldoFlex and retornarApresentaST respectively.
     */
    public Double saldoFlexAux(){
        return servicoParametro.retornarSaldoFlexAux();
    }

    public String usaSaldoFlex(){
        return servicoParametro.retornarUsaSaldoFlex();
    }

    public String apresentaST(){
        return servicoParametro.retornarApresentaST();
    }

    /**
     * Looks up one branch's settings by codfilial, while retornaFilial above uses a different
     * service lookup for a code.
     */
    public Filiais retornarParametroFilial(String codfilial){
        return servicoParametro.retornarParametroFilial(codfilial);
    }

    public Tributacao retornarTributacao(String codtribut){
        return servicoParametro.retornarTributacao(codtribut);
    }

    public String retornarTPCalcST(){
        return servicoParametro.retornarTPCalcST();
    }

    public List<CobrancaTitulo> retornarListaCobrancasTitulos(){
        return servicoParametro.listaCobrancasTitulos();
    }

    public String retornarEnviaXmlEmail(){
        return servicoParametro.retornarEnviaXMLEmail();
    }

    /**
     * The service method is spelled retornarUsaManiestoEletronico.
     */
    public String retornarUsaManifestoEletronico(){
        return servicoParametro.retornarUsaManiestoEletronico();
    }

    public String retornarPermiteImprimirNFCE(){
        return servicoParametro.retornarPermiteImprimirNFCE();
    }

    /**
     * Takes a codcob, so the setting is looked up per codcob value passed in.
     */
    public String retornarImprimeBoleto(String codcob){
        return servicoParametro.retornarImprimeBoleto(codcob);
    }

    /**
     * Forwards to retornarCasasDecimaisEstoque and returns Integer, so a null from the service
     * passes through rather than being unboxed.
     */
    public Integer retornoarCasasDecimaisEstoque(){
        return servicoParametro.retornarCasasDecimaisEstoque();
    }

    public String retornaComissaoVenda(){
        return servicoParametro.retornaComissaoVenda();
    }

    public String retornarEmitirBoletoSimples() {
        return servicoParametro.retornaEmitirBoletoSimples();
    }

    public TotalPeso retornarTotalPeso(){
        return servicoParametro.retornaTotalPeso();
    }

    public String retornarTrocaPrecoPolDesc(){
        return servicoParametro.retornarTrocaPrecoPolDesc();
    }

    public String retornarDescMisto(){
        return servicoParametro.retornarDescMisto();
    }

    /**
     * Forwards to exibirPMinimo.
     */
    public String retornarPMinimo(){
        return servicoParametro.exibirPMinimo();
    }

    public Parametro retornarCargas(){
        return servicoParametro.retornarCargas();
    }

    public ResumoVenda retornarResumoVenda(){
        return servicoParametro.retornarResumoVenda();
    }

    public List<DevolucoesVend> retornarListaDevolucoes(){
        return servicoParametro.retornarListaDevolucoes();
    }

    public String retornarHabilitaBNF41(){
        return servicoParametro.retornarHabilitaBNF41();
    }

    public String retornarUsaSaldoFlexcredfat(){
        return servicoParametro.retornarUsaSaldoFlexcredfat();
    }

    /**
     * Forwards to retornarDescMisto2, which is distinct from retornarDescMisto used by
     * retornarDescMisto above.
     */
    public String retornarUsaDescMisto2(){
        return servicoParametro.retornarDescMisto2();
    }

    public String retornarUsaVerba(){
        return servicoParametro.retornarUsaVerba();
    }

    /**
     * Forwards to retornarPerAcrescSaldo; the Double is returned without a default.
     */
    public Double retornarPerAcresSaldo(){
        return servicoParametro.retornarPerAcrescSaldo();
    }

    public String retornarBloquearProdVencido(){
        return servicoParametro.retornarBloquearProdVencido();
    }

    public String retornarHoraReceberDados(){
        return servicoParametro.retornarHoraReceberDados();
    }

    public String retornarHoraEnviarDados(){
        return servicoParametro.retornarHoraEnviarDados();
    }

    public String retornarUsaProdTrocaAvaria(){
        return servicoParametro.retornarUsaProdTrocaAvaria();
    }

    public String retornarNaoMostraPerCom(){
        return servicoParametro.retornarNaoMostraPerCom();
    }

    public String retornarNaoPerPedSemLocChec(){
        return servicoParametro.retornarNaoPerPedSemLocChec();
    }

}
