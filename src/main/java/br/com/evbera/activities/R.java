package br.com.evbera.activities;

public final class R {
	
    public static final class attr {
        public static final int adSize = 0x7f010000;
        public static final int adUnitId = 0x7f010001;
        public static final int button = 2130771994;
        public static final int cameraBearing = 0x7f010003;
        public static final int cameraTargetLat = 0x7f010004;
        public static final int cameraTargetLng = 0x7f010005;
        public static final int cameraTilt = 0x7f010006;
        public static final int cameraZoom = 0x7f010007;
        public static final int contentLeftMargin = 2130772000;
        public static final int dropDownSpinnerStyle = 2130772003;
        public static final int editText = 2130771998;
        public static final int list = 2130771995;
        public static final int listDivider = 2130771997;
        public static final int listItem = 2130771996;
        public static final int mapType = 0x7f010002;
        public static final int pageBackground = 2130771984;
        public static final int pageMargin = 2130771999;
        public static final int pagePaddingLayout = 2130771985;
        public static final int spinnerStyle = 2130772002;
        public static final int textCheckBox = 2130771991;
        public static final int textCurrentActivityGreen = 2130771992;
        public static final int textLarge = 2130771989;
        public static final int textRegular = 2130771990;
        public static final int textSubheader = 2130771988;
        public static final int textTitle = 2130771986;
        public static final int textTitleHidden = 2130771987;
        public static final int title = 2130772001;
        public static final int uiCompass = 0x7f010008;
        public static final int uiRotateGestures = 0x7f010009;
        public static final int uiScrollGestures = 0x7f01000a;
        public static final int uiTiltGestures = 0x7f01000b;
        public static final int uiZoomControls = 0x7f01000c;
        public static final int uiZoomGestures = 0x7f01000d;
        public static final int useViewLifecycle = 0x7f01000e;
        public static final int whiteBackground = 2130771993;
        public static final int zOrderOnTop = 0x7f01000f;
    }

    public static final class color {
        public static final int actionbar_background_end = 2130968590;
        public static final int actionbar_background_item_pressed_end = 2130968592;
        public static final int actionbar_background_item_pressed_start = 2130968591;
        public static final int actionbar_background_start = 2130968589;
        public static final int actionbar_separator = 2130968587;
        public static final int actionbar_title = 2130968588;
        public static final int azulpadrao = 2130968597;
        public static final int back_color = 2130968593;
        public static final int common_action_bar_splitter = 2130968585;
        public static final int common_signin_btn_dark_text_default = 2130968576;
        public static final int common_signin_btn_dark_text_disabled = 2130968578;
        public static final int common_signin_btn_dark_text_focused = 2130968579;
        public static final int common_signin_btn_dark_text_pressed = 2130968577;
        public static final int common_signin_btn_default_background = 2130968584;
        public static final int common_signin_btn_light_text_default = 2130968580;
        public static final int common_signin_btn_light_text_disabled = 2130968582;
        public static final int common_signin_btn_light_text_focused = 2130968583;
        public static final int common_signin_btn_light_text_pressed = 2130968581;
        public static final int common_signin_btn_text_dark = 2130968599;
        public static final int common_signin_btn_text_light = 2130968600;
        public static final int header_color = 2130968595;
        public static final int text_bl_regular = 2130968601;
        public static final int text_color = 2130968594;
        public static final int text_wh_large = 2130968602;
        public static final int text_wh_regular = 2130968603;
        public static final int translucent_color = 2130968596;
        public static final int transparent_blue = 2130968586;
        public static final int white = 2130968598;
    }

    public static final class configuracao {
        public static final int lnconfig = 2131951616;
    }

    public static final class dimen {
        public static final int actionbar_edit_item_width = 2131165186;
        public static final int actionbar_height = 2131165184;
        public static final int actionbar_item_height = 2131165185;
        public static final int actionbar_item_width = 2131165187;
        public static final int content_left_margin_bl = 2131165189;
        public static final int page_margin_bl = 2131165188;
        public static final int page_margin_wh = 2131165190;
        public static final int page_margin_wh_ped = 2131165191;
        public static final int content_left_margin_wh = 2131165192;
    }

    public static final class drawable {
        public static final int actionbar_back_indicator = 0x7f020000;
        public static final int actionbar_background = 0x7f020001;
        public static final int actionbar_btn = 0x7f020002;
        public static final int actionbar_btn_normal = 0x7f020003;
        public static final int actionbar_btn_pressed = 0x7f020004;
        public static final int animation_herancce = 0x7f020005;
        public static final int atualizar_versao = 0x7f020006;
        public static final int barcode = 0x7f020007;
        public static final int barra = 0x7f020008;
        public static final int baseline_more_vert_black_24 = 2130837513;
        public static final int baseline_more_vert_white_18 = 2130837514;
        public static final int baseline_swap_horiz_white_18 = 2130837515;
        public static final int blue_gradient = 2130837516;
        public static final int bluetooth = 2130837517;
        public static final int bluetooth_paired = 2130837518;
        public static final int button_bl = 2130837519;
        public static final int button_bl_bottom = 2130837520;
        public static final int button_bl_bottom_teste = 2130837521;
        public static final int button_bl_cap_ped = 2130837522;
        public static final int button_bl_cap_ped_teste = 2130837523;
        public static final int button_bl_normal = 2130837524;
        public static final int button_bl_normal_disable = 2130837525;
        public static final int button_bl_normal_teste = 2130837526;
        public static final int button_bl_teste = 2130837527;
        public static final int button_blue = 2130837528;
        public static final int button_blue_normal = 2130837529;
        public static final int button_blue_pressed = 2130837530;
        public static final int button_blue_selected = 2130837531;
        public static final int button_green = 2130837532;
        public static final int button_green_normal = 2130837533;
        public static final int button_green_normal_small = 2130837534;
        public static final int button_green_small = 2130837535;
        public static final int button_orange = 2130837536;
        public static final int button_orange_normal = 2130837537;
        public static final int button_pink = 2130837538;
        public static final int button_pink_normal = 2130837539;
        public static final int button_red = 2130837540;
        public static final int button_red_normal = 2130837541;
        public static final int button_red_normal_small = 2130837542;
        public static final int button_red_small = 2130837543;
        public static final int button_wh = 2130837544;
        public static final int button_wh_normal = 2130837545;
        public static final int button_wh_pressed = 2130837546;
        public static final int button_wh_pressed_small = 2130837547;
        public static final int button_wh_pressed_teste = 2130837548;
        public static final int button_wh_selected = 2130837549;
        public static final int button_wh_selected_small = 2130837550;
        public static final int button_wh_selected_teste = 2130837551;
        public static final int button_ye = 2130837552;
        public static final int button_ye_normal = 2130837553;
        public static final int button_ye_pressed = 2130837554;
        public static final int button_ye_selected = 2130837555;
        public static final int buttonbrinde = 2130837556;
        public static final int buttonultneg = 2130837557;
        public static final int cadastro2 = 2130837558;
        public static final int card = 2130837559;
        public static final int carro = 2130837560;
        public static final int cc = 2130837561;
        public static final int evbera = 2130837562;
        public static final int evbera_fv = 2130837563;
        public static final int evbera_ic = 2130837564;
        public static final int cefasfv = 2130837565;
        public static final int cefasfv_ico = 2130837566;
        public static final int cefasfv_ini = 2130837567;
        public static final int cefasfvvv = 2130837568;
        public static final int check = 2130837569;
        public static final int clientes2 = 2130837570;
        public static final int comissao = 2130837571;
        public static final int common_signin_btn_icon_dark = 2130837572;
        public static final int common_signin_btn_icon_disabled_dark = 2130837573;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837574;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837575;
        public static final int common_signin_btn_icon_disabled_light = 2130837576;
        public static final int common_signin_btn_icon_focus_dark = 2130837577;
        public static final int common_signin_btn_icon_focus_light = 2130837578;
        public static final int common_signin_btn_icon_light = 2130837579;
        public static final int common_signin_btn_icon_normal_dark = 2130837580;
        public static final int common_signin_btn_icon_normal_light = 2130837581;
        public static final int common_signin_btn_icon_pressed_dark = 2130837582;
        public static final int common_signin_btn_icon_pressed_light = 2130837583;
        public static final int common_signin_btn_text_dark = 2130837584;
        public static final int common_signin_btn_text_disabled_dark = 2130837585;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837586;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837587;
        public static final int common_signin_btn_text_disabled_light = 2130837588;
        public static final int common_signin_btn_text_focus_dark = 2130837589;
        public static final int common_signin_btn_text_focus_light = 2130837590;
        public static final int common_signin_btn_text_light = 2130837591;
        public static final int common_signin_btn_text_normal_dark = 2130837592;
        public static final int common_signin_btn_text_normal_light = 2130837593;
        public static final int common_signin_btn_text_pressed_dark = 2130837594;
        public static final int common_signin_btn_text_pressed_light = 2130837595;
        public static final int comunicacao2 = 2130837596;
        public static final int concretize_sistemas = 2130837597;
        public static final int config2 = 2130837598;
        public static final int down = 2130837599;
        public static final int empresa = 2130837600;
        public static final int fadein = 2130837601;
        public static final int fadeout = 2130837602;
        public static final int filter = 2130837603;
        public static final int fundo = 2130837604;
        public static final int fundo_bkp = 2130837605;
        public static final int generic_folder_black = 2130837606;
        public static final int gray_gradient_background = 2130837607;
        public static final int gray_gradient_background2 = 2130837608;
        public static final int help = 2130837609;
        public static final int her = 2130837610;
        public static final int herancce = 2130837611;
        public static final int herm = 2130837612;
        public static final int history = 2130837613;
        public static final int home = 2130837614;
        public static final int ic_action_search = 2130837615;
        public static final int ic_close_white_24dp = 2130837616;
        public static final int ic_launcher = 2130837617;
        public static final int ic_menu_home = 2130837618;
        public static final int ic_more_white_24dp = 2130837619;
        public static final int ic_plusone_medium_off_client = 2130837620;
        public static final int ic_plusone_small_off_client = 2130837621;
        public static final int ic_plusone_standard_off_client = 2130837622;
        public static final int ic_plusone_tall_off_client = 2130837623;
        public static final int ic_refresh_white_24dp = 2130837624;
        public static final int ic_save_white_24dp = 2130837625;
        public static final int ic_title_export_default = 2130837626;
        public static final int ic_title_home_default = 2130837627;
        public static final int ic_title_home_demo = 2130837628;
        public static final int ic_title_share_default = 2130837629;
        public static final int iccefasfv = 2130837630;
        public static final int icon = 2130837631;
        public static final int icone_a_empresa = 2130837632;
        public static final int iconprinc = 2130837633;
        public static final int image = 2130837634;
        public static final int inserido = 2130837635;
        public static final int list_divider_bl = 2130837636;
        public static final int list_divider_wh = 2130837637;
        public static final int list_item_bl = 2130837638;
        public static final int list_item_wh = 2130837639;
        public static final int list_item_wh_pressed = 2130837640;
        public static final int list_item_wh_selected = 2130837641;
        public static final int maps = 2130837642;
        public static final int marca = 2130837643;
        public static final int mifare = 2130837644;
        public static final int msg = 2130837645;
        public static final int nfce_icone = 2130837646;
        public static final int nocheck = 2130837647;
        public static final int noimage = 2130837648;
        public static final int pagamento = 2130837649;
        public static final int page = 2130837650;
        public static final int palm = 2130837651;
        public static final int payment = 2130837652;
        public static final int pedidos2 = 2130837653;
        public static final int preco2 = 2130837654;
        public static final int printer = 2130837655;
        public static final int readbarcode = 2130837656;
        public static final int relatorio2 = 2130837657;
        public static final int sample = 2130837658;
        public static final int sample_ = 2130837659;
        public static final int scrollbar_vertical_thumb = 2130837660;
        public static final int scrollbar_vertical_track = 2130837661;
        public static final int selftest = 2130837662;
        public static final int smartcard = 2130837663;
        public static final int tabprec = 2130837664;
        public static final int text = 2130837665;
        public static final int title_bar_wh = 2130837666;
        public static final int title_bar_wh2 = 2130837667;
        public static final int titulos = 2130837668;
        public static final int titulosofi = 2130837669;
        public static final int touchscreen = 2130837670;
        public static final int universalreader = 2130837671;
        public static final int up = 2130837672;
        public static final int white_container_bl = 2130837673;
        public static final int white_container_bl2 = 2130837674;
        public static final int white_container_blue = 2130837675;
        public static final int white_container_gr = 2130837676;
        public static final int white_container_wh = 2130837677;
        public static final int white_container_wh_desd = 2130837678;
    }

    public static final class id {
        public static final int actionbar = 2131361822;
        public static final int actionbar_actions = 2131361803;
        public static final int actionbar_edit = 2131361806;
        public static final int actionbar_home = 2131361798;
        public static final int actionbar_home_bg = 2131361800;
        public static final int actionbar_home_btn = 2131361801;
        public static final int actionbar_home_is_back = 2131361802;
        public static final int actionbar_home_logo = 2131361799;
        public static final int actionbar_item = 2131361807;
        public static final int actionbar_progress = 2131361804;
        public static final int actionbar_title = 2131361805;
        public static final int add = 2131361961;
        public static final int address = 2131361838;
        public static final int autoCompleteTextView1 = 2131361824;
        public static final int autoCompleteTextViewPedido = 2131361976;
        public static final int btapagarenv = 2131361928;
        public static final int btatretped = 2131361910;
        public static final int btatretpedag = 2131361916;
        public static final int btatretpedbloq = 2131361922;
        public static final int btfiltroavancadoped = 2131361911;
        public static final int btfiltroavancadopedag = 2131361917;
        public static final int btfiltroavancadopedbloq = 2131361923;
        public static final int btfiltroavancadopedenv = 2131361929;
        public static final int btfiltroavancadopedorc = 2131361936;
        public static final int btgerarpedbloq = 2131361935;
        public static final int btmap = 2131361969;
        public static final int btnEnviarPortal = 2131361817;
        public static final int btnapagarclienv = 2131361940;
        public static final int btnapagarlidas = 2131361891;
        public static final int btnapagarmsgs = 2131361897;
        public static final int btnbuscarcidade = 2131361820;
        public static final int btncancelar = 2131361845;
        public static final int btnclientes = 2131361899;
        public static final int btncomunicacao = 2131361900;
        public static final int btnconfiguracao = 2131361901;
        public static final int btncreceber = 2131361950;
        public static final int btnentrar = 2131361844;
        public static final int btnfiltrocli = 2131361941;
        public static final int btnfiltrolidas = 2131361892;
        public static final int btnfiltronovas = 2131361893;
        public static final int btnmensagens = 2131361906;
        public static final int btnmoreped = 2131361912;
        public static final int btnmorepedag = 2131361918;
        public static final int btnmorepedbloq = 2131361924;
        public static final int btnmorepedenv = 2131361930;
        public static final int btnmorepedorc = 2131361937;
        public static final int btnnovamsg = 2131361896;
        public static final int btnnovocli = 2131361939;
        public static final int btnok = 2131361826;
        public static final int btnokescolhertpfil = 2131361864;
        public static final int btnovoped = 2131361909;
        public static final int btnovopedag = 2131361915;
        public static final int btnovopedbloq = 2131361921;
        public static final int btnovopedenv = 2131361927;
        public static final int btnovopedorc = 2131361934;
        public static final int btnpedidos = 2131361898;
        public static final int btnprecadastro = 2131361902;
        public static final int btnrelatorios = 2131361903;
        public static final int btntabnfce = 2131361948;
        public static final int btntabprec = 2131361949;
        public static final int btsinccomp = 2131361857;
        public static final int buttontab = 2131361947;
        public static final int chart = 2131361962;
        public static final int checkenv = 2131361877;
        public static final int checkenv2 = 2131361878;
        public static final int configtab1 = 2131361828;
        public static final int configtab2 = 2131361829;
        public static final int connect = 2131361831;
        public static final int data = 2131361818;
        public static final int descricaoprodest = 2131361865;
        public static final int device_address = 2131361830;
        public static final int devices_list = 2131361833;
        public static final int edtDescricaoCidadeBusca = 2131361819;
        public static final int edtRcaPortal = 2131361812;
        public static final int edtSenhaPortal = 2131361816;
        public static final int edtUsuarioPortal = 2131361814;
        public static final int etLacre = 2131361977;
        public static final int etMotivoAvaria = 2131361978;
        public static final int etassunto = 2131361882;
        public static final int etmsg = 2131361883;
        public static final int etmsg2 = 2131361884;
        public static final int etmsg3 = 2131361885;
        public static final int etmsg4 = 2131361886;
        public static final int etmsg5 = 2131361887;
        public static final int etmsg6 = 2131361888;
        public static final int etsenha = 2131361843;
        public static final int filtroCidade = 2131361972;
        public static final int filtroCodigo = 2131361970;
        public static final int filtroNota = 2131361973;
        public static final int filtroRazao = 2131361971;
        public static final int filtroVenda = 2131361974;
        public static final int filtroavancadonfce = 2131361873;
        public static final int filtroavancadopre = 2131361874;
        public static final int filtroavancadoproduto = 2131361872;
        public static final int filtropos = 2131361868;
        public static final int hybrid = 2131361792;
        public static final int icon = 2131361836;
        public static final int idlnemailenv = 2131361860;
        public static final int idlnemailrec = 2131361858;
        public static final int idlnmens = 2131361880;
        public static final int imageViewPrimeiroAcesso = 2131361808;
        public static final int inf1 = 2131361839;
        public static final int inf2 = 2131361840;
        public static final int inf3 = 2131361841;
        public static final int inf4 = 2131361842;
        public static final int itensinseridos = 2131361875;
        public static final int listPreCadastro = 2131361938;
        public static final int listViewCidades = 2131361821;
        public static final int listViewClientes = 2131361823;
        public static final int listViewComissao = 2131361827;
        public static final int listViewEmails = 2131361859;
        public static final int listViewEmails2 = 2131361861;
        public static final int listViewFiltro = 2131361869;
        public static final int listViewItensInseridos = 2131361876;
        public static final int listViewMsg = 2131361890;
        public static final int listViewMsgEnviadas = 2131361895;
        public static final int listViewPedidos = 2131361908;
        public static final int listViewPedidosAguardando = 2131361914;
        public static final int listViewPedidosBloqueados = 2131361920;
        public static final int listViewPedidosEnviados = 2131361926;
        public static final int listViewPedidosOrcamento = 2131361933;
        public static final int listViewPrecosProduto = 2131361945;
        public static final int listViewProdutos = 2131361965;
        public static final int listViewProdutosTab = 2131361967;
        public static final int listViewprodutotroca = 2131361968;
        public static final int listaProdutosEnvio = 2131361931;
        public static final int listdetalheestoque = 2131361866;
        public static final int lncenter = 2131361979;
        public static final int map = 2131361879;
        public static final int mensagensenviadas = 2131361894;
        public static final int mensagensrecebidas = 2131361889;
        public static final int menu_settings = 2131361975;
        public static final int name = 2131361837;
        public static final int new_series = 2131361963;
        public static final int none = 2131361793;
        public static final int normal = 2131361794;
        public static final int panelpesqpartcampo = 2131361870;
        public static final int pedido = 2131361907;
        public static final int pedidoaguardando = 2131361913;
        public static final int pedidobloq = 2131361919;
        public static final int pedidoenv = 2131361925;
        public static final int pedidoorcamento = 2131361932;
        public static final int pesqpartecampo = 2131361871;
        public static final int precadastrocli = 2131361942;
        public static final int precadastrocontato = 2131361943;
        public static final int precadastroent = 2131361944;
        public static final int print_barcode = 2131361956;
        public static final int print_image = 2131361954;
        public static final int print_page = 2131361955;
        public static final int print_text = 2131361953;
        public static final int produtos = 2131361964;
        public static final int read_barcode = 2131361958;
        public static final int read_card = 2131361957;
        public static final int satellite = 2131361795;
        public static final int scan = 2131361835;
        public static final int scanLayout = 2131361834;
        public static final int screen = 2131361797;
        public static final int separatorlogin = 2131361810;
        public static final int spfilialrepetir = 2131361862;
        public static final int spfilialtab2 = 2131361966;
        public static final int spsetor = 2131361881;
        public static final int sptpvendarepetir = 2131361863;
        public static final int tabhost = 2131361946;
        public static final int terrain = 2131361796;
        public static final int textView1 = 2131361825;
        public static final int textView7 = 2131361813;
        public static final int textView8 = 2131361811;
        public static final int textViewSenha = 2131361815;
        public static final int title_disabled = 2131361832;
        public static final int totalest = 2131361867;
        public static final int tvempresa = 2131361904;
        public static final int tvrca = 2131361905;
        public static final int tvrcasaldo = 2131361952;
        public static final int tvrcasaldoverba = 2131361951;
        public static final int txtInfoLogin = 2131361809;
        public static final int txtatualizando = 2131361852;
        public static final int txtbaixandoimagens = 2131361854;
        public static final int txtdescompactandodados = 2131361850;
        public static final int txtenviandoarquivos = 2131361847;
        public static final int txtfinalizado = 2131361856;
        public static final int txtrecebendodados = 2131361849;
        public static final int txtretornoenviandoarquivos = 2131361848;
        public static final int txtretornoimagens = 2131361855;
        public static final int txtretornoped = 2131361853;
        public static final int txtretornorecebendodados = 2131361851;
        public static final int txtverificandoarquivos = 2131361846;
        public static final int xValue = 2131361959;
        public static final int yValue = 2131361960;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131099648;
    }

    public static final class layout {
        public static final int acertocaixa = 2130903040;
        public static final int actionbar = 2130903041;
        public static final int actionbar_edit = 2130903042;
        public static final int actionbar_item = 2130903043;
        public static final int activity_atualizar_acesso = 2130903044;
        public static final int activity_banco = 2130903045;
        public static final int activity_liberar_acesso = 2130903046;
        public static final int activity_primeiro_acesso = 2130903047;
        public static final int addparceladesdobramento = 2130903048;
        public static final int atualizacaofv = 2130903049;
        public static final int baixartitulos = 2130903050;
        public static final int barcode = 2130903051;
        public static final int captacaopedido = 2130903052;
        public static final int cidades = 2130903053;
        public static final int clientes = 2130903054;
        public static final int clientesrepetir = 2130903055;
        public static final int comissao = 2130903056;
        public static final int comunicacaoserver = 2130903057;
        public static final int configuracao = 2130903058;
        public static final int configuracao2 = 2130903059;
        public static final int consumidorfinal = 2130903060;
        public static final int desdobrartitulos = 2130903061;
        public static final int detalhemeta = 2130903062;
        public static final int detalhescli = 2130903063;
        public static final int detalhesdevolucoes = 2130903064;
        public static final int detalhesfornec = 2130903065;
        public static final int detalhesmarca = 2130903066;
        public static final int detalhesresumovenda = 2130903067;
        public static final int detalhesvend = 2130903068;
        public static final int detalheultnegociacao = 2130903069;
        public static final int device_list = 2130903070;
        public static final int device_node = 2130903071;
        public static final int dialogbarra = 2130903072;
        public static final int dialogitensnfce = 2130903073;
        public static final int dialogmetacomdesc = 2130903074;
        public static final int dialogroute = 2130903075;
        public static final int dialogsenha = 2130903076;
        public static final int dialogsincronizacaocompleta = 2130903077;
        public static final int dialogverificapedido = 2130903183;
        public static final int emails = 2130903078;
        public static final int emails2 = 2130903079;
        public static final int enviarmensagem = 2130903080;
        public static final int escolhertpvendaefilial = 2130903081;
        public static final int estoquevisualizar = 2130903082;
        public static final int filtro = 2130903083;
        public static final int filtroavancadocliente = 2130903084;
        public static final int filtroavancadonfce = 2130903085;
        public static final int filtroavancadopedido = 2130903086;
        public static final int filtroavancadopre = 2130903087;
        public static final int filtroavancadoproduto = 2130903088;
        public static final int filtroavancadotitulos = 2130903089;
        public static final int imagemdialog = 2130903090;
        public static final int insercao = 2130903091;
        public static final int insercaotablet = 2130903092;
        public static final int itensinseridos = 2130903093;
        public static final int legenda = 2130903094;
        public static final int linhadetalhecidades = 2130903095;
        public static final int linhadetalheclientes = 2130903096;
        public static final int linhadetalheclientes2 = 2130903097;
        public static final int linhadetalhedesacertocaixa = 2130903098;
        public static final int linhadetalhedesdobramento = 2130903099;
        public static final int linhadetalhedev = 2130903100;
        public static final int linhadetalheestoquevisualizar = 2130903101;
        public static final int linhadetalhehistcli = 2130903102;
        public static final int linhadetalheitens = 2130903103;
        public static final int linhadetalhemetadesc = 2130903104;
        public static final int linhadetalhemetaprod = 2130903105;
        public static final int linhadetalhemovnfce = 2130903106;
        public static final int linhadetalhenfce = 2130903107;
        public static final int linhadetalheprecos = 2130903108;
        public static final int linhadetalheproduto = 2130903109;
        public static final int linhadetalheproduto2 = 2130903110;
        public static final int linhadetalheprodutoentrada = 2130903111;
        public static final int linhadetalheprodutotroca = 2130903112;
        public static final int linhadetalherank = 2130903113;
        public static final int linhadetalheretorno = 2130903114;
        public static final int linhadetalhesmgs = 2130903115;
        public static final int linhadetalhespedidos = 2130903116;
        public static final int linhadetalhespedidosenvio = 2130903117;
        public static final int linhadetalhesprecadastro = 2130903118;
        public static final int linhadetalhetituloscli = 2130903119;
        public static final int linhadetalheultnego = 2130903120;
        public static final int linhadetalheultnegociacao = 2130903121;
        public static final int linhadialogdetalhescli = 2130903122;
        public static final int linhaemail = 2130903123;
        public static final int linhaemail2 = 2130903124;
        public static final int linhafiltro = 2130903125;
        public static final int listclientes = 2130903126;
        public static final int map = 2130903127;
        public static final int mensagem = 2130903128;
        public static final int mensagemsup = 2130903129;
        public static final int mensagemsupenviadas = 2130903130;
        public static final int mensagemvizualizar = 2130903131;
        public static final int mensagemvizualizarsup = 2130903132;
        public static final int metafornec = 2130903133;
        public static final int metamarca = 2130903134;
        public static final int metaproduto = 2130903135;
        public static final int mifare = 2130903136;
        public static final int motivo = 2130903137;
        public static final int nfce = 2130903138;
        public static final int options = 2130903139;
        public static final int optionscli = 2130903140;
        public static final int optionsclititulos = 2130903141;
        public static final int optionsnfce = 2130903142;
        public static final int optionsnota = 2130903143;
        public static final int optionspre = 2130903144;
        public static final int pag = 2130903145;
        public static final int pedidos = 2130903146;
        public static final int pedidosaguardando = 2130903147;
        public static final int pedidosbloqueados = 2130903148;
        public static final int pedidosenviados = 2130903149;
        public static final int pedidosenvio = 2130903150;
        public static final int pedidosorcamento = 2130903151;
        public static final int precadastro = 2130903152;
        public static final int precadastrocli = 2130903153;
        public static final int precadastrocontato = 2130903154;
        public static final int precadastroent = 2130903155;
        public static final int precosproduto = 2130903156;
        public static final int previa1 = 2130903157;
        public static final int previa2 = 2130903158;
        public static final int previa3 = 2130903159;
        public static final int previa4 = 2130903160;
        public static final int previa5 = 2130903161;
        public static final int previarota = 2130903162;
        public static final int previarotacliente = 2130903163;
        public static final int principal = 2130903164;
        public static final int principal_new = 2130903165;
        public static final int principal_tablet = 2130903166;
        public static final int printer = 2130903167;
        public static final int prod_depto = 2130903168;
        public static final int produtos = 2130903169;
        public static final int produtos2 = 2130903170;
        public static final int produtostroca = 2130903171;
        public static final int relatorios = 2130903172;
        public static final int retornopedido = 2130903173;
        public static final int rotacliente = 2130903174;
        public static final int rotaclientev2 = 2130903175;
        public static final int splash = 2130903176;
        public static final int splash2 = 2130903177;
        public static final int tituloscliente = 2130903178;
        public static final int totpeso = 2130903179;
        public static final int tresultnegociacao = 2130903180;
        public static final int trocaproduto = 2130903181;
        public static final int ultnegociacao = 2130903182;
    }

    public static final class linhadetalhe {
        public static final int paciente_content = 2133852160;
    }

    public static final class menu {
        public static final int menu_clientes = 2131296256;
        public static final int menu_clientes_nfce = 2131296257;
        public static final int menu_numero_nfce = 2131296258;
        public static final int principal = 2131296259;
    }

    public static final class string {
        public static final int actionbar_activity_not_found = 2131034222;
        public static final int add = 2131034211;
        public static final int add_values = 2131034208;
        public static final int animation = 2131034219;
        public static final int app_name = 2131034213;
        public static final int atualizaracesso = 2131034154;
        public static final int auth_client_needs_enabling_title = 2131034133;
        public static final int auth_client_needs_installation_title = 2131034134;
        public static final int auth_client_needs_update_title = 2131034135;
        public static final int auth_client_play_services_err_notification_msg = 2131034136;
        public static final int auth_client_requested_by_msg = 2131034137;
        public static final int auth_client_using_bad_version_title = 2131034132;
        public static final int baixatit = 2131034150;
        public static final int banco = 2131034153;
        public static final int barcode = 2131034266;
        public static final int captped = 2131034149;
        public static final int card_info = 2131034265;
        public static final int card_no = 2131034267;
        public static final int cdcliente = 2131034186;
        public static final int cliente = 2131034181;
        public static final int clientes = 2131034145;
        public static final int clientesrepetir = 2131034147;
        public static final int comissao = 2131034142;
        public static final int common_google_play_services_enable_button = 2131034118;
        public static final int common_google_play_services_enable_text = 2131034117;
        public static final int common_google_play_services_enable_title = 2131034116;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text_phone = 2131034113;
        public static final int common_google_play_services_install_text_tablet = 2131034114;
        public static final int common_google_play_services_install_title = 2131034112;
        public static final int common_google_play_services_invalid_account_text = 2131034124;
        public static final int common_google_play_services_invalid_account_title = 2131034123;
        public static final int common_google_play_services_network_error_text = 2131034122;
        public static final int common_google_play_services_network_error_title = 2131034121;
        public static final int common_google_play_services_unknown_issue = 2131034125;
        public static final int common_google_play_services_unsupported_date_text = 2131034128;
        public static final int common_google_play_services_unsupported_text = 2131034127;
        public static final int common_google_play_services_unsupported_title = 2131034126;
        public static final int common_google_play_services_update_button = 2131034129;
        public static final int common_google_play_services_update_text = 2131034120;
        public static final int common_google_play_services_update_title = 2131034119;
        public static final int common_signin_button_text = 2131034130;
        public static final int common_signin_button_text_long = 2131034131;
        public static final int comunicacao = 2131034144;
        public static final int config = 2131034148;
        public static final int configauto = 2131034170;
        public static final int configcob = 2131034174;
        public static final int configcons = 2131034169;
        public static final int configdesc = 2131034176;
        public static final int configfan = 2131034175;
        public static final int configfilial = 2131034162;
        public static final int configimp = 2131034178;
        public static final int configmax = 2131034165;
        public static final int configpl = 2131034173;
        public static final int configrca = 2131034166;
        public static final int configtpcom = 2131034167;
        public static final int configtpvenda = 2131034164;
        public static final int configtravacli = 2131034177;
        public static final int configtravas = 2131034171;
        public static final int configusa = 2131034172;
        public static final int configvsdesc = 2131034168;
        public static final int desc = 2131034187;
        public static final int empresa = 2131034138;
        public static final int exp_date = 2131034269;
        public static final int fant = 2131034188;
        public static final int formavenda = 2131034163;
        public static final int hello = 2131034221;
        public static final int hello_world = 2131034215;
        public static final int hintfiltro = 2131034179;
        public static final int holder = 2131034268;
        public static final int liberaracesso = 2131034155;
        public static final int mensagem = 2131034141;
        public static final int menu_settings = 2131034216;
        public static final int msg = 2131034161;
        public static final int msg_bluetooth_not_supported = 2131034239;
        public static final int msg_connecting = 2131034254;
        public static final int msg_failed_to_connect = 2131034256;
        public static final int msg_failed_to_init = 2131034257;
        public static final int msg_failed_to_print_barcode = 2131034262;
        public static final int msg_failed_to_print_image = 2131034260;
        public static final int msg_failed_to_print_page = 2131034261;
        public static final int msg_failed_to_print_self_test = 2131034258;
        public static final int msg_failed_to_print_text = 2131034259;
        public static final int msg_failed_to_read_barcode = 2131034264;
        public static final int msg_failed_to_read_card = 2131034263;
        public static final int msg_low_battery = 2131034240;
        public static final int msg_no_paper = 2131034241;
        public static final int msg_overheated = 2131034243;
        public static final int msg_paper_ready = 2131034242;
        public static final int msg_printing_barcode = 2131034251;
        public static final int msg_printing_image = 2131034249;
        public static final int msg_printing_page = 2131034250;
        public static final int msg_printing_self_test = 2131034247;
        public static final int msg_printing_text = 2131034248;
        public static final int msg_read_barcode = 2131034246;
        public static final int msg_read_card = 2131034244;
        public static final int msg_read_encrypted_card = 2131034245;
        public static final int msg_reading_barcode = 2131034253;
        public static final int msg_reading_magstripe = 2131034252;
        public static final int msg_unsupport_page_mode = 2131034255;
        public static final int new_series = 2131034212;
        public static final int no_card_read = 2131034270;
        public static final int nrpedido = 2131034180;
        public static final int peddeccomercial = 2131034198;
        public static final int pedidocliente = 2131034192;
        public static final int pedidocob = 2131034195;
        public static final int pedidocomiss = 2131034205;
        public static final int pedidodata = 2131034191;
        public static final int pedidodesc = 2131034207;
        public static final int pedidodtprv = 2131034196;
        public static final int pedidonum = 2131034190;
        public static final int pedidoobs = 2131034206;
        public static final int pedidopl = 2131034194;
        public static final int pedidos = 2131034140;
        public static final int pedidosf = 2131034203;
        public static final int pedidosub = 2131034199;
        public static final int pedidosvf = 2131034204;
        public static final int pedidototalst = 2131034201;
        public static final int pedidotp = 2131034193;
        public static final int pedidotroca = 2131034202;
        public static final int pedidovl = 2131034197;
        public static final int pedidovlst = 2131034200;
        public static final int pgcob = 2131034183;
        public static final int praca = 2131034189;
        public static final int precadastro = 2131034156;
        public static final int precos = 2131034158;
        public static final int primeiroacesso = 2131034151;
        public static final int rca = 2131034139;
        public static final int relatorios = 2131034157;
        public static final int retorno = 2131034159;
        public static final int rota = 2131034160;
        public static final int status = 2131034184;
        public static final int subtitle_text = 2131034220;
        public static final int tabprec = 2131034143;
        public static final int telapedidos = 2131034214;
        public static final int title_activity_principal = 2131034217;
        public static final int title_address = 2131034237;
        public static final int title_bluetooth_disabled = 2131034225;
        public static final int title_connect = 2131034238;
        public static final int title_please_wait = 2131034235;
        public static final int title_print_barcode = 2131034231;
        public static final int title_print_image = 2131034229;
        public static final int title_print_page = 2131034230;
        public static final int title_print_self_test = 2131034227;
        public static final int title_print_text = 2131034228;
        public static final int title_read_barcode = 2131034233;
        public static final int title_read_card = 2131034232;
        public static final int title_scan = 2131034234;
        public static final int title_scanning = 2131034224;
        public static final int title_select_device = 2131034223;
        public static final int title_text = 2131034218;
        public static final int title_unknown_device = 2131034226;
        public static final int title_warning = 2131034236;
        public static final int titulos = 2131034146;
        public static final int total = 2131034185;
        public static final int trocarbase = 2131034152;
        public static final int valor = 2131034182;
        public static final int x = 2131034209;
        public static final int y = 2131034210;
    }

    public static final class style {
        public static final int ActionBar = 2131230775;
        public static final int ActionBarConfirmItem = 2131230778;
        public static final int ActionBarEditItem = 2131230779;
        public static final int ActionBarHomeItem = 2131230777;
        public static final int ActionBarHomeLogo = 2131230780;
        public static final int ActionBarItem = 2131230776;
        public static final int ActionBarProgressBar = 2131230781;
        public static final int Theme = 2131230782;
        public static final int Theme_Blue = 2131230784;
        public static final int Theme_Translucent = 0x7f080000;
        public static final int Theme_White = 2131230783;
        public static final int button_bl = 2131230736;
        public static final int button_bl_teste = 2131230738;
        public static final int button_bl_vencidos = 2131230737;
        public static final int button_blue = 2131230742;
        public static final int button_bottom = 2131230739;
        public static final int button_bottom_cap_ped = 2131230740;
        public static final int button_bottom_cliente = 2131230741;
        public static final int button_green = 2131230767;
        public static final int button_green_small = 2131230768;
        public static final int button_orange = 2131230765;
        public static final int button_pink = 2131230766;
        public static final int button_red = 2131230769;
        public static final int button_red_small = 2131230770;
        public static final int button_wh = 2131230764;
        public static final int button_yellow = 2131230771;
        public static final int list_bl = 2131230743;
        public static final int list_divider = 2131230721;
        public static final int list_divider_bl = 2131230745;
        public static final int list_divider_wh = 2131230774;
        public static final int list_item_bl = 2131230744;
        public static final int list_item_wh = 2131230773;
        public static final int list_wh = 2131230772;
        public static final int page_background_bl = 2131230722;
        public static final int page_background_ins = 2131230749;
        public static final int page_background_splash = 2131230750;
        public static final int page_background_wh = 2131230746;
        public static final int page_layout_herancce = 2131230747;
        public static final int page_layout_herancce_pedidos = 2131230748;
        public static final int page_padding_layout_bl = 2131230723;
        public static final int page_padding_layout_wh = 2131230751;
        public static final int text_check_box_bl = 2131230760;
        public static final int text_check_box_wh = 2131230759;
        public static final int text_current_activity_green_wh = 2131230761;
        public static final int text_large_bl = 2131230729;
        public static final int text_large_wh = 2131230757;
        public static final int text_regular_bl = 2131230730;
        public static final int text_regular_wh = 2131230758;
        public static final int text_subheader_bl = 2131230726;
        public static final int text_subheader_bl_small = 2131230727;
        public static final int text_subheader_pt = 2131230756;
        public static final int text_subheader_wh = 2131230755;
        public static final int text_subheader_wh2 = 2131230728;
        public static final int text_title_bl = 2131230724;
        public static final int text_title_hidden_bl = 2131230725;
        public static final int text_title_hidden_wh = 2131230754;
        public static final int text_title_wh = 2131230752;
        public static final int text_title_wh2 = 2131230753;
        public static final int white_background_bl = 2131230731;
        public static final int white_background_bl2 = 2131230732;
        public static final int white_background_bl_sp = 2131230735;
        public static final int white_background_blue = 2131230734;
        public static final int white_background_gr = 2131230733;
        public static final int white_background_wh = 2131230762;
        public static final int white_background_wh_desd = 2131230763;
    }

    public static final class styleable {
        public static final int[] ActionBar = { 2130772001 };
        public static final int ActionBar_title = 0;
        public static final int[] AdsAttrs = { 0x7f010000, 0x7f010001 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] Theme = { 2130772002, 2130772003 };
        public static final int Theme_dropDownSpinnerStyle = 1;
        public static final int Theme_spinnerStyle = 0;
    }

    public static final class acertocaixa {
    	public static final int listacerto = 2131492864;
    	public static final int listatitulosbxdesdob = 2131492865;
    	public static final int totalgeral = 2131492866;
    	public static final int voltar = 2131492867;
    	public static final int imprimir = 2131492868;
    	public static final int cobranca = 2131492869;
    	public static final int valorcob = 2131492870;
   }
    
    public static final class linhadesdobrar {
    	public static final int cobranca = 2134048769;
    	public static final int valor = 2134048768;
    	public static final int dtvenc = 2134048770;
    	public static final int recebido = 2134048771;
    }
    
    public static final class detalhesvend {
    	public static final int cdvend = 2132869122;
    	public static final int lndetalhes = 2132869121;
    	public static final int mix = 2132869133;
    	public static final int nome = 2132869123;
    	public static final int percom = 2132869132;
    	public static final int percomtxt = 2132869131;
    	public static final int qtatend = 2132869128;
    	public static final int qtcli = 2132869127;
    	public static final int qtnfs = 2132869126;
    	public static final int scroll = 2132869120;
    	public static final int vlinadim = 2132869130;
    	public static final int vlmeta = 2132869124;
    	public static final int vlrecebimento = 2132869129;
    	public static final int vlvenda = 2132869125;
    }
    
    public static final class optionsclititulos {
    	public static final int baixar = 2136145920;
    	public static final int desdobrar = 2136145921;
    	public static final int estornar = 2136145922;
    }
    
    public static final class adddesdob {
    	public static final int dtvenc = 2131755009;
    	public static final int valor = 2131755008;
    	public static final int spcobranca = 2131755010;
    	public static final int recebido = 2131755011;
    	public static final int btnOk = 2131755012;
    }
    
    public static final class linhadetalheemail {
    	public static final int assunto = 2135359489;
		public static final int data = 2135359488;
		public static final int desc = 2135359490;
		public static final int desc2 = 2135359491;
    }
    
    public static final class linhadetalheemail2 {
    	public static final int assunto = 2135425025;
		public static final int data = 2135425024;
		public static final int desc = 2135425026;
		public static final int desc2 = 2135425027;
    }
    
    public static final class filtronfce {
    	
    	public static final int edtFiltroCliente = 2133327872;
    	public static final int btnFiltro = 2133327873;
    	public static final int btnFiltroNumero = 2133327875;
    	public static final int edtNumero = 2133327874;
    	public static final int filial = 2133327876;
    	public static final int status = 2133327877;
    	public static final int dtvencini = 2133327878;
    	public static final int dtvencfim = 2133327879;
    	public static final int btnfiltrar = 2133327880;
    	public static final int btntodos = 2133327881;
    }
    
    public static final class metaprod {
    	public static final int listametaprod = 2134441990;
    	public static final int prod = 2134441984;
    	public static final int qtprojetado = 2134441985;
    	public static final int vlprojetado = 2134441986;
    	public static final int vlASerrealizado = 2134441987;
    	public static final int vlrealizado = 2134441988;
    	public static final int spfilial = 2134441989;
    }
    
    public static final class detalhemeta {
    	public static final int produto = 2132541440;
    	public static final int qtprojetada = 2132541441;
    	public static final int vlprojetado = 2132541442;
    	public static final int vlASerrealizado = 2132541443;
    	public static final int vlrealizado = 2132541444;
    	public static final int brtOk = 2132541445;
    }
    
    public static final class detalhesmarca {
    	public static final int lndetalhes = 2132738049;
    	public static final int nome = 2132738051;
    	public static final int metaqt = 2132738052;
    	public static final int mtqtpedenv = 2132738053;
    	public static final int mtqtpedpen = 2132738054;
    	public static final int mtqtagret = 2132738055;
    	public static final int permtat = 2132738056;
    	public static final int cdmarca = 2132738050;
    	public static final int scroll = 2132738048;
    }
    
    public static final class detalhescli {
    	public static final int cliente = 2131427331;
    	public static final int fantas = 2131427332;
    	public static final int cpf = 2131427333;
    	public static final int end = 2131427334;
    	public static final int tel = 2131427335;
    	public static final int tel2 = 2131427336;
    	public static final int bairro = 2131427337;
    	public static final int cidade = 2131427338;
    	public static final int estado = 2131427339;
    	public static final int cep = 2131427340;
    	public static final int dtultcompra = 2131427341;
    	public static final int dtalt = 2131427342;
    	public static final int limcred = 2131427343;
    	public static final int vldispo = 2131427344;
    	public static final int vlpend = 2131427345;
    	public static final int tvobs = 2131427346;
    	public static final int btnhist = 2131427347;
    	public static final int btnultima = 2131427348;
    	public static final int btnpedido = 2131427349;
    	public static final int btncanc = 2131427350;
    	public static final int cdcliente = 2131427330;
    	public static final int lndetalhes = 2131427328;
    	public static final int scroll = 2131427329;
    }
    
    public static final class detalhesfornec {
    	public static final int fornec = 2132672514;
    	public static final int vlmeta = 2132672515;
    	public static final int vltotal = 2132672516;
    	public static final int vldevol = 2132672517;
    	public static final int vendaliq = 2132672518;
    	public static final int permtat = 2132672519;
    	public static final int cliatend = 2132672521;
    	public static final int vlfalta = 2132672520;
    	public static final int lndetalhes = 2132672513;
    	public static final int scroll = 2132672512;
    }
    
    public static final class linhadetalhedev {
    	public static final int lnid = 2134114304;
    	public static final int cdproduto = 2134114305;
    	public static final int desc = 2134114306;
    	public static final int un = 2134114307;
    	public static final int emb = 2134114308;
    	public static final int qtdev = 2134114309;
    	public static final int vldev = 2134114310;
    }   
    
    public static final class detalhesresumovenda {
    	public static final int lndetalhes = 2132803585;
    	public static final int nome = 2132803587;
    	public static final int vlvenda = 2132803588;
    	public static final int vldevol = 2132803589;
    	public static final int vlliq = 2132803590;
    	public static final int vlc = 2132803591;
    	public static final int resumodev = 2132803592;
    	public static final int cdvend = 2132803586;
    	public static final int scroll = 2132803584;
    }
    
    public static final class linhadetalhepedidosenvio {
    	public static final int codfilial = 2135097345;
    	public static final int nrpedido = 2135097344;
    	public static final int cdcliente = 2135097346;
    	public static final int cliente = 2135097347;
    	public static final int valor = 2135097348;
    	public static final int tipo = 2135097349;
    	public static final int pgcob = 2135097350;
    	public static final int checkbox = 2135097351;
    }
    
    public static final class linhadetalheretorno {
    	public static final int produto = 2134900736;
    	public static final int status = 2134900737;
    }
    
    public static final class comissao {
    	public static final int btndtIni = 2132213760;
    	public static final int btndtFim = 2132213761;
    	public static final int total = 2132213762;
    	public static final int btnOk = 2132213763;
    }
    
    public static final class linhadetalhepedidos {
    	public static final int nrpedido = 2135031808;
    	public static final int codfilial = 2135031809;
    	public static final int cdcliente = 2135031810;
    	public static final int cliente = 2135031811;
    	public static final int valor = 2135031812;
    	public static final int vlst = 2135031814;
    	public static final int paneltotalst = 2135031815;
    	public static final int totalst = 2135031816;
    	public static final int pgcob = 2135031817;
    	public static final int tipo = 2135031818;
    	public static final int qtitens = 2135031819;
    	public static final int status = 2135031820;
    	public static final int panelvlst = 2135031813;
    }
    
    public static final class legenda {
    	public static final int btnok = 2133721088;
    }

    public static final class comunicacao {
        public static final int versao = 2132344841;
        public static final int versaoexp = 2132344842;
        public static final int dtultimaatualizacao = 2132344832;
        public static final int panelcargas = 2132344833;
        public static final int carga42 = 2132344834;
        public static final int carga44 = 2132344835;
        public static final int pedidosaenviar = 2132344836;
        public static final int clientesaenviar = 2132344838;
        public static final int totalpedidos = 2132344837;
        public static final int panelpedidosaguardando = 2132344839;
        public static final int pedidosaguardando = 2132344840;
        public static final int base = 2132344843;
        public static final int radioacao = 2132344844;
        public static final int rdnenviar = 2132344846;
        public static final int rdnenviarpedidos = 2132344847;
        public static final int rdreceber = 2132344848;
        public static final int rdreceberclientes = 2132344849;
        public static final int rdrecebernfce = 2132344850;
        public static final int rdflex = 2132344852;
        public static final int rdtitulos = 2132344851;
        public static final int rdretornos = 2132344853;
        public static final int rdrotas = 2132344854;
        public static final int rdatualizarimg = 2132344856;
        public static final int rdatualizarmens = 2132344855;
        public static final int rdAtualizaPermissoesPortal = 2132344857;
        public static final int rdAtualizarSaldoFlex = 2132344858;
        public static final int rdsincronizacao = 2132344845;
        public static final int btnbase = 2132344860;
        public static final int btnconectar = 2132344859;
    }

    public static final class insercao {	
    	public static final int panelgeralinsercao = 2132279297;
    	public static final int desc = 2132279296;
    	public static final int inf1 = 2132279298;
   		public static final int inf2 = 2132279299;
		public static final int punit = 2132279300;
		public static final int dtval = 2132279301;
		public static final int panelembfv = 2132279302;
		public static final int embfv = 2132279303;
		public static final int pembfv = 2132279304;
		public static final int inf3 = 2132279305;
		public static final int inf4 = 2132279306;
		public static final int panelpoferta = 2132279307;
		public static final int infptabela = 2132279308;
		public static final int infdtvalidade = 2132279309;
		public static final int panelbrinde = 2132279310;
		public static final int tembrinde = 2132279311;
		public static final int panelultnegociacao = 2132279312;
		public static final int btnultnegociacao = 2132279313;
		
		public static final int imgproduto = 2132279314;
		public static final int radioCXUN = 2132279315;
		public static final int rdCX = 2132279316;
		public static final int rdUN = 2132279317;
		public static final int btnTrocaProd = 2132279318;
		public static final int chkSaldoFlex = 2132279320;
		public static final int chkVerbaFlex = 2132279322;
		public static final int txtsaldoflex = 2132279319;
		public static final int vlverba = 2132279323;
		public static final int txtverbaflex = 2132279321;
		public static final int txtqtdcx = 2132279324;
		public static final int txtqtd = 2132279325;
		public static final int etqde = 2132279327;
		public static final int etqdecx = 2132279328;
		public static final int txtvlprinc = 2132279331;
		public static final int etvalor = 2132279332;
		public static final int txtqtdprinc = 2132279326;
		public static final int btnmais = 2132279329;
		public static final int btnmenos = 2132279330;
		public static final int btnmaisp = 2132279333;
		public static final int btnmenosp = 2132279334;
		public static final int btnult = 2132279335;
		public static final int btnprcmin = 2132279336;
		public static final int btnprcmax = 2132279337;
		public static final int btnprctab = 2132279338;
		public static final int btnprcoferta = 2132279339;
		public static final int lndesconto = 2132279340;
		public static final int etdesc = 2132279341;
		public static final int btnmaisd = 2132279342;
		public static final int btnmenosd = 2132279343;
		public static final int ettotal = 2132279344;
		public static final int btnProcuraProd = 2132279359;
		public static final int btnatestoque = 2132279355;
		public static final int spfilial = 2132279350;
		public static final int txtFilial = 2132279349;
		public static final int etSt = 2132279347;
		public static final int txtst = 2132279345;
		public static final int ettotalst = 2132279348;
		public static final int txttotalst = 2132279346;
		public static final int lntotal = 2132279357;
		public static final int btnincluir = 2132279353;
		public static final int btnremover = 2132279354;
		public static final int btnmoreinsercao = 2132279356;
		public static final int lntroca = 2132279351;
		public static final int sptptroca = 2132279352;
		public static final int prodtroca = 2132279358;
		public static final int panelavarias = 2132279362;
		public static final int avarias = 2132279363;
		public static final int mofados = 2132279360;
		public static final int vencidos = 2132279361;
		public static final int btnOk = 2132279364;
		
	}
    
    public static final class filtrocliente {
    	public static final int radiofiltro = 2133262337;
    	public static final int etcodcli = 2133262336;
    	public static final int rdini = 2133262338;
    	public static final int rdtermina = 2133262339;
    	public static final int rdcontem = 2133262340;
    	public static final int etrzsoc = 2133262341;
    	public static final int ettipo = 2133262342;
    	public static final int btnfiltrar = 2133262343;
		public static final int btntodos = 2133262344;
    }
    
   public static final class produto {
	   public static final int actionbar = 2133000192;
   }
  
   public static final class atualizacaofv {

       public static final int pedidosaenviar = 2131820544;
       public static final int chkpedidos = 2131820545;
       public static final int clientesaenviar = 2131820546;
       public static final int chkclientes = 2131820547;
       public static final int titulosaenviar = 2131820548;
       public static final int chktitulos = 2131820549;
       public static final int btnenviardados = 2131820550;
       public static final int btnreceberdados = 2131820551;
       public static final int btnatualizar = 2131820552;
   }
    
   public static final class filtroproduto {
	  public static final int etcod = 2133524480;
	  public static final int etdesc = 2133524481;
	  public static final int btnDepto = 2133524482;
	  public static final int btnSecao = 2133524483;
	  public static final int btnMarca = 2133524484;
	  public static final int btnfiltrar = 2133524485;
	  public static final int btntodos = 2133524486;
	  public static final int btnnovos = 2133524487;
	  public static final int btnsemest = 2133524488;
	  public static final int btnoferta = 2133524489;
	  public static final int btnsempreco = 2133524490;
	  public static final int btndescqt = 2133524491;
	  public static final int btvencidos = 2133524492;
   }
   
   public static final class filtropedido {
	  public static final int etnumped = 2133393408; 
	  public static final int etcodcli = 2133393409; 
	  public static final int etrzsoc = 2133393410;
	  public static final int etfilial = 2133393411;
	  public static final int txttipo = 2133393412;
	  public static final int ettipo = 2133393413;
	  public static final int btnfiltrar = 2133393414;
	  public static final int btntodos = 2133393415;
   }
   
   public static final class msg {
	   public static final int scroll = 2133196800;
	   public static final int assunto = 2133196801;
	   public static final int mensagem = 2133196802;
	   public static final int btnenviar = 2133196803;
	   public static final int btncancel = 2133196804;
   }
   
   public static final class linhadetalheprecos {
	   public static final int tvregiao = 2134245376;
	   public static final int regiao = 2134245380;
	   public static final int pr1 = 2134245377;
	   public static final int qt1 = 2134245378;
	   public static final int pr2 = 2134245379;
	   public static final int pr3 = 2134245381;
	   public static final int pr4 = 2134245382;
	   public static final int pr5 = 2134245383;
	   public static final int pr6 = 2134245384;
	   public static final int pr7 = 2134245385;
	   public static final int proferta = 2134245386;
	   public static final int descqt = 2134245387;
   }
   
   public static final class linhadetalheitens {
	   public static final int cdproduto = 2134310912;
	   public static final int inf1 = 2134310915;
	   public static final int usaFatorMaster = 2134310914;
	   public static final int inf2 = 2134310918;
	   public static final int inf4 = 2134310916;
	   public static final int inf3 = 2134310917;
	   public static final int cdfabric = 2134310913;
	   public static final int vlst = 2134310919;
	   public static final int totalst = 2134310920;
	   public static final int separator = 2134310921;
	   public static final int txtTroca = 2134310922;
	   public static final int inftroca = 2134310923;
	   public static final int inftrocaqtdmof = 2134310924;
	   public static final int inftrocaqtdvenc = 2134310925;
	   public static final int inftrocaqtdavaria = 2134310926;
   }
   
   public static final class linhadetalheprodutotroca {
	   public static final int cdproduto = 2134835200;
	   public static final int descricao = 2134835201;
   }
   
   public static final class tresultnegociacao {
	   public static final int listViewUltNego = 2137587712;
   }
   
   public static final class previa {
	   public static final int previa1 = 2136604672;
	   public static final int listViewClientes1 = 2136604673;
	   public static final int previa2 = 2136604674;
	   public static final int listViewClientes2 = 2136604675;
	   public static final int previa3 = 2136604676;
	   public static final int listViewClientes3 = 2136604677;	   
	   public static final int previa4 = 2136604678;
	   public static final int listViewClientes4 = 2136604679;
	   public static final int previa5 = 2136604680;
	   public static final int listViewClientes5 = 2136604681;
   }
   
   public static final class previa2 {
	   public static final int linhacliente = 2136670208;
	   public static final int listViewClientes = 2136670209;
   }
   
   public static final class previa3 {
	   public static final int linhacliente = 2136735744;
	   public static final int listViewClientes = 2136735745;
   }
   
   public static final class previa4 {
	   public static final int linhacliente = 2136801280;
	   public static final int listViewClientes = 2136801281;
   }
   
   public static final class previa5 {
	   public static final int linhacliente = 2136866816;
	   public static final int listViewClientes = 2136866817;
   }
   
   public static final class linhadetalheproduto2 {
	   public static final int cdproduto = 2134704128;
	   public static final int inf1 = 2134704129;
	   public static final int desc = 2134704130;
	   public static final int inf2 = 2134704131;
	   public static final int inf3 = 2134704132;
	   public static final int inf4 = 2134704133;
	   public static final int inf5 = 2134704134;
	   public static final int imgvenda = 2134704135;
   }
   
   public static final class relatorio {	  
	   public static final int vendedor = 2137260032;
	   public static final int resumovenda = 2137260033;
	   public static final int cobranca = 2137260034;
	   public static final int cobrancaValor = 2137260035;
	   public static final int clientes = 2137260036;
	   public static final int clientesina = 2137260037;
	   public static final int rendimento = 2137260038;
	   public static final int desempenho = 2137260039;
	   public static final int regiao = 2137260040;
	   public static final int rankproduto = 2137260041;
	   public static final int rankcliente = 2137260042;
	   public static final int proddepto = 2137260043;
	   public static final int vendamofadovencido = 2137260044;
	   public static final int entrada = 2137260045;
	   public static final int metaproduto = 2137260046;
	   public static final int acertocaixa = 2137260047;
	   public static final int metamarca = 2137260048;
	   public static final int metacomdesc = 2137260049;
	   public static final int totpesoprod = 2137260050;
	   public static final int metafornec = 2137260051;
   }
   
   public static final class printer {	  
	   public static final int etqt = 2137063424;
	   public static final int btnmais = 2137063425;
	   public static final int btnmenos = 2137063426;
   }
   
   public static final class linhadetalhemsg {
	   public static final int origem = 2134966272;
	   public static final int assunto = 2134966273;
	   public static final int data = 2134966274;
	   public static final int status = 2134966275;
   }
   
   public static final class mensagemvizualizar {
	   public static final int tvorig = 2135621633;
	   public static final int orig = 2135621634;
	   public static final int etassunto = 2135621635;
	   public static final int etmsg = 2135621636;
	   public static final int etmsg2 = 2135621637;
	   public static final int etmsg3 = 2135621638;
	   public static final int etmsg4 = 2135621639;
	   public static final int etmsg5 = 2135621640;
	   public static final int etmsg6 = 2135621641;
	   public static final int idlnmensviz = 2135621632;
   }
   
   public static final class motivo {
	   public static final int scroll = 2135883776;
	   public static final int tvcliente = 2135883777;
	   public static final int etmotivo = 2135883779;
	   public static final int spmotivo = 2135883778;
	   public static final int btnconf = 2135883780;
	   public static final int btncanc = 2135883781;
   }

    public static final class liberaracesso {
        public static final int imageViewPrimeiroAcesso = 2131689472;
        public static final int txtInfoLogin = 2131689473;
        public static final int separatorlogin = 2131689474;
        public static final int textView8 = 2131689475;
        public static final int edtRcaPortal = 2131689476;
        public static final int textView7 = 2131689477;
        public static final int edtUsuarioPortal = 2131689478;
        public static final int textViewSenha = 2131689479;
        public static final int edtSenhaPortal = 2131689480;
        public static final int btnEnviarPortal = 2131689481;
    }

    public static final class banco {

        public static final int imageViewBanco = 2131623936;
        public static final int txtInfoBanco = 2131623937;
        public static final int separatorBanco = 2131623938;
        public static final int spbanco = 2131623939;
        public static final int btnEscolher = 2131623940;

    }

    public static final class atualizaracesso {
        public static final int btnEnviarPortal = 2131558409;
        public static final int edtRcaPortal = 2131558404;
        public static final int edtSenhaPortal = 2131558408;
        public static final int edtUsuarioPortal = 2131558406;
        public static final int imageViewPrimeiroAcesso = 2131558400;
        public static final int separatorlogin = 2131558402;
        public static final int textView7 = 2131558405;
        public static final int textView8 = 2131558403;
        public static final int textViewSenha = 2131558407;
        public static final int txtInfoLogin = 2131558401;
    }

    public static final class baixatitulos {
        public static final int agencia = 2131886089;
        public static final int bco = 2131886087;
        public static final int cancelar = 2131886097;
        public static final int cheque = 2131886093;
        public static final int conta = 2131886091;
        public static final int dtemissao = 2131886082;
        public static final int dtvencimento = 2131886083;
        public static final int finalizar = 2131886096;
        public static final int linearagencia = 2131886088;
        public static final int linearbco = 2131886086;
        public static final int linearcheque = 2131886092;
        public static final int linearconta = 2131886090;
        public static final int linearobs = 2131886094;
        public static final int numnota = 2131886080;
        public static final int obs = 2131886095;
        public static final int prest = 2131886081;
        public static final int spcobranca = 2131886084;
        public static final int valor = 2131886085;
    }

    public static final class clientes {
        public static final int btnmorecli = 2132082690;
        public static final int tprota = 2132082688;
        public static final int tvdia = 2132082689;
    }

    public static final class config {
        public static final int btsalvar = 2132410398;
        public static final int btsalvar2 = 2132410407;
        public static final int chcob = 2132410375;
        public static final int chfantas = 2132410373;
        public static final int chimp = 2132410384;
        public static final int chkpesqdinan = 2132410397;
        public static final int chpl = 2132410374;
        public static final int chtp = 2132410371;
        public static final int chtrava = 2132410383;
        public static final int chvsdesc = 2132410372;
        public static final int etmaxitens = 2132410370;
        public static final int etrca = 2132410368;
        public static final int filialPadrao = 2132410394;
        public static final int ftporta = 2132410400;
        public static final int ftpsenha = 2132410402;
        public static final int ftpservidor = 2132410399;
        public static final int ftpusu = 2132410401;
        public static final int onlineservidor = 2132410406;
        public static final int pesqdinamica = 2132410396;
        public static final int precificacao = 2132410385;
        public static final int radio = 2132410379;
        public static final int radio3 = 2132410386;
        public static final int radioimp = 2132410376;
        public static final int radioimpressora = 2132410391;
        public static final int radiotipo = 2132410403;
        public static final int rd1 = 2132410380;
        public static final int rd2 = 2132410381;
        public static final int rd3 = 2132410382;
        public static final int rdativo = 2132410404;
        public static final int rddatecs = 2132410392;
        public static final int rdemb = 2132410388;
        public static final int rdembr = 2132410389;
        public static final int rdleopardo = 2132410393;
        public static final int rdnenhum = 2132410387;
        public static final int rdnusa = 2132410378;
        public static final int rdpass = 2132410405;
        public static final int rdusa = 2132410377;
        public static final int spfilial = 2132410369;
        public static final int spfilialpadrao = 2132410395;
        public static final int txtimpressora = 2132410390;
    }

    public static final class desdobrartitulos {
        public static final int addparcela = 2132475909;
        public static final int cancelar = 2132475913;
        public static final int dtemissao = 2132475906;
        public static final int dtvencimento = 2132475907;
        public static final int finalizar = 2132475912;
        public static final int listadesdobramento = 2132475910;
        public static final int numnota = 2132475904;
        public static final int prest = 2132475905;
        public static final int valor = 2132475908;
        public static final int valoracumulado = 2132475911;
    }

    public static final class devolucoes {
        public static final int listDevolucoes = 2132606976;
        public static final int paneltotaldev = 2132606977;
        public static final int totalqtdev = 2132606978;
        public static final int totalvldev = 2132606979;
    }

    public static final class dialogimg {
        public static final int imgproduto = 2133655552;
    }

    public static final class dialogitensnfce {
        public static final int listViewItens = 2133065728;
    }

    public static final class filtropre {
        public static final int btnfiltrar = 2133458946;
        public static final int btntodos = 2133458947;
        public static final int cliente = 2133458944;
        public static final int cpfcnpj = 2133458945;
    }

    public static final class linhadetalhecidade {
        public static final int cidade = 2133786625;
        public static final int codcidade = 2133786624;
        public static final int uf = 2133786626;
    }

    public static final class linhadetalheclientes {
        public static final int cdcliente = 2133917696;
        public static final int cliente = 2133917697;
        public static final int fantasia = 2133917698;
        public static final int motivo = 2133917699;
    }

    public static final class linhadetalheclientes2 {
        public static final int cdcliente = 2133983232;
        public static final int cliente = 2133983233;
        public static final int fantasia = 2133983234;
        public static final int praca = 2133983235;
    }

    public static final class linhadetalheestoquevisualizar {
        public static final int codfilial = 2134179840;
        public static final int qt = 2134179841;
    }

    public static final class linhadetalhemetadesc {
        public static final int codprod = 2134376448;
        public static final int descricao = 2134376449;
        public static final int percom = 2134376450;
        public static final int vlliq = 2134376451;
    }

    public static final class linhadetalhemovnfce {
        public static final int codprod = 2134507521;
        public static final int desc = 2134507524;
        public static final int emb = 2134507522;
        public static final int lnid = 2134507520;
        public static final int punit = 2134507526;
        public static final int qtcont = 2134507525;
        public static final int subtot = 2134507527;
        public static final int un = 2134507523;
    }

    public static final class linhadetalhenfce {
        public static final int cli = 2134573057;
        public static final int cobranca = 2134573064;
        public static final int codfilial = 2134573063;
        public static final int dtemissao = 2134573066;
        public static final int numcx = 2134573067;
        public static final int numnota = 2134573059;
        public static final int plpag = 2134573065;
        public static final int tvcodcli = 2134573056;
        public static final int tvcodfilial = 2134573062;
        public static final int tvnumnota = 2134573058;
        public static final int tvvenda = 2134573060;
        public static final int valor = 2134573068;
        public static final int venda = 2134573061;
    }

    public static final class linhadetalhepre {
        public static final int cliente = 2135162881;
        public static final int codcliorig = 2135162884;
        public static final int cpfcnpj = 2135162882;
        public static final int id = 2135162880;
        public static final int retorno = 2135162885;
        public static final int status = 2135162883;
    }

    public static final class linhadetalheproduto {
        public static final int cdfabric = 2134638595;
        public static final int cdproduto = 2134638593;
        public static final int desc = 2134638596;
        public static final int estoque = 2134638601;
        public static final int imgvenda = 2134638605;
        public static final int inf1 = 2134638594;
        public static final int inf2 = 2134638597;
        public static final int inf3 = 2134638598;
        public static final int inf4 = 2134638600;
        public static final int inf5 = 2134638602;
        public static final int infmarca = 2134638604;
        public static final int lnid = 2134638592;
        public static final int ptabela = 2134638599;
        public static final int txtmarca = 2134638603;
    }

    public static final class linhadetalheprodutoentrada {
        public static final int codprod = 2134769664;
        public static final int descricao = 2134769665;
        public static final int dtentrada = 2134769666;
        public static final int qtentrada = 2134769667;
    }

    public static final class linhadetalhetitulos {
        public static final int atraso = 2135228428;
        public static final int btnbaixar = 2135228433;
        public static final int btnestornare = 2135228434;
        public static final int checkbox = 2135228432;
        public static final int cli = 2135228417;
        public static final int juros = 2135228429;
        public static final int multa = 2135228430;
        public static final int obstitulo = 2135228427;
        public static final int pr1 = 2135228422;
        public static final int pr2 = 2135228425;
        public static final int pr3 = 2135228424;
        public static final int pr4 = 2135228423;
        public static final int pr5 = 2135228426;
        public static final int regiao = 2135228419;
        public static final int tvcodcli = 2135228416;
        public static final int tvregiao = 2135228418;
        public static final int tvvenda = 2135228420;
        public static final int venda = 2135228421;
        public static final int vlpagar = 2135228431;
    }

    public static final class linhadetalheultnego {
        public static final int pr1 = 2135293954;
        public static final int pr2 = 2135293955;
        public static final int pr3 = 2135293956;
        public static final int regiao = 2135293953;
        public static final int tvregiao = 2135293952;
    }

    public static final class linhafiltro {
        public static final int filtro = 2135490560;
    }

    public static final class listaclientes {
        public static final int linhacliente = 2132148224;
    }

    public static final class listaprodutos {
        public static final int linhaproduto = 2137128960;
    }

    public static final class listaprodutos2 {
        public static final int linhaproduto = 2137194496;
    }

    public static final class lstclientes {
        public static final int filtro = 2135556096;
    }

    public static final class mensagemvizualizarsup {
        public static final int assunto = 2135687171;
        public static final int idlnmensviz = 2135687168;
        public static final int msg = 2135687172;
        public static final int origem = 2135687170;
        public static final int tvorig = 2135687169;
    }

    public static final class metadesc {
        public static final int listametadesc = 2133131265;
        public static final int periodometadesc = 2133131264;
        public static final int totalcomissao = 2133131267;
        public static final int totalprodutos = 2133131266;
        public static final int totalvlliq = 2133131268;
    }

    public static final class metafornec {
        public static final int btnFornec = 2135752706;
        public static final int lblFornec = 2135752704;
        public static final int spfornec = 2135752705;
    }

    public static final class metamarca {
        public static final int btnMeta = 2135818242;
        public static final int lblMarca = 2135818240;
        public static final int spmarcas = 2135818241;
    }

    public static final class nfce {
        public static final int listViewNfce = 2135949312;
    }

    public static final class options {
        public static final int alterar = 2136014854;
        public static final int atretorno = 2136014849;
        public static final int bloquear = 2136014852;
        public static final int boleto = 2136014860;
        public static final int excluir = 2136014855;
        public static final int faturado = 2136014848;
        public static final int gerarnota = 2136014859;
        public static final int gerarpdf = 2136014861;
        public static final int gerarpdfimg = 2136014862;
        public static final int gerarpedido = 2136014851;
        public static final int imprimir = 2136014856;
        public static final int itens = 2136014853;
        public static final int pendente = 2136014850;
        public static final int repetir = 2136014857;
        public static final int verbrinde = 2136014858;
    }

    public static final class optionscli {
        public static final int detalhe = 2136080387;
        public static final int motivo = 2136080385;
        public static final int pedido = 2136080384;
        public static final int rota = 2136080386;
        public static final int titulosVencidos = 2136080388;
    }

    public static final class optionsnfce {
        public static final int imprimirnfce = 2136211457;
        public static final int itensnfce = 2136211456;
    }

    public static final class optionsnota {
        public static final int atualizarretorno = 2136276992;
        public static final int retransmitir = 2136276993;
    }

    public static final class optionspre {
        public static final int alterar = 2136342528;
        public static final int excluir = 2136342530;
        public static final int pedido = 2136342529;
    }

    public static final class pedido {
        public static final int btdtprev = 2132017161;
        public static final int btnconcluir = 2132017193;
        public static final int btnmoreped = 2132017190;
        public static final int chkInformaNota = 2132017166;
        public static final int cpfcnpj = 2132017192;
        public static final int etcomiss = 2132017162;
        public static final int etdesc = 2132017163;
        public static final int etnumbandejas = 2132017173;
        public static final int etnumnota = 2132017167;
        public static final int etobs = 2132017164;
        public static final int nomecli = 2132017191;
        public static final int paneldescomercial = 2132017178;
        public static final int radioTipoFrete = 2132017169;
        public static final int rdCIF = 2132017170;
        public static final int rdFOB = 2132017171;
        public static final int spcob = 2132017159;
        public static final int spfilial = 2132017155;
        public static final int spformavenda = 2132017156;
        public static final int sppl = 2132017160;
        public static final int sptp = 2132017158;
        public static final int sptpvenda = 2132017157;
        public static final int tvcliente = 2132017154;
        public static final int tvdata = 2132017153;
        public static final int tvdescontocomercial = 2132017179;
        public static final int tvnumbandejas = 2132017172;
        public static final int tvnumped = 2132017152;
        public static final int tvstVisible = 2132017181;
        public static final int tvtotalst = 2132017185;
        public static final int tvtxttotalst = 2132017184;
        public static final int tvtxtvlst = 2132017182;
        public static final int tvtxtvlsub = 2132017174;
        public static final int tvtxtvltroca = 2132017176;
        public static final int tvvlsf = 2132017187;
        public static final int tvvlsfVisible = 2132017186;
        public static final int tvvlst = 2132017183;
        public static final int tvvlsub = 2132017175;
        public static final int tvvlsverbaflex = 2132017189;
        public static final int tvvltotal = 2132017180;
        public static final int tvvltroca = 2132017177;
        public static final int tvvlverbaVisible = 2132017188;
        public static final int txtfrete = 2132017168;
        public static final int txtnumnota = 2132017165;
    }

    public static final class pedidosenvio {
        public static final int btfiltroavan = 2136408064;
        public static final int btnenviarpedidos = 2136408065;
    }

    public static final class precadastrocli {
        public static final int bairro = 2136473611;
        public static final int btnbuscarcidade = 2136473613;
        public static final int cancelar = 2136473620;
        public static final int cancelar2 = 2136473630;
        public static final int cancelar3 = 2136473632;
        public static final int cep = 2136473614;
        public static final int cidade = 2136473612;
        public static final int cliente = 2136473602;
        public static final int cnpj = 2136473608;
        public static final int contato1 = 2136473621;
        public static final int contato2 = 2136473623;
        public static final int contato3 = 2136473625;
        public static final int cpf = 2136473607;
        public static final int email = 2136473618;
        public static final int end = 2136473610;
        public static final int fantasia = 2136473603;
        public static final int ie = 2136473609;
        public static final int lndetalhes = 2136473601;
        public static final int obs = 2136473627;
        public static final int obs2 = 2136473628;
        public static final int praca = 2136473616;
        public static final int radio = 2136473604;
        public static final int rd1 = 2136473605;
        public static final int rd2 = 2136473606;
        public static final int salvar = 2136473619;
        public static final int salvar2 = 2136473629;
        public static final int salvar3 = 2136473631;
        public static final int scroll = 2136473600;
        public static final int tel = 2136473617;
        public static final int telefone1 = 2136473622;
        public static final int telefone2 = 2136473624;
        public static final int telefone3 = 2136473626;
        public static final int uf = 2136473615;
    }

    public static final class precadastroent {
        public static final int bairro = 2136539139;
        public static final int btnbuscarcidadeent = 2136539141;
        public static final int cep = 2136539143;
        public static final int checkbox = 2136539146;
        public static final int cidade = 2136539140;
        public static final int end = 2136539138;
        public static final int lndetalhes = 2136539137;
        public static final int pontoreferencia = 2136539145;
        public static final int scroll = 2136539136;
        public static final int telentrega = 2136539142;
        public static final int uf = 2136539144;
    }

    public static final class principal {
        public static final int lncenter = 2136997888;
    }

    public static final class retorno {
        public static final int btfaturado = 2137325571;
        public static final int etret = 2137325570;
        public static final int numped = 2137325568;
        public static final int status = 2137325569;
    }

    public static final class rota {
        public static final int btprocurar = 2136932354;
        public static final int etend = 2136932353;
        public static final int procura = 2136932352;
    }

    public static final class splash {
        public static final int img = 2137391104;
    }

    public static final class splash2 {
        public static final int img = 2137456640;
    }

    public static final class titulos {
        public static final int btnFiltro = 2133590017;
        public static final int btnfiltrar = 2133590027;
        public static final int btnfiltroavancadotituloscli = 2133590030;
        public static final int btntodos = 2133590028;
        public static final int cobranca = 2133590020;
        public static final int dtvencfim = 2133590022;
        public static final int dtvencini = 2133590021;
        public static final int edtFiltroCliente = 2133590016;
        public static final int filial = 2133590019;
        public static final int listViewPrecosProduto = 2133590029;
        public static final int praca = 2133590018;
        public static final int radiofiltro = 2133590023;
        public static final int rdavencer = 2133590026;
        public static final int rdtodos = 2133590024;
        public static final int rdvencidos = 2133590025;
    }

    public static final class totpeso {
        public static final int codvend = 2137522177;
        public static final int obs = 2137522180;
        public static final int periodototpeso = 2137522176;
        public static final int totalpeso = 2137522179;
        public static final int vendedor = 2137522178;
    }

    public static final class ultnegociacao {
        public static final int listViewPrecosProduto = 2132934656;
        public static final int tvprod = 2132934657;
        public static final int tvtot = 2132934658;
    }
}
