-- Stand-in for the company's ERP: the replacement server's own tables (what it receives from the app and what it keeps besides the ERP data) and a few sample rows.
-- Loaded by stubs.ServidorErp after schema.sql and dados.sql. The tables created here are left out of the evbera_erp.db3 it serves; the rows added to ERP tables (RotaDiaPeriodoDB, NfsaidNfceDB, MovimentacaoNfceDB) go with it.
-- Column names are the JSON keys of the app's classes, so rows answer as they are. Dates are text dd/MM/yyyy, except datams/dataatendimento (epoch milliseconds).
CREATE TABLE PedidoRecebido (numped INTEGER PRIMARY KEY AUTOINCREMENT, rca INTEGER, numpedandroid INTEGER, data TEXT, datams INTEGER, codcli INTEGER, codfilial TEXT, codcob TEXT, codplpag INTEGER, vltotal REAL, numpedorigmesclar INTEGER, mensagem TEXT, itensmsg TEXT, dataretorno TEXT, entregue TEXT, pedido TEXT);
INSERT INTO sqlite_sequence (name, seq) VALUES ('PedidoRecebido', 500000);
CREATE TABLE ItemRecebido (numped INTEGER, id INTEGER, codprod INTEGER, codbarra TEXT, descricao TEXT, unidade TEXT, qt REAL, qtatendida REAL, pvenda REAL, ptabela REAL, mensagem TEXT);
CREATE TABLE NotaEmitida (numnota INTEGER PRIMARY KEY AUTOINCREMENT, numped INTEGER, codfilial TEXT, codcli INTEGER, dtemissao TEXT, chaveacesso TEXT, protocolo TEXT);
INSERT INTO sqlite_sequence (name, seq) VALUES ('NotaEmitida', 7000);
CREATE TABLE TituloRecebido (id INTEGER, numnota TEXT, prest TEXT, dtemissao TEXT, dtvenc TEXT, codcob TEXT, valor TEXT, codcli TEXT, isDesdobramento TEXT, recebido TEXT, codvend INTEGER, tituloEnviado TEXT, numvenda TEXT, numcheque TEXT, numbco TEXT, numconta TEXT, obs TEXT, numag TEXT, numnotaOriginal TEXT, numvendaOriginal TEXT, prestOriginal TEXT, dtrecebimento TEXT);
CREATE TABLE MotivoRecebido (codrca INTEGER, codcli INTEGER, dataatendimento INTEGER, observacao TEXT, cliente TEXT, latitude REAL, longitude REAL);
CREATE TABLE MensagemRca (id INTEGER PRIMARY KEY, codvend INTEGER, assunto TEXT, mensagem1 TEXT, mensagem2 TEXT, mensagem3 TEXT, mensagem4 TEXT, mensagem5 TEXT, mensagem6 TEXT, tipo TEXT, data TEXT, origem TEXT, entregue TEXT);
CREATE TABLE Setor (codsetor INTEGER PRIMARY KEY, setor TEXT);
CREATE TABLE MensagemSetor (codmensdeptorca INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, codvend INTEGER, codsetor INTEGER, data TEXT, tipo TEXT, assunto TEXT, mensagem1 TEXT, mensagem2 TEXT, mensagem3 TEXT, mensagem4 TEXT, mensagem5 TEXT, mensagem6 TEXT);
CREATE TABLE MensagemSupervisor (codmsg INTEGER PRIMARY KEY AUTOINCREMENT, idfv INTEGER, codrca INTEGER, assunto TEXT, msg TEXT, data TEXT, tipo TEXT, status TEXT, origem TEXT, destinatario TEXT);
INSERT INTO MensagemRca VALUES (1, 1, 'META DO MES', 'Faltam poucos dias para o fechamento.', 'Foque nos clientes da rota.', '', '', '', '', 'N', strftime('%d/%m/%Y','now','localtime'), 'SUPERVISOR', 'N');
INSERT INTO MensagemRca VALUES (2, 1, 'PROMOCAO ACUCAR', 'Acucar cristal 1kg em oferta ate o fim do mes.', '', '', '', '', '', 'N', strftime('%d/%m/%Y','now','localtime','-1 day'), 'COMERCIAL', 'N');
INSERT INTO Setor VALUES (1, 'VENDAS');
INSERT INTO Setor VALUES (2, 'FINANCEIRO');
INSERT INTO Setor VALUES (3, 'LOGISTICA');
INSERT INTO RotaDiaPeriodoDB VALUES (101, strftime('%d/%m/%Y','now','localtime','-2 days'), strftime('%d/%m/%Y','now','localtime','+5 days'), 1);
INSERT INTO RotaDiaPeriodoDB VALUES (104, strftime('%d/%m/%Y','now','localtime','-2 days'), strftime('%d/%m/%Y','now','localtime','+5 days'), 2);
INSERT INTO NfsaidNfceDB VALUES (9101, 3101, 102, 'PADARIA SAO JOSE LTDA', strftime('%d/%m/%Y','now','localtime','-1 day'), 'D', 1, 'A VISTA', 41.30, '1', '35240555666777000181650010000031011000031010', '1', 'N', 'NF', 'V', 3101, 0);
INSERT INTO NfsaidNfceDB VALUES (9102, 3102, 103, 'JOSE DA SILVA', strftime('%d/%m/%Y','now','localtime'), 'D', 1, 'A VISTA', 24.90, '1', '35240555666777000181650010000031021000031026', '1', 'N', 'NF', 'V', 3102, 0);
INSERT INTO MovimentacaoNfceDB VALUES (1002, 'FEIJAO CARIOCA 1KG', 'PCT 1KG', 'PCT', 2, 8.50, 17.00, 9101, 3101, 1);
INSERT INTO MovimentacaoNfceDB VALUES (1004, 'ACUCAR CRISTAL 1KG', 'PCT 1KG', 'PCT', 5, 4.86, 24.30, 9101, 3101, 2);
INSERT INTO MovimentacaoNfceDB VALUES (1001, 'ARROZ TIPO 1 5KG', 'PCT 5KG', 'PCT', 1, 24.90, 24.90, 9102, 3102, 1);
